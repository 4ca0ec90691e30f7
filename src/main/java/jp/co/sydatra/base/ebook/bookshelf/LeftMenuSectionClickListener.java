/*
 * Forwards a click on a left menu section header to the adapter's toggleSection, with the view
 * holder and the position given at construction.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class LeftMenuSectionClickListener implements View.OnClickListener {
    public final LibraryLeftMenuFragment.LibraryMenuAdapter menu;
    public final LibraryLeftMenuFragment.SectionViewHolder holder;
    /**
     * The position is fixed when the listener is made; a moved section needs a new listener.
     */
    public final int position;

    public LeftMenuSectionClickListener(final LibraryLeftMenuFragment.LibraryMenuAdapter menu, final LibraryLeftMenuFragment.SectionViewHolder holder, final int position) {
        this.menu = menu;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LibraryLeftMenuFragment.LibraryMenuAdapter.toggleSection(this.menu, this.holder, this.position);
    }
}
