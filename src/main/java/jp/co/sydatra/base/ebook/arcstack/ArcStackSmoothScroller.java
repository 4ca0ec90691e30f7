/*
 * Smooth scroller whose direction toward a target position comes from LArcStackLayoutManager's
 * static getScrollVector, while LinearSmoothScroller supplies the timing and deceleration.
 */
package jp.co.sydatra.base.ebook.arcstack;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearSmoothScroller;

import jp.co.sydatra.base.ebook.view.widget.recycler.LArcStackLayoutManager;

public class ArcStackSmoothScroller extends LinearSmoothScroller {

    public final LArcStackLayoutManager layoutManager;

    public ArcStackSmoothScroller(LArcStackLayoutManager manager, Context context) {
        super(context);
        layoutManager = manager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Uses the manager given at construction rather than asking the attached layout manager,
        // so both must describe the same list.
        return LArcStackLayoutManager.getScrollVector(layoutManager, targetPosition);
    }
}
