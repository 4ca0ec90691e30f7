/*
 * Passes the id of the newly checked radio button, together with the owning dialog, to the static
 * DeviceUnregisterDialog.applySelectedIndex.
 */
package jp.co.sydatra.base.ebook.ui;

import android.widget.RadioGroup;

public class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final DeviceUnregisterDialog owner;

    public RadioCheckListener(DeviceUnregisterDialog deviceUnregisterDialog) {
        this.owner = deviceUnregisterDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        DeviceUnregisterDialog.applySelectedIndex(this.owner, checkedId);
    }
}
