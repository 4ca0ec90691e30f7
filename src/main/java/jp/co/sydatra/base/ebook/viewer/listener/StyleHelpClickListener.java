package jp.co.sydatra.base.ebook.viewer.listener;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * A click listener for the button that opens the style help.  */
public class StyleHelpClickListener implements View.OnClickListener {

    /**
     * A viewer settings popup.  */
    public final ViewerSettingsPopup owner;

    /**
     * Creates a new listener.
     * @param owner A viewer settings popup.  */
    public StyleHelpClickListener(ViewerSettingsPopup owner) {
        this.owner = owner;
    }

    /**
     * Passes the style help URL string resource in the "webUrl" argument, along with 1005, to
     * showDialog.
     */
    @Override
    public void onClick(View v) {
        final Bundle args = new Bundle();
        args.putString("webUrl", this.owner.controller.getString(StringResourceIds.viewer_url_help_style));
        (new BaseDialogFragment()).showDialog(this.owner.controller.getFragmentManager(), 1005, args, null);
    }
}
