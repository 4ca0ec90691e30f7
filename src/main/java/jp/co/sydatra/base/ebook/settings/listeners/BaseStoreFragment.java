/*
 * Base for store screen fragments that gives subclasses the hosting StoreActivity and supplies no
 * fragment animation of its own.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.animation.Animation;

import jp.co.sydatra.base.ebook.ui.BaseFabFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * ストア用基底フラグメント
 */
public class BaseStoreFragment extends BaseFabFragment {

    /**
     * ストアアクティビティを取得する
     *
     * @return ストアアクティビティ
     */
    public StoreActivity getStoreActivity() {
        // The cast needs the fragment to be attached to a StoreActivity; when detached,
        // getActivity gives null.
        return (StoreActivity) getActivity();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }
}
