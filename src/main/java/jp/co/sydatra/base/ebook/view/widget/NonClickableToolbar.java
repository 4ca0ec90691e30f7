/*
 * A Toolbar that never consumes touches on itself.
 */
package jp.co.sydatra.base.ebook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

public class NonClickableToolbar extends Toolbar {
    public NonClickableToolbar(Context context) {
        super(context);
    }

    public NonClickableToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonClickableToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false leaves the event unhandled, so it goes back to the parent; child views still
     * get touches first through normal dispatch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // タッチイベントを消費しない
        return false;
    }
}
