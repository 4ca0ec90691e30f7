/*
 * Detects the soft keyboard on each global layout pass by comparing the window's visible frame
 * with the root view height. It tells the listener only when the visible state flips.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class KeyboardVisibilityListener
        implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final StoreActivity activity;
    public final View contentView;
    public final StoreActivity.OnVisibilityChangedListener listener;
    public final Rect visibleFrame;
    /**
     * Last reported state; it starts false, so no callback fires until a layout first sees the
     * keyboard.
     */
    public boolean keyboardVisible;

    public KeyboardVisibilityListener(StoreActivity activity, View contentView, StoreActivity.OnVisibilityChangedListener listener)
    {
        this.activity = activity;
        this.contentView = contentView;
        this.listener = listener;
        this.visibleFrame = new Rect();
    }

    @Override
    public void onGlobalLayout()
    {
        this.contentView.getWindowVisibleDisplayFrame(this.visibleFrame);

        int rootHeight = this.contentView.getRootView().getHeight();

        // Example: a root height of 2000 and a visible frame of 1400 give a difference of 600,
        // which is above the 300 threshold, so the keyboard counts as shown.
        int heightDiff = rootHeight - this.visibleFrame.height();

        // 화면 높이의 15% 이상이 가려지면 키보드가 보이는 것으로 판단
        boolean isVisible = heightDiff > rootHeight * 0.15D;

        if (isVisible != this.keyboardVisible) {
            this.keyboardVisible = isVisible;
            this.listener.onVisibilityChanged(isVisible);
        }
    }
}
