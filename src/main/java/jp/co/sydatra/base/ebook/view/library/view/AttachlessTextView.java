/*
 * A VectorDrawableTextView whose handler lookups and posts all go through one static Handler on
 * the main looper. View's own getHandler is null until the view is attached, so this lets delayed
 * text work run on views that are not yet attached, or never are.
 */
package jp.co.sydatra.base.ebook.view.library.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import jp.co.sydatra.base.ebook.view.widget.VectorDrawableTextView;

public class AttachlessTextView extends VectorDrawableTextView {
    // Shared main-thread handler so posting works without the view being attached to a window.
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AttachlessTextView(Context context) {
        super(context);
    }

    public AttachlessTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachlessTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override // android.view.View
    public Handler getHandler() {
        return mainHandler;
    }

    @Override // android.view.View
    public boolean post(Runnable action) {
        return mainHandler.post(action);
    }

    @Override // android.view.View
    public boolean postDelayed(Runnable action, long delayMillis) {
        return mainHandler.postDelayed(action, delayMillis);
    }

    /**
     * Cancels the runnable on the static handler, then through the superclass. Because the handler
     * is static, this also drops the same runnable if another instance of this class posted it.
     */
    @Override // android.view.View
    public boolean removeCallbacks(Runnable action) {
        if (action != null) {
            mainHandler.removeCallbacks(action);
        }
        return super.removeCallbacks(action);
    }
}
