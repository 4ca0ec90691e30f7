package jp.co.sydatra.base.ebook.ui;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

/**
 * Receives page thumbnail results for the bibliography fragment. On success it caps the image at
 * half the screen in each direction, shows the bitmap, builds card colors from it and fits the
 * thumbnail. On failure it shows a gray placeholder of exactly half the screen and passes a null
 * bitmap to applyCoverPalette.
 */
public class ThumbnailSizeListener implements HBPageThumbnail.HBPageThumbnailListener {

    public final BibliographyDialogFragment fragment;
    public final DisplayMetrics metrics;

    public ThumbnailSizeListener(BibliographyDialogFragment fragment, DisplayMetrics metrics) {
        this.fragment = fragment;
        this.metrics = metrics;
    }

    @Override
    public void onPageThumbnailComplete(HBPageThumbnail pageThumbnail) {
        // The limits are half the screen, truncated. On a 1080 by 1920 display they are 540 and
        // 960 pixels.
        fragment.thumbnailImageView.setMaxWidth((int) (metrics.widthPixels * 0.5));
        fragment.thumbnailImageView.setMaxHeight((int) (metrics.heightPixels * 0.5));
        fragment.thumbnailImageView.setImageBitmap(pageThumbnail.getBitmap());
        fragment.applyCoverPalette(pageThumbnail.getBitmap());
        BibliographyDialogFragment.accessFitThumbnail(fragment);
    }

    @Override
    public void onPageThumbnailFailed() {
        // Fall back to a gray placeholder sized to half the screen
        ViewGroup.LayoutParams layoutParams = fragment.thumbnailImageView.getLayoutParams();
        layoutParams.width = (int) (metrics.widthPixels * 0.5);
        layoutParams.height = (int) (metrics.heightPixels * 0.5);
        fragment.thumbnailImageView.setLayoutParams(layoutParams);
        fragment.thumbnailImageView.setImageResource(R.color.gray6);
        // The cast fixes the argument type as Bitmap for the null value.
        fragment.applyCoverPalette((Bitmap) null);
    }
}
