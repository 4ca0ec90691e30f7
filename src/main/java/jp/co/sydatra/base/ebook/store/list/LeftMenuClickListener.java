/*
 * Handles a tap on the left menu icon of the store screen. It records and redraws that icon's
 * tooltip, then puts the fragment supplied by TargetProvider into the bottom sheet frame with a
 * replace transaction. Finally it expands the bottom sheet if it is hidden. The work stops early
 * at any step whose input is missing: no activity, no target fragment, or no bottom sheet view.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BottomSheetFragment;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.cache.TargetProvider;
import jp.co.sydatra.base.ebook.view.store.StoreLeftMenuFragment;

public class LeftMenuClickListener implements View.OnClickListener {
    public final StoreLeftMenuFragment.SideMenuAdapter owner;

    public LeftMenuClickListener(StoreLeftMenuFragment.SideMenuAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The whole action is skipped while owner.fragment.getActivity() returns null.
        if(owner.fragment.getActivity() != null){
            // The tooltip key is passed first to the image manager and then to the activity's
            // refreshTooltip.
            owner.fragment.getStoreActivityInstance().getImageManager().updateTooltip(TooltipManager.IconTooltipKey.LEFT_MENU_ICON);

            owner.fragment.getStoreActivityInstance().refreshTooltip(TooltipManager.IconTooltipKey.LEFT_MENU_ICON);

            /* ボトムシートにFragmentを表示する */
            androidx.fragment.app.Fragment fragment = TargetProvider.getProvider().getTarget();
            // Without a target fragment, no transaction runs and the sheet state is left
            // unchanged.
            if (fragment == null) {
                return;
            }

            BottomSheetFragment.FragmentRef fragmentRef = new BottomSheetFragment.FragmentRef(fragment);
            androidx.fragment.app.FragmentTransaction transaction = owner.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(ViewIds.store_bottomsheet_frame, fragmentRef.fragment);
            // commit() schedules the replace rather than running it at once, so the fragment may
            // attach after the sheet state is changed below.
            transaction.commit();

            View view_ = owner.fragment.getActivity().findViewById(ViewIds.bottomsheet);
            if (view_ == null) {
                return;
            }

            // BottomSheetBehavior.from throws IllegalArgumentException unless the view is a
            // CoordinatorLayout child with a BottomSheetBehavior.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view_);

            // 非表示なら展開する
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }
}
