/*
 * Debounced click handler for the comment edit button that calls the graffiti select fragment's
 * comment-edit handler.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiSelectFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiSelectFragment_ViewBinding;

public class CommentEditButtonAction extends DebouncingOnClickListener {
    public final ViewerGraffitiSelectFragment_ViewBinding binding;
    public final ViewerGraffitiSelectFragment fragment;

    public CommentEditButtonAction(ViewerGraffitiSelectFragment_ViewBinding viewerGraffitiSelectFragment_ViewBinding, ViewerGraffitiSelectFragment viewerGraffitiSelectFragment) {
        binding = viewerGraffitiSelectFragment_ViewBinding;
        fragment = viewerGraffitiSelectFragment;
    }

    /**
     * ButterKnife's base class calls this only if no other debounced click was handled before its
     * re-enable post ran, which filters out rapid double taps.
     */
    @Override
    public void doClick(View v) {
        fragment.onClickCommentEdit();
    }
}
