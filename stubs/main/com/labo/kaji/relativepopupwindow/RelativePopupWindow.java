package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for RelativePopupWindow (com.labo.kaji:relativepopupwindow), which no registry we
 * reach serves: a PopupWindow shown beside an anchor view. Only the members the app calls.
 * Vertical positions: 0 centre, 1 above, 2 below, 3 align top, 4 align bottom; horizontal: 0
 * centre, 1 left of, 2 right of, 3 align left, 4 align right.
 */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y) {
        View content = getContentView();
        content.measure(measureSpec(getWidth()), measureSpec(getHeight()));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        // showAsDropDown places the popup at the anchor's bottom-left corner plus the offsets.
        switch (vertPos) {
            case 1: y -= anchor.getHeight() + height; break;
            case 3: y -= anchor.getHeight(); break;
            case 4: y -= height; break;
            case 0: y -= (anchor.getHeight() + height) / 2; break;
            default: break;
        }
        switch (horizPos) {
            case 1: x -= width; break;
            case 2: x += anchor.getWidth(); break;
            case 4: x += anchor.getWidth() - width; break;
            case 0: x += (anchor.getWidth() - width) / 2; break;
            default: break;
        }
        showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }

    private static int measureSpec(int size) {
        return size >= 0
                ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
