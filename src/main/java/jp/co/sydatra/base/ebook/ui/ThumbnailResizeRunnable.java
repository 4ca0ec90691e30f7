/*
 * Sizes the thumbnail card to match the thumbnail image's measured width and height.
 */
package jp.co.sydatra.base.ebook.ui;

import android.view.ViewGroup;

import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;

public class ThumbnailResizeRunnable implements Runnable {

    public final BibliographyDialogFragment fragment;

    public ThumbnailResizeRunnable(BibliographyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams parent = fragment.thumbnailCardView.getLayoutParams();
        // Measured sizes are 0 until the image view has been through a measure pass, so this gives
        // a useful size only after layout.
        parent.width = fragment.thumbnailImageView.getMeasuredWidth();
        parent.height = fragment.thumbnailImageView.getMeasuredHeight();
        fragment.thumbnailCardView.setLayoutParams(parent);
    }
}
