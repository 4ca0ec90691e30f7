/*
 * Shows the empty-library screen as a fragment, created through newInstance so that its arguments
 * are never null. Once the activity exists, it posts a request on the shared executor that
 * switches the top bar to the main type. It picks its transition animation from the "toSelector"
 * argument: a slide toward the bottom, a flip on open or close transitions, or no animation below
 * API 21.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ui.FlipAnimation;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

/**
 * ライブラリの空状態画面
 */
public class EmptyLibraryFragment extends Fragment {

    /**
     * インスタンスを作成します。
     * @param args 渡す引数
     */
    public static EmptyLibraryFragment newInstance(Bundle args) {
        EmptyLibraryFragment f = new EmptyLibraryFragment();
        // A Bundle is always set because onCreateAnimation reads getArguments() without a null
        // check.
        f.setArguments(args != null ? args : new Bundle());
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null parent, the layout parameters declared on the layout's root are not applied
        // by the inflater.
        View contentView = inflater.inflate(LayoutRes.library_empty, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // トップバーの表示状態を切り替え
        SharedExecutorHolder.getSharedExecutor().post(
                new LibraryActivity.SwitchTopBarRequest(LibraryBaseActivity.TopBarType.TOPBAR_MAIN, false));
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // API21未満はアニメーションなし。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        // 無ければ従来処理
        if (!getArguments().getBoolean("toSelector", false)) {
            // 4097: フラグメントを開く遷移、8194: フラグメントを閉じる遷移
            if (transit == 4097
                    || transit == 8194) {
                // Only the two listed transit values flip; any other transit falls through to the
                // default at the end of the method.
                return new FlipAnimation(enter);
            }

        } else {
            // 下方向へスライドするアニメーション
            Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    AnimRes.slide_to_bottom);
            // The duration in the animation resource is replaced by a fixed 500 ms.
            animation.setDuration(500);

            return animation;
        }

        // The Fragment base returns null here, so other transits run without an animation.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
