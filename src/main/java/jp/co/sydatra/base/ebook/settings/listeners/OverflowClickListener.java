/*
 * Opens a new StoreSettingMenu for the fragment's activity through the fragment's showPopup,
 * anchored to the tapped overflow button.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

public class OverflowClickListener implements View.OnClickListener {
    public final LibraryAppBarFragment fragment;

    public OverflowClickListener(LibraryAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPopup(new StoreSettingMenu(fragment.getActivity()), v);
    }
}
