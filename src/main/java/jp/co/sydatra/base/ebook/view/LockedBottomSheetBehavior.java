/*
 * Bottom sheet behaviour that can be frozen in place: while locked is true, it ignores touches,
 * drags, nested scrolls and flings, so the user cannot move the sheet. While it is false, every
 * overridden method passes straight through to the standard BottomSheetBehavior.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LockedBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
	/**
	 * Public and read on every event, so it can be toggled at any moment; a gesture already under
	 * way stops reaching the superclass from the next event on.
	 */
	public boolean locked = false;

	public LockedBottomSheetBehavior() {
		super();
	}

	public LockedBottomSheetBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout parent, V child, View target, int dx,
			int dy, int[] consumed) {
		if(!locked) {
			super.onNestedPreScroll(parent, child, target, dx, dy, consumed);
		}
	}

	@Override
	public boolean onNestedPreFling(CoordinatorLayout parent, V child, View target,
			float velocityX, float velocityY) {
		// When locked, this returns false without calling the superclass, so the fling is not
		// consumed and nested scrolling children keep it.
		return !locked && super.onNestedPreFling(parent, child, target, velocityX, velocityY);
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout parent, V child, View directTargetChild,
			View target, int nestedScrollAxes) {
		// Refusing the start of a nested scroll means the later scroll and stop callbacks are not
		// delivered to this behaviour for that gesture.
		return !locked && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);

	}

	@Override
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
		return !locked && super.onInterceptTouchEvent(parent, child, event);
	}

	@Override
	public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
		return !locked && super.onTouchEvent(parent, child, event);
	}

	@Override
	public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
		// Skipped while locked so the superclass does not settle the sheet after a scroll that it
		// never tracked.
		if(!locked) {
			super.onStopNestedScroll(coordinatorLayout, child, target);
		}
	}	

}
