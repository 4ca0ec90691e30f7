/*
 * Draws the theme's list divider under each visible RecyclerView item and reserves the same height
 * below each item, so dividers sit in their own space rather than over the next item. The drawable
 * is read once in the constructor and then shared by the drawing and offset callbacks.
 */
package jp.co.sydatra.base.ebook.popup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    public Drawable mDivider;

    public ListDividerDecoration(Context context) {
        // Drawing and offsets both dereference mDivider, so the context's theme must define
        // android:listDivider. The TypedArray is recycled once the drawable has been read.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // Dividers span the parent's width inside its horizontal padding, not the child's width.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child bottom of 100, a bottomMargin of 4 and a divider 2 px tall give a
            // divider from 104 to 106, inside the gap that getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }
}
