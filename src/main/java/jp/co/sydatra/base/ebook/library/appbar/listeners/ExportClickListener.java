/*
 * Floating-button handler on the export screen that starts an export into the breadcrumbs' current
 * folder through the fragment's static helper.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

public class ExportClickListener implements View.OnClickListener {
    public final ExportLibraryFragment fragment;

    public ExportClickListener(ExportLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ExportLibraryFragment.requestExport(this.fragment);
    }

}
