package io.codetail.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for RevealFrameLayout (CircularReveal, io.codetail), which no registry we reach
 * serves: the frame that holds a view revealed by io.codetail.animation.ViewAnimationUtils. The
 * platform's reveal needs no special parent, so a plain FrameLayout does the work.
 */
public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context) {
        super(context);
    }
}
