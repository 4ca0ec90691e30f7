package jp.co.sydatra.base.ebook.viewer.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.view.page.ViewerThumbnailFragment;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

/**
 * A thumbnail callback used in the annotation tab.  */
public class AnnotationThumbnailListener implements HBPageThumbnail.HBPageThumbnailListener {

    /**
     * An adapter instance.  */
    public final AnnotationListAdapter adapter;

    /**
     * The annotation's data model.  */
    public final AnnotationMark annotation;

    /**
     * The annotation's view holder.  */
    public final ViewerThumbnailFragment.AnnotationsTabFragment.AnnotationViewHolder holder;

    /**
     * Creates a new callback.
     * @param adapter An adapter instance.
     * @param annotation The annotation's data model.
     * @param holder The annotation's view holder.  */
    public AnnotationThumbnailListener(AnnotationListAdapter adapter, AnnotationMark annotation, ViewerThumbnailFragment.AnnotationsTabFragment.AnnotationViewHolder holder) {
        this.adapter = adapter;
        this.annotation = annotation;
        this.holder = holder;
    }

    /**
     * Called when the page thumbnail is ready. Graffiti annotations have their strokes drawn onto
     * it before it is shown.
     */
    @Override
    public void onPageThumbnailComplete(HBPageThumbnail thumbnail) {
        // Annotations without graffiti data show the returned bitmap as it is.
        if (this.annotation.getGraffitiData() == null) {
            // just set the thumbnail for non-graffiti annotations
            this.holder.pageImageView.setImageBitmap(thumbnail.getBitmap());
        } else {
            // draw the graffiti annotation onto the thumbnail
            final Bitmap bitmap = thumbnail.getBitmap();
            // The canvas draws straight into the thumbnail's bitmap. That bitmap must be mutable,
            // or the Canvas constructor throws.
            final Canvas canvas = new Canvas(bitmap);
            (new app.reader.spread.InkLayer.Stroke(this.annotation)).draw(canvas, bitmap.getWidth(), bitmap.getHeight());
            this.holder.pageImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * On failure the row keeps the gray placeholder that the adapter set.
     */
    @Override
    public void onPageThumbnailFailed() {
        // do nothing
    }
}
