/*
 * Static helpers that tint drawables, image views and the compound drawables of text views with a
 * single colour or a colour state list. View-level calls dispatch on the view's type, and the
 * drawable helpers wrap and mutate a drawable before tinting it.
 */
package jp.co.sydatra.base.ebook.popup;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.view.widget.TintableImageView;

public class TintUtils {

    /**
     * Returns null for null input. Otherwise it returns a wrapped, mutated drawable, so the tint
     * does not spread to other drawables that share the same resource state; callers must use the
     * returned drawable.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        if (drawable != null) {
            drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
            androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, colors);
        }
        return drawable;
    }


    /**
     * An int colour becomes a single-state list, which applies the same colour in every state.
     */
    public static void setTint(View view, int color) {
        setTint(view, ColorStateList.valueOf(color));
    }

    public static void setTint(View view, ColorStateList color) {
        // TintableImageView is tested before ImageView, and views of any other type are left
        // unchanged.
        if (view instanceof TintableImageView) {
            ((TintableImageView) view).setTintList(color);
        } else if (view instanceof ImageView) {
            setTint((ImageView) view, color);
        } else if (view instanceof TextView) {
            setTextDrawablesTint((TextView) view, color);
        }
    }

    public static void clearTint(View v) {
        // Null is passed on as the tint list to whichever branch matches, which removes the tint.
        setTint(v, null);
    }


    public static void setTint(ImageView view, int color) {
        setTint(view, ColorStateList.valueOf(color));
    }

    public static void setTint(ImageView view, ColorStateList color) {
        // From Lollipop on, the view applies the tint itself; earlier versions have their drawable
        // replaced by a tinted copy.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setImageTintList(color);
        } else {
            view.setImageDrawable(tintDrawable(view.getDrawable(), color));
        }
    }

    public static void setTextDrawablesTint(TextView view, ColorStateList color) {
        // The array order is left, top, right, bottom, matching setCompoundDrawables, and empty
        // slots stay null.
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawables(
                tintDrawable(drawables[0], color),
                tintDrawable(drawables[1], color),
                tintDrawable(drawables[2], color),
                tintDrawable(drawables[3], color)
        );
    }
}
