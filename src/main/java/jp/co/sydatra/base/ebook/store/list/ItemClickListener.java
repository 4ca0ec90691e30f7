/*
 * Click listener for one item of the side menu. It forwards the group and item index captured at
 * construction to the adapter's onSectionItemClicked. These indices are fixed when the listener is
 * built, so a listener made for an old layout keeps reporting the old positions.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.view.View;

import jp.co.sydatra.base.ebook.view.store.StoreLeftMenuFragment;

public class ItemClickListener implements View.OnClickListener{
    public final StoreLeftMenuFragment.SideMenuAdapter owner;
    public final int groupIndex;
    public final int itemIndex;

    public ItemClickListener(StoreLeftMenuFragment.SideMenuAdapter owner, int groupIndex, int itemIndex){
        this.owner = owner;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
    }

    @Override
    public void onClick(View v) {
        owner.onSectionItemClicked(groupIndex, itemIndex);
    }
}
