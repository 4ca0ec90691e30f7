/*
 * Holds a fragment and a list position, so that a RecyclerView scroll can be run later as a
 * Runnable on the fragment's mRecyclerView.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorPageFragment;

public class ScrollToPositionRunnable implements Runnable {
    public final LibrarySelectorPageFragment fragment;
    public final int position;

    public ScrollToPositionRunnable(final LibrarySelectorPageFragment fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // The jump has no smooth animation. mRecyclerView must be set by the time this runs.
        this.fragment.mRecyclerView.scrollToPosition(this.position);
    }
}
