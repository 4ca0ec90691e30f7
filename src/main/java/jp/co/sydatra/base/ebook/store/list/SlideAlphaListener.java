/*
 * Header transform callback that uses the header's vertical translation directly as the alpha of
 * the owning fragment's app bar. translationX and the header view are not used.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.view.View;

import jp.co.sydatra.base.ebook.menu.adapter.SectionAdapter;
import jp.co.sydatra.base.ebook.view.store.StoreLeftMenuFragment;

public class SlideAlphaListener implements SectionAdapter.HeaderTransformListener{
    public final StoreLeftMenuFragment.SideMenuAdapter owner;

    public SlideAlphaListener(StoreLeftMenuFragment.SideMenuAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onTransform(float translationY, float translationX, View sectionHeader) {
        // The value is passed through as is, so a translationY of 0.5 makes the app bar half
        // transparent.
        owner.fragment.mAppBarLayout.setAlpha(translationY);
    }
}
