/*
 * Switches the viewer overlay to its main section when the registered view is tapped, passing null
 * as the second argument.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;
import jp.co.sydatra.base.ebook.view.page.ViewerThumbnailFragment;

public class OverlayOpenListener implements View.OnClickListener {
    public final ViewerThumbnailFragment fragment;

    public OverlayOpenListener(ViewerThumbnailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
    }
}
