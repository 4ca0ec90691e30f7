/*
 * Base popup for the list and spinner popups. It puts the caller's layout inside a reveal-capable
 * frame and configures the window as a focusable drop-down with its own background that closes on
 * an outside touch. Every show method stores its anchor in a shared field and prints and swallows
 * exceptions instead of throwing them. It also offers lookups into the content and a helper that
 * marks one child of a group as selected.
 */
package jp.co.sydatra.base.ebook.popup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import io.codetail.widget.RevealFrameLayout;

import jp.co.sydatra.base.ebook.DrawableIds;

/**
 * Wraps its layout in a RevealFrameLayout, remembers the last anchor, and plays a reveal from it
 * when shown through showOnAnchor(...).
 */
@SuppressLint("RtlHardcoded")
public class RevealPopupWindow extends RelativePopupWindow {
    /**
     * The last view passed to any show method, or null until the popup is first shown. Subclasses
     * use it to anchor follow-up popups.
     */
    public View anchor;

    public RevealPopupWindow(Context context, int layoutResId) {
        // The layout is inflated without a parent, so no container supplies its layout params; the
        // view is then handed to the view-based constructor.
        this(context, LayoutInflater.from(context).inflate(layoutResId, null));
    }

    public RevealPopupWindow(Context context, View view) {
        super(context);

        // The reveal frame becomes the content view, so getContentView returns it and the caller's
        // view is its only child. RevealAnimationRunnable relies on finding that child at index 0.
        FrameLayout revealFrame = new RevealFrameLayout(context);
        revealFrame.addView(view);
        setContentView(revealFrame);

        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(context, DrawableIds.dropdown_menu_background));
        setElevation(8);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Style 0 turns off the window's own enter and exit animations, which leaves the posted
        // reveal as the only animation on show.
        setAnimationStyle(0);
    }

    public View getAnchor() {
        return anchor;
    }

    /**
     * Finds the group by id within the content and applies updateSelection to it. Nothing happens
     * if the id is missing or names a view that is not a group.
     */
    public void selectChildById(int groupId, int selectedId) {
        View view = getContentView().findViewById(groupId);
        if(view != null && view instanceof ViewGroup) {
            updateSelection((ViewGroup) view, selectedId);
        }
    }

    public View findContentView(int id) {
        return getContentView().findViewById(id);
    }

    /**
     * Walks the tree depth first and marks only leaf views, never the groups themselves. A leaf is
     * selected exactly when its id equals selectedId, and a TextView turns bold when selected and
     * normal otherwise. Example: with leaves A, B and C and selectedId B, only B ends up selected
     * and bold; an id that matches nothing clears every leaf.
     */
    public static void updateSelection(ViewGroup vg, int selectedId) {
        if(vg != null) {
            for(int i = 0; i < vg.getChildCount(); i++) {
                View view = vg.getChildAt(i);
                if(view instanceof ViewGroup) {
                    updateSelection((ViewGroup) view, selectedId);
                } else {
                    view.setSelected(view.getId() == selectedId);

                    if(view instanceof TextView) {
                        ((TextView) view).setTypeface(view.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    }
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void showAsDropDown(View anchor) {
        this.anchor = anchor;

        // Any exception from showing is printed and dropped, so the caller gets no error and the
        // window may simply not appear. The anchor has already been recorded by then.
        try {
            super.showAsDropDown(anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        this.anchor = anchor;

        try {
            super.showAsDropDown(anchor, xoff, yoff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        this.anchor = anchor;

        try {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAtLocation(View anchor, int gravity, int x, int y) {
        this.anchor = anchor;

        try {
            super.showAtLocation(anchor, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAtOffset(View anchor, int gravity, int xoff) {
        // Shows the popup with no vertical offset and no extra offset, which also starts the
        // reveal.
        showOnAnchor(anchor, gravity, xoff, 0, 0);
    }

    @Override
    public void showOnAnchor(View anchor, int gravity, int xoff, int yoff, int offset) {
        this.anchor = anchor;

        try {
            super.showOnAnchor(anchor, gravity, xoff, yoff, offset);

            // Reached only if showing did not throw. The reveal itself is deferred by posting to
            // the content view.
            startReveal(anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startReveal(View anchor) {
        ViewGroup container = (ViewGroup) getContentView();

        // Posting defers the animation to a later main-thread turn, after the show call returns,
        // when the runnable can read the container's size and position.
        container.post(new RevealAnimationRunnable(this, container, anchor));
    }
}
