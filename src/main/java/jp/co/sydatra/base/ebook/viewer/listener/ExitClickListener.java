/*
 * Closes the viewer when the exit button is clicked, first recording the close-button click both
 * in AppSettings and on the viewer activity.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;

public class ExitClickListener implements View.OnClickListener
{

    public final ViewerMainOverlayFragment fragment;

    public ExitClickListener(ViewerMainOverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Both flags are set before finish(), so they are in place when the activity starts to
        // close.
        AppSettings.setClickViewerCloseButton(true);
        fragment.getViewerActivity().setCloseButtonClicked(true);
        fragment.getViewerActivity().finish();
    }
}
