/*
 * Routes bottom bar taps by view id. The index button opens the activity's drawer menu. The text,
 * brightness, style and others buttons each show their popup from the fragment, anchored at the
 * tapped view.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;

public class BottomBarClickListener implements View.OnClickListener {
    public final ViewerBottomBarFragment fragment;

    public BottomBarClickListener(ViewerBottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The id is compared against ViewIds values in an if chain, and an id that matches none of
        // the five buttons does nothing.
        int id = view.getId();
        if (id == ViewIds.viewer_bottombar_index) {
            ViewerBottomBarFragment.viewerActivityOf(fragment).getDrawerLayout().openMenu();
        } else if (id == ViewIds.viewer_bottombar_text) {
            fragment.showPopup(ViewerBottomBarFragment.getTextPopup(fragment), view);
        } else if (id == ViewIds.viewer_bottombar_brightness) {
            fragment.showPopup(ViewerBottomBarFragment.getBrightnessPopup(fragment), view);
        } else if (id == ViewIds.viewer_bottombar_style) {
            fragment.showPopup(ViewerBottomBarFragment.getStylePopup(fragment), view);
        } else if (id == ViewIds.viewer_bottombar_others) {
            fragment.showPopup(ViewerBottomBarFragment.getOthersPopup(fragment), view);
        }
    }
}
