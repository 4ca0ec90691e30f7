/*
 * Dialog button listener that hands the two flags captured at construction to
 * ViewerSettingsPopup.setBindingFor for the owning popup. The button index is ignored.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ViewerSettingsPopup owner;
    public final boolean flagA;
    public final boolean flagB;

    public ConfirmClickListener(ViewerSettingsPopup popup, boolean flagA, boolean flagB) {
        this.owner = popup;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ViewerSettingsPopup.setBindingFor(this.owner, this.flagA, this.flagB);
    }
}
