/*
 * Finds the export list's toolbar by id and stores it in the fragment's toolbar field. unbind
 * clears that field and refuses to run a second time.
 */
package jp.co.sydatra.base.ebook.view.library.appbar;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

/**
 * DropBoxエクスポート一覧アプリバーのバインダ。
 */
public class LibraryExportAppBarFragment_ViewBinding implements Unbinder {
    public LibraryExportAppBarFragment target;

    public LibraryExportAppBarFragment_ViewBinding(LibraryExportAppBarFragment target, View source) {
        this.target = target;
        // Binding fails immediately, with the 'field toolbar' description, if
        // library_export_toolbar is absent or is not a Toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, ViewIds.library_export_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        LibraryExportAppBarFragment target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
