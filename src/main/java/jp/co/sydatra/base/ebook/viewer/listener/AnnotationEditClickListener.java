package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.view.page.ViewerThumbnailFragment;

/**
 * A click listener for the button that opens the annotation editing dialog.  */
public class AnnotationEditClickListener implements View.OnClickListener {

    /**
     * An adapter instance.  */
    public final AnnotationListAdapter adapter;

    /**
     * True unless the annotation is a graffiti annotation.  */
    public final boolean withColor;

    /**
     * The annotation's data model.  */
    public final AnnotationMark annotation;

    /**
     * The annotation's view holder.  */
    public final ViewerThumbnailFragment.AnnotationsTabFragment.AnnotationViewHolder holder;

    /**
     * Creates a new listener.
     * @param adapter An adapter instance.
     * @param withColor True unless the annotation is a graffiti annotation.
     * @param annotation The annotation's data model.
     * @param holder The annotation's view holder.  */
    public AnnotationEditClickListener(AnnotationListAdapter adapter, boolean withColor, AnnotationMark annotation, ViewerThumbnailFragment.AnnotationsTabFragment.AnnotationViewHolder holder) {
        this.adapter = adapter;
        this.withColor = withColor;
        this.annotation = annotation;
        this.holder = holder;
    }

    /**
     * Chooses the editor from withColor, which was fixed when the listener was created. Graffiti
     * opens the graffiti editor, and underline or highlight opens the edit dialog.
     */
    @Override
    public void onClick(View v) {
        // The adapter passes a flag that is false only for the graffiti mark type.
        if (!this.withColor) {
            // graffiti annotation
            ViewerThumbnailFragment.AnnotationsTabFragment.openGraffitiEditor(this.adapter.fragment, this.annotation, this.holder.getAdapterPosition());
        } else {
            // underline/highlight
            ViewerThumbnailFragment.AnnotationsTabFragment.openAnnotationEditor(this.adapter.fragment, this.annotation);
        }
    }
}
