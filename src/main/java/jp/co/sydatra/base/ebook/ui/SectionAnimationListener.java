/*
 * Finishes a side menu section's collapse animation by hiding the section's content.
 */
package jp.co.sydatra.base.ebook.ui;

import android.view.View;
import android.view.animation.Animation;

public class SectionAnimationListener implements Animation.AnimationListener {
    public final SideMenuFragment.SideMenuSection section;

    public SectionAnimationListener(SideMenuFragment.SideMenuSection section) {
        this.section = section;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The content stays VISIBLE while the animation runs, so isExpanded keeps returning true
        // until this sets it to GONE.
        animation.cancel();
        SideMenuFragment.SideMenuSection.contentOf(section).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
