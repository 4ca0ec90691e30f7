/*
 * Toggles the clicked view's selected state and saves the returned value as the page double-tap
 * setting; unlike the other side-menu toggles, it refreshes no other view.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.ui.ViewUtils;

public class ValueClickListener implements View.OnClickListener {

    public final SideMenuPopup host;

    public ValueClickListener(SideMenuPopup host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AppSettings.setPageOndoubletap(ViewUtils.toggleSelected(view));
    }
}
