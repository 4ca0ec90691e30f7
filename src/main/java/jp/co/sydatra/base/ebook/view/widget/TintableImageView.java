/*
 * An AppCompatImageView that keeps a tint ColorStateList in tintList. On API 21 and up the tint
 * goes through setImageTintList; below that it is applied through TintUtils each time an image is
 * set, so the stored list has to stay current for later images.
 */
package jp.co.sydatra.base.ebook.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.popup.TintUtils;
import jp.co.sydatra.base.ebook.util.HyBookLogger;

/**
 * 色合い(tint)を設定できるImageView。<br>
 * Android 21未満では独自にtintを適用する。<br>
 */
public class TintableImageView extends AppCompatImageView {

    /**
     * Null until a tint is given, either by the tint attribute or by a setter.
     */
    public ColorStateList tintList = null;

    @SuppressWarnings("unused")
    public TintableImageView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public TintableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
	public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The one-argument constructor skips this, so only views built with attributes read the
        // tint attribute. Any exception while reading is logged, and the array is recycled in
        // every case.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TintableImageView, 0, 0);
        try {
            setTintList(array.getColorStateList(R.styleable.TintableImageView_tint));
        } catch (Exception e) {
            HyBookLogger.logError(getClass(), e);
        } finally {
            array.recycle();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setImageDrawable(drawable);
        } else {
            super.setImageDrawable(TintUtils.tintDrawable(drawable, tintList));
        }
    }

    @Override
    public void setImageResource(int redId) {
        super.setImageResource(redId);
        // Android 21未満では独自にtintを適用する
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            TintUtils.setTint(this, tintList);
        }
    }

    public void setTintColor(int color) {
        setTintList(ColorStateList.valueOf(color));
    }

    public void setTintList(ColorStateList tintList) {
        this.tintList = tintList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setImageTintList(tintList);
        } else {
            // Setting the current drawable again sends it through the setImageDrawable override,
            // which tints it with the new list.
            Drawable drawable = getDrawable();
            setImageDrawable(drawable);
        }
    }


}
