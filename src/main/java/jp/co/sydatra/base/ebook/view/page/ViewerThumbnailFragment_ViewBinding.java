/*
 * Binds the thumbnail overlay fragment to its toolbar, tab strip and pager, all required and
 * type-checked. It also reads the default toolbar text colour from resources through the source
 * view's context. unbind clears the three view fields but leaves the colour, which is a plain int,
 * and throws if called twice.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;

public class ViewerThumbnailFragment_ViewBinding implements Unbinder {
    public ViewerThumbnailFragment target;

    public ViewerThumbnailFragment_ViewBinding(ViewerThumbnailFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, ViewIds.appbar_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTabs = Utils.findRequiredViewAsType(source, ViewIds.viewer_thumbnails_tabs, "field 'mTabs'", TabLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, ViewIds.viewer_thumbnails_pager, "field 'mPager'", ViewPager.class);
        Context context = source.getContext();
        // Resolved during binding so the colour is ready before onActivityCreated uses it to tint
        // the toolbar and tabs.
        target.toolbarTextColorDefault = ContextCompat.getColor(context, ColorRes.toolbar_text_color_default);
    }

    @Override
    public void unbind() {
        ViewerThumbnailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTabs = null;
        target.mPager = null;
    }
}
