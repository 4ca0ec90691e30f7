package jp.co.sydatra.base.ebook.ui;

import android.view.View;

// Toggles the side menu section when its header is clicked.
public class SectionHeaderClickListener implements View.OnClickListener {

    public final SideMenuFragment.SideMenuSection section;

    public SectionHeaderClickListener(SideMenuFragment.SideMenuSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // toggle always animates a collapse.
        section.toggle();
    }
}
