/*
 * Toolbar navigation handler on the export screen that calls onBackPressed on the fragment's
 * library activity.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

public class BreadcrumbBackListener implements View.OnClickListener {
    public final ExportLibraryFragment fragment;

    public BreadcrumbBackListener(ExportLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getLibraryActivity().onBackPressed();
    }
}
