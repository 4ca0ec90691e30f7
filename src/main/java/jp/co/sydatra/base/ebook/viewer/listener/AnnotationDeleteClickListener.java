package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.view.page.ViewerThumbnailFragment;

/**
 * A click listener for the annotation's delete button.  */
public class AnnotationDeleteClickListener implements View.OnClickListener {

    /**
     * An adapter instance.  */
    public final AnnotationListAdapter adapter;

    /**
     * The annotation's data model.  */
    public final AnnotationMark annotation;

    /**
     * Creates a new listener.
     * @param adapter An adapter instance.
     * @param annotation The annotation's data model.  */
    public AnnotationDeleteClickListener(AnnotationListAdapter adapter, AnnotationMark annotation) {
        this.adapter = adapter;
        this.annotation = annotation;
    }

    /**
     * Only asks the fragment to confirm deletion. This listener removes nothing itself.
     */
    @Override
    public void onClick(View v) {
        ViewerThumbnailFragment.AnnotationsTabFragment.openDeleteConfirmation(this.adapter.fragment, this.annotation);
    }
}
