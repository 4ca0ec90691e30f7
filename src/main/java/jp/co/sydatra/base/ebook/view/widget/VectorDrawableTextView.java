/*
 * Shows a text view whose left, top, right and bottom compound drawables can be named by resource
 * id in XML, with one color state list tinting all of them. The constructor reads the tint
 * attribute first. It then routes the four ids through the overridden
 * setCompoundDrawablesWithIntrinsicBounds, which loads and tints each drawable before handing it
 * to the superclass. Later tint changes go through setDrawableTintList, which stores the new list
 * and passes it with this view to TintUtils.
 */
package jp.co.sydatra.base.ebook.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.widget.AppCompatDrawableManager;

import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.popup.TintUtils;
import jp.co.sydatra.base.ebook.util.HyBookLogger;

public class VectorDrawableTextView extends AppCompatTextView {

    /**
     * Compound drawable の Tint色
     */
    public ColorStateList tintList;

    public VectorDrawableTextView(Context context) {
        this(context, null);
    }

    public VectorDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VectorDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VectorDrawableTextView);
        try {
            // The tint must be read before the drawables are set, because the call below is the
            // override, and it tints with whatever tintList holds at that moment.
            tintList = a.getColorStateList(R.styleable.VectorDrawableTextView_drawableTint);

            // A missing attribute yields id 0, which makes the override keep that side's existing
            // drawable instead of loading one.
            setCompoundDrawablesWithIntrinsicBounds(
                    a.getResourceId(R.styleable.VectorDrawableTextView_drawableLeft, 0),
                    a.getResourceId(R.styleable.VectorDrawableTextView_drawableTop, 0),
                    a.getResourceId(R.styleable.VectorDrawableTextView_drawableRight, 0),
                    a.getResourceId(R.styleable.VectorDrawableTextView_drawableBottom, 0));
        } catch (Exception e) {
            // A failure is only logged, so the view is still constructed, possibly without its
            // drawables or tint.
            HyBookLogger.logError(getClass(), e);
        } finally {
            a.recycle();
        }
    }


    @Override
    @SuppressLint("RestrictedApi")
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {

        Context context = getContext();
        // AppCompatDrawableManager is a restricted AppCompat class, which is why lint's
        // RestrictedApi check is suppressed on this method.
        AppCompatDrawableManager adm = AppCompatDrawableManager.get();

        // リソースIDが0の場合は既存のドローアブルを使う
        Drawable leftDrawable = left != 0 ? adm.getDrawable(context, left) : getCompoundDrawables()[0];
        // Indices 0 to 3 of getCompoundDrawables are left, top, right and bottom.
        Drawable topDrawable = top != 0 ? adm.getDrawable(context, top) : getCompoundDrawables()[1];
        Drawable rightDrawable = right != 0 ? adm.getDrawable(context, right) : getCompoundDrawables()[2];
        Drawable bottomDrawable = bottom != 0 ? adm.getDrawable(context, bottom) : getCompoundDrawables()[3];

        // Tint色を適用
        leftDrawable = TintUtils.tintDrawable(leftDrawable, tintList);
        // Kept drawables are tinted again as well, so every call reapplies the current tintList to
        // all four sides.
        topDrawable = TintUtils.tintDrawable(topDrawable, tintList);
        rightDrawable = TintUtils.tintDrawable(rightDrawable, tintList);
        bottomDrawable = TintUtils.tintDrawable(bottomDrawable, tintList);

        super.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    public void setDrawableTintColor(int tintColor) {
        // A single color becomes a list with that color for every state, then follows the same
        // path as a full list.
        setDrawableTintList(ColorStateList.valueOf(tintColor));
    }

    public void setDrawableTintList(ColorStateList colorStateList) {
        tintList = colorStateList;
        // 既存のドローアブルをチェックして、色調を適用
        TintUtils.setTint(this, tintList);
    }
}
