/*
 * Entrance animation for the rows of a selector page list. Each attached row starts transparent
 * and shifted down by half the smaller screen dimension, then fades in and slides back into place
 * on a staggered delay.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorPageFragment;

public class ListItemEntranceAnimation implements Runnable {

    public final LibrarySelectorPageFragment fragment;

    public ListItemEntranceAnimation(final LibrarySelectorPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // For example, a 1080×1920 screen gives 1080 / 2 = 540 pixels of starting offset.
        final int translationY = DisplayUtils.getMinScreenSize(this.fragment.getContext()) / 2;
        // Items fade and slide in, the last visible one first
        for (int i = this.fragment.mRecyclerView.getChildCount(), j = 0; j < i; ++j) {
            final View childAt = this.fragment.mRecyclerView.getChildAt(j);
            childAt.setAlpha(0.0f);
            childAt.setTranslationY((float) translationY);
            childAt.animate().alpha(1.0f).translationY(0.0f).setStartDelay((long) ((i - j) * 100));
        }
    }

}
