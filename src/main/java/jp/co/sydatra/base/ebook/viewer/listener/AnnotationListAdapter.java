package jp.co.sydatra.base.ebook.viewer.listener;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.popup.TintUtils;
import jp.co.sydatra.base.ebook.task.MarkType;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.view.page.ViewerThumbnailFragment;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

/**
 * An adapter class for the annotation list.  */
public class AnnotationListAdapter extends RecyclerView.Adapter<ViewerThumbnailFragment.AnnotationsTabFragment.AnnotationViewHolder> {

    /**
     * The fragment containing the annotation tab.  */
    public final ViewerThumbnailFragment.AnnotationsTabFragment fragment;

    /**
     * The annotations shown in the list.  */
    public final List<AnnotationMark> items;

    /**
     * Creates a new adapter.
     * @param fragment The fragment containing the annotation tab.
     * @param items The annotations shown in the list.  */
    public AnnotationListAdapter(ViewerThumbnailFragment.AnnotationsTabFragment fragment, List<AnnotationMark> items) {
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    @Override
    public ViewerThumbnailFragment.AnnotationsTabFragment.AnnotationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the annotation item layout and create a holder for it
        final View v = LayoutInflater.from(this.fragment.getContext()).inflate(LayoutRes.viewer_annotation_item, parent, false);
        return new ViewerThumbnailFragment.AnnotationsTabFragment.AnnotationViewHolder(v);
    }

    /**
     * Binds one row. Listeners and the thumbnail task are created anew on each bind because
     * holders are reused. A page number of 0 is resolved from the start index when a page view
     * exists, and the result is written back into the model. The label is one-based, so page 4
     * shows "P5".
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewerThumbnailFragment.AnnotationsTabFragment.AnnotationViewHolder holder, int position) {
        // get the annotation for the current position
        final AnnotationMark annotation = this.items.get(position);
        // Anything other than graffiti counts as text. It shows body text and hides the page
        // image.
        final boolean text = annotation.getMarkType() != MarkType.MARK_TYPE_GRAFFITI.getValue();

        // get the correct page number for this annotation
        if (annotation.getPageNumber() == 0 && this.fragment.book != null) {
            // update the annotation's data model if necessary
            annotation.setPageNumber(this.fragment.book.getPageIndexAtCharacterIndex(annotation.getStartIndex()));
        }

        // index label
        holder.indexTextView.setText("P" + (annotation.getPageNumber() + 1));

        // body text or image
        holder.bodyTextView.setText(annotation.getBody());
        holder.bodyTextView.setVisibility(text ? View.VISIBLE : View.GONE);

        // comment string
        holder.commentTextView.setText(annotation.getComment());
        // A null or empty comment hides the comment view.
        holder.commentTextView.setVisibility(!TextUtils.isEmpty(annotation.getComment()) ? View.VISIBLE : View.GONE);

        // set annotation color
        TintUtils.setTint((View) holder.colorView, annotation.getDrawColor());

        // set the listeners for holder interaction
        holder.itemView.setOnClickListener(new BookmarkClickListener(this, annotation));
        // The text flag is passed on as withColor.
        holder.editButton.setOnClickListener(new AnnotationEditClickListener(this, text, annotation, holder));
        holder.deleteButton.setOnClickListener(new AnnotationDeleteClickListener(this, annotation));

        // no need to load the preview for text annotations
        if (!text) {
            // The gray placeholder stays until the thumbnail callback replaces it.
            holder.pageImageView.setVisibility(View.VISIBLE);
            holder.pageImageView.setImageResource(ColorRes.grayc);

            // get the page thumbnail and draw any existing strokes on it
            final int tw = DisplayUtils.dpToPxRounded(120.0f);
            // The thumbnail is 120 × 160 dp, rounded to pixels. At density 2.0 that is 240 × 320
            // px.
            final int th = DisplayUtils.dpToPxRounded(160.0f);
            final HBPageThumbnail thumbnail = this.fragment.book != null
                    ? this.fragment.book.getPageThumbnail(annotation.getPageNumber(), tw, th) : null;

            // A null thumbnail leaves the placeholder in place and sets no tag.
            if (thumbnail != null) {
                thumbnail.setListener(new AnnotationThumbnailListener(this, annotation, holder));

                // execute the thumbnail task
                thumbnail.execute();
                // The task is kept as the view's tag so it can be found and cancelled when the
                // holder is recycled.
                holder.pageImageView.setTag(thumbnail);
            }
        } else {
            holder.pageImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the pending thumbnail and clears its listener and the tag, so a late result does not
     * reach a reused row.
     */
    @Override
    public void onViewRecycled(ViewerThumbnailFragment.AnnotationsTabFragment.AnnotationViewHolder holder) {
        super.onViewRecycled(holder);

        // cancel any image-loading tasks if necessary
        if (holder.pageImageView.getTag() instanceof HBPageThumbnail) {
            ((HBPageThumbnail) holder.pageImageView.getTag()).cancel();
            ((HBPageThumbnail) holder.pageImageView.getTag()).setListener(null);
            holder.pageImageView.setTag(null);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
