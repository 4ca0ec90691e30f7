/*
 * Copies the styleable attribute arrays and indices of two custom views from R under the same
 * names.
 */
package jp.co.sydatra.base.ebook;

/**
 * The attributes of the app's own views (styleables), as R names them.
 */
public final class ResourceIds {
    /**
     * Each int[] is the attribute set passed to obtainStyledAttributes, and each int below it is
     * the index of one attribute of that set in the returned TypedArray.
     */
    public static final int[] TintableImageView = R.styleable.TintableImageView;
    public static final int TintableImageView_tint = R.styleable.TintableImageView_tint;
    public static final int[] VectorDrawableTextView = R.styleable.VectorDrawableTextView;
    public static final int VectorDrawableTextView_drawableBottom = R.styleable.VectorDrawableTextView_drawableBottom;
    public static final int VectorDrawableTextView_drawableLeft = R.styleable.VectorDrawableTextView_drawableLeft;
    public static final int VectorDrawableTextView_drawableRight = R.styleable.VectorDrawableTextView_drawableRight;
    public static final int VectorDrawableTextView_drawableTint = R.styleable.VectorDrawableTextView_drawableTint;
    public static final int VectorDrawableTextView_drawableTop = R.styleable.VectorDrawableTextView_drawableTop;
}
