/*
 * Binds the export sheet's progress area, title, progress bar, book list, empty-state layout and
 * floating action button into ExportFragment fields, and wires the upload-cancel button to an
 * ExportCancelClickListener built with this binding and the fragment. unbind nulls every field and
 * detaches that click listener, and nothing on the fragment is set again until it is bound anew.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.event.ExportCancelClickListener;

@SuppressWarnings("DanglingJavadoc")
public class ExportFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; cleared first in unbind so a repeated call does nothing.
     */
    public ExportFragment target;

    /**
     * Kept only so unbind can remove the listener set on it.
     */
    public View cancelButtonView;

    public ExportFragment_ViewBinding(final ExportFragment source, final View view) {
        this.target = source;

        // Looked up without a type check because the field is a plain View.
        source.mExportingProgressLayout = Utils.findRequiredView(view, ViewIds.library_dropbox_list_layout_progress,
                "field 'mExportingProgressLayout'");
        source.mExportingTitleView = Utils.findRequiredViewAsType(view,
                ViewIds.library_dropbox_list_exporting_title,
                "field 'mExportingTitleView'",
                TextView.class);
        source.mExportingProgress = Utils.findRequiredViewAsType(view,
                ViewIds.library_dropbox_list_exporting_progress,
                "field 'mExportingProgress'",
                ProgressBar.class);
        source.mListView = Utils.findRequiredViewAsType(view,
                ViewIds.library_dropbox_list_contents_export,
                "field 'mListView'",
                RecyclerView.class);
        source.mNoItemLinearLayout = Utils.findRequiredViewAsType(view,
                ViewIds.library_dropbox_list_export_noitem,
                "field 'mNoItemLinearLayout'",
                LinearLayout.class);
        source.exportFab = Utils.findRequiredViewAsType(view,
                ViewIds.export_fab,
                "field 'exportFab'",
                FloatingActionButton.class);

        // The description string only appears in the exception thrown when the id is missing from
        // the layout.
        this.cancelButtonView = Utils.findRequiredView(view, ViewIds.library_dropbox_list_button_upload_cancel, "method 'onClickCancel'");
        cancelButtonView.setOnClickListener(new ExportCancelClickListener(this, source));
    }

    public void unbind() {
        ExportFragment source = this.target;
        if (source != null) {
            this.target = null;

            source.mExportingProgressLayout = null;
            source.mExportingTitleView = null;
            source.mExportingProgress = null;
            source.mListView = null;
            source.mNoItemLinearLayout = null;
            source.exportFab = null;

            // Removing the listener before dropping the reference leaves the button without the
            // listener that was built with this binding and the fragment.
            this.cancelButtonView.setOnClickListener(null);
            this.cancelButtonView = null;
        }
    }
}
