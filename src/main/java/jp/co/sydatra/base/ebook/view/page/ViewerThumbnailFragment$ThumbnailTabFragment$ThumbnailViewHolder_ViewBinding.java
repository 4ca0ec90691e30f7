/*
 * Binds a page thumbnail cell's view holder to the four required child views of its cell layout,
 * and later clears them. The page image and bookmark icon are cast to ImageView and the page
 * number to TextView, while the bookmark button stays a plain View. unbind nulls its own target
 * first and then each field, and throws if called again.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class ViewerThumbnailFragment$ThumbnailTabFragment$ThumbnailViewHolder_ViewBinding implements Unbinder {
    public ViewerThumbnailFragment.ThumbnailTabFragment.ThumbnailViewHolder target;

    public ViewerThumbnailFragment$ThumbnailTabFragment$ThumbnailViewHolder_ViewBinding(ViewerThumbnailFragment.ThumbnailTabFragment.ThumbnailViewHolder target, View source) {
        this.target = target;

        target.pageImageView = Utils.findRequiredViewAsType(source, ViewIds.image_page, "field 'pageImageView'", ImageView.class);
        target.indexTextView = Utils.findRequiredViewAsType(source, ViewIds.viewer_thumbnail_index, "field 'indexTextView'", TextView.class);
        target.bookmarkImageView = Utils.findRequiredViewAsType(source, ViewIds.image_bookmark, "field 'bookmarkImageView'", ImageView.class);
        target.bookmarkButton = Utils.findRequiredView(source, ViewIds.button_edit_bookmark, "field 'bookmarkButton'");
    }

    @Override
    public void unbind() {
        ViewerThumbnailFragment.ThumbnailTabFragment.ThumbnailViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pageImageView = null;
        target.indexTextView = null;
        target.bookmarkImageView = null;
        target.bookmarkButton = null;
    }
}
