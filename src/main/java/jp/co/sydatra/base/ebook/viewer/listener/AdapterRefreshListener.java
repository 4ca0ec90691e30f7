/*
 * Refreshes one row of the annotations list when a dialog closes. Either outcome, a selected item
 * or a cancel, calls notifyItemChanged on the fragment's adapter at the stored position, so that
 * row is rebound with current data.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerThumbnailFragment;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class AdapterRefreshListener implements BaseDialogFragment.Callback {
    public final ViewerThumbnailFragment.AnnotationsTabFragment fragment;
    public final int position;

    public AdapterRefreshListener(ViewerThumbnailFragment.AnnotationsTabFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int option) {
        // The option index is ignored, so every choice refreshes the same row.
        this.fragment.recyclerView.getAdapter().notifyItemChanged(this.position);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        this.fragment.recyclerView.getAdapter().notifyItemChanged(this.position);
    }
}
