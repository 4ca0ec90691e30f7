/*
 * Fades a list header as it scrolls: each onTransform call sets the given view's alpha directly to
 * offset, which Android reads as 0 for fully transparent through 1 for fully opaque.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.menu.adapter.SectionAdapter;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class LeftMenuAlphaListener implements SectionAdapter.HeaderTransformListener {
    private final LibraryLeftMenuFragment.LibraryMenuAdapter holder;

    public LeftMenuAlphaListener(LibraryLeftMenuFragment.LibraryMenuAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onTransform(float offset, float pos, View view) {
        // The view is the list header given to attachScrollListener.
        view.setAlpha(offset);
    }
}
