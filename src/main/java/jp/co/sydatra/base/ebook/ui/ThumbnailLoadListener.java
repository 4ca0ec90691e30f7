/*
 * Glide listener for the bibliography cover image. On failure it falls back to loading a page
 * thumbnail. On success it shows the image, derives card colors from the thumbnail file and fits
 * the thumbnail.
 */
package jp.co.sydatra.base.ebook.ui;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;

public class ThumbnailLoadListener implements com.bumptech.glide.request.RequestListener<Drawable> {

    public final BibliographyDialogFragment fragment;

    public ThumbnailLoadListener(BibliographyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        BibliographyDialogFragment.accessLoadPageThumbnail(fragment);
        // Returning false leaves Glide's own failure handling in place after the fallback starts.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        fragment.thumbnailImageView.setImageDrawable(resource);
        // The palette is built from a bitmap decoded from the book's thumbnail path, not from the
        // Drawable that Glide delivered.
        fragment.applyCoverPalette(BitmapFactory.decodeFile(BibliographyDialogFragment.accessBookDetail(fragment).getThumbnailPath()));
        BibliographyDialogFragment.accessFitThumbnail(fragment);
        return false;
    }
}
