package jp.co.sydatra.base.ebook.arcstack;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the arc stack layout managers: items scroll vertically, and each item's scale follows
 * its place on the arc.
 */
public abstract class ArcLayoutManagerBase extends RecyclerView.LayoutManager {
    public static final String TAG = "ArcLayoutManager";

    /** The scale animator running on each item view. */
    public final Map<View, ValueAnimator> animators = new HashMap<>();

    public ArcLayoutManagerBase(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /** Scales the item at once, with no animation. */
    public void applyScale(View itemView, float ppvi) {
        animateScale(itemView, ppvi, false);
    }

    public abstract void animateScale(View itemView, float ppvi, boolean animate);

    public void logDebug(String message, RecyclerView.State state) {
        Log.d(TAG, message + state);
    }
}
