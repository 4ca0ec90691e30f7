/*
 * Opens a newly built StoreSettingMenu popup anchored at the clicked view, giving it the
 * fragment's activity, which StoreSettingMenu casts to StoreActivity.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

public class OpenSettingsListener implements View.OnClickListener {
    public final StoreAppBarFragment fragment;

    public OpenSettingsListener(StoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPopup(new StoreSettingMenu(fragment.getActivity()), v);
    }
}
