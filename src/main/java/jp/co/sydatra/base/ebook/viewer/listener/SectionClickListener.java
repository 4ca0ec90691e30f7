/*
 * Expands or collapses a left-menu section when its header is clicked. It passes the bound view
 * holder and position captured at bind time to the menu adapter's toggleSection.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;

public class SectionClickListener implements View.OnClickListener {
    public final ViewerLeftMenuFragment.MenuAdapter menuFragment;
    public final ViewerLeftMenuFragment.SectionViewHolder holder;
    public final int position;

    public SectionClickListener(ViewerLeftMenuFragment.MenuAdapter menu, ViewerLeftMenuFragment.SectionViewHolder holder, int position) {
        this.menuFragment = menu;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.menuFragment.toggleSection(this.holder, this.position);
    }
}
