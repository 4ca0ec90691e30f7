/*
 * Click listener for a section header of the side menu. It hands the view holder and adapter
 * position captured at construction to the adapter's toggleSection. The same holder and position
 * are passed on every click, whatever state the section is in.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.view.View;

import jp.co.sydatra.base.ebook.view.store.StoreLeftMenuFragment;

public class SectionClickListener implements View.OnClickListener{
    public final StoreLeftMenuFragment.SideMenuAdapter owner;
    public final StoreLeftMenuFragment.SectionViewHolder holder;
    public final int position;

    public SectionClickListener(StoreLeftMenuFragment.SideMenuAdapter owner
        , StoreLeftMenuFragment.SectionViewHolder holder
        , int position){
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.toggleSection(holder, position);
    }
}
