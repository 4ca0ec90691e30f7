/*
 * Binds one annotation list row's view holder to the child views of its row layout, and undoes
 * that binding. The constructor looks up seven required views in the source view by id. It casts
 * five of them to ImageView or TextView and stores all seven on the holder's public fields. unbind
 * drops the target reference before clearing those fields, so a binding can be cleared only once.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class ViewerThumbnailFragment$AnnotationsTabFragment$AnnotationViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    public ViewerThumbnailFragment.AnnotationsTabFragment.AnnotationViewHolder target;

    public ViewerThumbnailFragment$AnnotationsTabFragment$AnnotationViewHolder_ViewBinding(ViewerThumbnailFragment.AnnotationsTabFragment.AnnotationViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id, so the layout must contain all seven
        // views; the quoted text names the field in that error.
        target.colorView = Utils.findRequiredViewAsType(source, ViewIds.viewer_annotation_item_color, "field 'colorView'", ImageView.class);
        target.indexTextView = Utils.findRequiredViewAsType(source, ViewIds.viewer_annotation_item_index, "field 'indexTextView'", TextView.class);
        target.bodyTextView = Utils.findRequiredViewAsType(source, ViewIds.viewer_annotation_item_body, "field 'bodyTextView'", TextView.class);
        target.commentTextView = Utils.findRequiredViewAsType(source, ViewIds.viewer_annotation_item_comment, "field 'commentTextView'", TextView.class);
        // The edit and delete controls are stored as plain View with no type check, unlike the
        // other five lookups.
        target.editButton = Utils.findRequiredView(source, ViewIds.viewer_annotation_btn_edit, "field 'editButton'");
        target.deleteButton = Utils.findRequiredView(source, ViewIds.viewer_annotation_btn_delete, "field 'deleteButton'");
        target.pageImageView = Utils.findRequiredViewAsType(source, ViewIds.viewer_annotation_item_image, "field 'pageImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ViewerThumbnailFragment.AnnotationsTabFragment.AnnotationViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.colorView = null;
        target.indexTextView = null;
        target.bodyTextView = null;
        target.commentTextView = null;
        target.editButton = null;
        target.deleteButton = null;
        target.pageImageView = null;
    }
}
