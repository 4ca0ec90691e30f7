/*
 * Shows a help dialog for the settings popup. It builds a Bundle with a "webUrl" string read from
 * a resource through the popup's controller. It then shows a new BaseDialogFragment on the
 * controller's fragment manager with id 1005, those arguments and no callback.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class HelpClickListener implements View.OnClickListener {
    public final ViewerSettingsPopup owner;

    public HelpClickListener(ViewerSettingsPopup popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("webUrl", this.owner.controller.getString(jp.co.sydatra.base.ebook.StringResourceIds.viewer_url_help_control));
        new BaseDialogFragment().showDialog(this.owner.controller.getFragmentManager(), 1005, args, null);
    }
}
