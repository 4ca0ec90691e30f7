/*
 * Binds LibraryMainAppBarFragment to its view. The constructor finds the toolbar, the
 * sync/download button and its two images, and the search and overflow buttons, stores them in the
 * fragment's fields, and attaches click and long-click listeners built with this binding and the
 * fragment. It also reads the theme colors into appColor and toolbarTextColor, which applyColors
 * uses as defaults. unbind clears the fields and listeners and may run only once.
 */
package jp.co.sydatra.base.ebook.view.library.appbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryMainOverflowClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryMainSearchClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryMainSyncClickListener;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryMainSyncLongClickListener;

/**
 * 本棚画面AppBar用のバインダ。
 */
public class LibraryMainAppBarFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses the null to reject a second call.
     */
    public LibraryMainAppBarFragment target;

    /**
     * These plain View references let unbind remove listeners after the typed fragment fields are
     * cleared.
     */
    public View syncButtonView;
    public View searchButtonView;
    public View overflowButtonView;

    public LibraryMainAppBarFragment_ViewBinding(final LibraryMainAppBarFragment target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, ViewIds.appbar_toolbar, "field 'mToolbar'", Toolbar.class);

        // ボタンにOnClickListenerを設定
        view = Utils.findRequiredView(source, ViewIds.library_button_sync_dl, "field 'mSyncButton', method 'onClickSyncButton', and method 'onLongClickSyncButton'");
        // The sync button is stored uncast as a View. updateSyncState keeps its last state in this
        // view's tag.
        target.mSyncButton = view;
        syncButtonView = view;
        view.setOnClickListener(new LibraryMainSyncClickListener(this, target));
        // The same view gets both a click listener and a long-click listener, and unbind removes
        // both.
        view.setOnLongClickListener(new LibraryMainSyncLongClickListener(this, target));

        target.mSyncImage = Utils.findRequiredViewAsType(source, ViewIds.library_button_sync, "field 'mSyncImage'", ImageView.class);
        target.mDlImage = Utils.findRequiredViewAsType(source, ViewIds.library_button_dl, "field 'mDlImage'", ImageView.class);

        view = Utils.findRequiredView(source, ViewIds.library_button_search, "field 'mSearchButton' and method 'onClickSearchButton'");
        target.mSearchButton = Utils.castView(view, ViewIds.library_button_search, "field 'mSearchButton'", ImageView.class);
        searchButtonView = view;
        view.setOnClickListener(new LibraryMainSearchClickListener(this, target));

        view = Utils.findRequiredView(source, ViewIds.library_button_overflow, "field 'mOverflowButton' and method 'onClickOverflowButton'");
        target.mOverflowButton = Utils.castView(view, ViewIds.library_button_overflow, "field 'mOverflowButton'", ImageView.class);
        overflowButtonView = view;
        view.setOnClickListener(new LibraryMainOverflowClickListener(this, target));

        // テーマ固定色を保持
        Context context = source.getContext();
        target.appColor = ContextCompat.getColor(context, ColorRes.appcolor);
        target.toolbarTextColor = ContextCompat.getColor(context, ColorRes.toolbar_text_color_default);
    }

    @Override
    public void unbind() {
        LibraryMainAppBarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mSyncButton = null;
        target.mSyncImage = null;
        target.mDlImage = null;
        target.mSearchButton = null;
        target.mOverflowButton = null;

        // The sync button has two listeners to clear, while the search and overflow buttons each
        // have one.
        syncButtonView.setOnClickListener(null);
        syncButtonView.setOnLongClickListener(null);
        syncButtonView = null;
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
        overflowButtonView.setOnClickListener(null);
        overflowButtonView = null;
    }
}
