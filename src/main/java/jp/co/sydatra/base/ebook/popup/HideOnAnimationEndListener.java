/*
 * Animation listener that sets a view to GONE once its animation ends, so the view takes no space
 * or input afterwards. Start and repeat events are ignored.
 */
package jp.co.sydatra.base.ebook.popup;

import android.view.View;
import android.view.animation.Animation;

import jp.co.sydatra.base.ebook.view.widget.DrawerLayoutMenu;

public class HideOnAnimationEndListener implements Animation.AnimationListener {
    public final DrawerLayoutMenu menu;
    public final View view;

    public HideOnAnimationEndListener(DrawerLayoutMenu menu, View view) {
        this.menu = menu;
        this.view = view;
    }

    @Override public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override public void onAnimationRepeat(Animation animation) {}

}
