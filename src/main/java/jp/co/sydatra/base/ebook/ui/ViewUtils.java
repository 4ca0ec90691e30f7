/*
 * Static helpers that change a view's enabled, visibility or selected state together with its
 * look. Every method returns quietly on a null view. The ById variants look up the child under a
 * parent and pass it on, so a missing id also does nothing.
 */
package jp.co.sydatra.base.ebook.ui;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.popup.TintUtils;

public class ViewUtils {

    public static void setEnabledById(View parent, int resId, boolean enabled) {
        if (parent == null) {
            return;
        }
        View view = parent.findViewById(resId);
        setEnabledWithAlpha(view, enabled);
    }

    public static void setEnabledWithAlpha(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        // Disabled views are drawn at half opacity.
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    public static void setHidden(View view, boolean hidden) {
        if (view == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }


    public static void setSelectedState(View holder, boolean checked) {
        if (holder == null) {
            return;
        }
        // Checkable views get checked state and all other views get selected state. CompoundButton
        // is a TextView, so checkboxes also turn bold below.
        if (holder instanceof CompoundButton) {
            CompoundButton checkBox = (CompoundButton) holder;
            checkBox.setChecked(checked);
        } else {
            holder.setSelected(checked);
        }

        if (holder instanceof TextView) {
            TextView text = (TextView) holder;
            text.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        } else if (holder instanceof ImageView) {
            if (checked) {
                // When checked, an ImageView is tinted with the main colour; otherwise null clears
                // the tint.
                TintUtils.setTint((ImageView) holder, androidx.core.content.ContextCompat.getColor(holder.getContext(), ColorRes.main));
            } else {
                TintUtils.setTint((ImageView) holder, null);
            }
        }

    }


    public static void setHiddenById(View parent, int resId, boolean hidden) {
        if (parent == null) {
            return;
        }
        View view = parent.findViewById(resId);
        ViewUtils.setHidden(view, hidden);
    }

    public static boolean toggleSelected(View holder) {
        if (holder == null) {
            return false;
        }
        // Only selected state flips, even on a CompoundButton. Example: an unselected TextView
        // becomes selected and bold, and true is returned.
        boolean selected = !holder.isSelected();
        holder.setSelected(selected);
        if (holder instanceof TextView) {
            TextView text = (TextView) holder;
            text.setTypeface(holder.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        } else if (holder instanceof ImageView) {
            ImageView iv = (ImageView) holder;
            if (holder.isSelected()) {
                // Unlike setSelectedState, this tints with a SRC_ATOP colour filter built from the
                // app context, and clears the filter on deselect.
                iv.setColorFilter(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), ColorRes.main), PorterDuff.Mode.SRC_ATOP);
            } else {
                iv.clearColorFilter();
            }
        }
        return holder.isSelected();
    }

    public static void startAnimationIfShown(View holder, Animation animation) {
        if (holder == null) {
            return;
        }
        // isShown is true only when this view and every ancestor up to the window are visible, so
        // the animation never starts on a view that cannot be seen.
        boolean shown = holder.isShown();
        if (shown) {
            holder.startAnimation(animation);
        }
    }
}
