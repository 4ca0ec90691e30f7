/*
 * A ViewPager whose swiping is switched on and off for every instance at once through the static
 * swipeLocked, which starts true. While it is set, the pager neither intercepts nor handles
 * touches, so they reach its children and pages change only from code.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * A [ViewPager] with a locked down swipe.
 */
public class LockableViewPager extends ViewPager {
    public static boolean swipeLocked = true;

    public int swipeLockVelocity;

    public LockableViewPager(Context context) {
        super(context);
        // One fifth of the device's maximum fling velocity; for example, 8000 pixels per second
        // gives 1600.
        swipeLockVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity() / 5;
    }
    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeLockVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity() / 5;
    }

    public static void setSwipeLocked(boolean swipeLocked) {
        LockableViewPager.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onInterceptTouchEvent(event);
    }

    // While the lock is on, the pager itself never consumes touch events.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !swipeLocked && super.onTouchEvent(ev);
    }

    public void setSwipeLockVelocity(int velocity) {
        this.swipeLockVelocity = velocity;
    }
}
