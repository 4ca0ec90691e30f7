/*
 * Fills a thumbnail view holder when a page thumbnail finishes loading. On success it shows the
 * bitmap. On failure it sets the gray6 color resource as the image. Both outcomes hide the
 * holder's index text.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerThumbnailFragment;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

public class ThumbnailLoadListener implements HBPageThumbnail.HBPageThumbnailListener {
    public final ViewerThumbnailFragment.ThumbnailTabFragment.ThumbnailViewHolder holder;

    public ThumbnailLoadListener(ViewerThumbnailFragment.ThumbnailTabFragment.ThumbnailViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPageThumbnailComplete(HBPageThumbnail thumbnail) {
        // The bitmap is taken from the completed thumbnail and placed straight into the holder's
        // page image view.
        this.holder.pageImageView.setImageBitmap(thumbnail.getBitmap());
        this.holder.indexTextView.setVisibility(View.GONE);
    }

    @Override
    public void onPageThumbnailFailed() {
        // The failure path uses a flat color in place of the page image, so the cell is not left
        // empty.
        this.holder.pageImageView.setImageResource(jp.co.sydatra.base.ebook.ColorRes.gray6);
        this.holder.indexTextView.setVisibility(View.GONE);
    }
}
