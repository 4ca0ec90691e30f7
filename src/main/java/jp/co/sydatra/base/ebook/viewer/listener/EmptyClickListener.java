/*
 * Dialog click listener whose onClick takes no action for any button index.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.DialogInterface;

public class EmptyClickListener implements DialogInterface.OnClickListener {
    public final ViewerSettingsPopup owner;

    public EmptyClickListener(ViewerSettingsPopup popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
