/*
 * Glide request listener for a browse cover image. It discards a loaded image when the view
 * holder's cover has since been bound to another book.
 */
package jp.co.sydatra.base.ebook.browse;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseBookAdapter;

public class BrowseImageLoadListener implements RequestListener<Drawable> {
    public final BrowseBookAdapter adapter;
    public final BrowseBookAdapter.BrowseBookViewHolder holder;
    public final BookSummary tag;

    public BrowseImageLoadListener(BrowseBookAdapter adapter,
                                   BrowseBookAdapter.BrowseBookViewHolder holder,
                                   BookSummary tag) {
        this.adapter = adapter;
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide apply its usual failure handling to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The != compares references. If the cover's tag is no longer this exact object, returning
        // true tells Glide the result was handled, so the stale drawable is not set on the
        // recycled view.
        return holder.cover.getTag() != tag;
    }
}
