/*
 * Expands or collapses a section in the left menu's hierarchical list and rotates the row's expand
 * indicator to match. The toggle is applied to the title list adapter at the holder's current
 * position, and its boolean result picks the indicator angle.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.menu.adapter.SectionNode;

public class SectionExpandListener implements View.OnClickListener {
    public final ViewerLeftMenuFragment.MenuAdapter adapter;
    public final SectionNode sectionStore;
    public final ViewerLeftMenuFragment.HierarchySectionViewHolder holder;

    public SectionExpandListener(ViewerLeftMenuFragment.MenuAdapter adapter,
                                 SectionNode sectionStore,
                                 ViewerLeftMenuFragment.HierarchySectionViewHolder holder) {
        this.adapter = adapter;
        this.sectionStore = sectionStore;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (sectionStore.toggleSection(ViewerLeftMenuFragment.getTitleListAdapter(adapter.fragment),
                holder.getPosition())) {
            // A true result sets rotation 0 and false sets -90; the indicator animates from its
            // current angle.
            holder.expandable.animate().rotation(0);
        } else {
            holder.expandable.animate().rotation(-90);
        }
    }
}
