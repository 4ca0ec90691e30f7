/*
 * Handles a tap on the left-menu icon. The tooltip is marked through the activity, which must be a
 * LibraryBaseActivity. The fragment from TargetProvider is then placed into the library
 * bottom-sheet frame, and the bottom sheet is expanded if it is hidden.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BottomSheetFragment;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.cache.TargetProvider;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

/**
 * 左メニューアイコンクリック時のリスナー.
 */
public class LeftMenuIconClickListener implements View.OnClickListener {
	public final LibraryLeftMenuFragment.LibraryMenuAdapter owner;

	public LeftMenuIconClickListener(LibraryLeftMenuFragment.LibraryMenuAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// markTooltip hides the tooltip and stores it as dismissed.
		((LibraryBaseActivity) owner.fragment.getActivity()).markTooltip(TooltipManager.IconTooltipKey.LEFT_MENU_ICON);
	
		// A null target ends the click after the tooltip is marked, with no transaction.
		androidx.fragment.app.Fragment target = TargetProvider.getProvider().getTarget();
		if (target == null) {
			return;
		}
		BottomSheetFragment.FragmentRef ref = new BottomSheetFragment.FragmentRef(target);
		androidx.fragment.app.FragmentTransaction transaction = owner.fragment.getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(ViewIds.library_bottomsheet_frame, ref.fragment);
		// commit schedules the replacement rather than running it at once, so the sheet may expand
		// before the fragment is attached.
		transaction.commit();

		View bottomsheet = owner.fragment.getActivity().findViewById(ViewIds.bottomsheet);
		// Without a bottomsheet view the fragment is still replaced, but nothing expands.
		if (bottomsheet == null) {
			return;
		}

		BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomsheet);
		// Only a hidden sheet is expanded, and sheets in other states keep their state.
		if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
			behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
	}

}
