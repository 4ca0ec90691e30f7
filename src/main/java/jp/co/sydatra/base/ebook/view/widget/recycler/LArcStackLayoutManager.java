/*
 * Lays RecyclerView items down a curved vertical stack. Each item's stack position is its index
 * times zInterval minus scrollOffset; getArcOffset turns that into a top y, and the item is scaled
 * by how far down it sits. onLayoutChildren recomputes radius from the available height and
 * rebuilds all children. scrollVerticallyBy moves scrollOffset and incrementally adds, relays and
 * recycles children, and computeScrollVectorForPosition nudges scrollOffset for
 * ArcStackSmoothScroller. All of these share radius, zInterval, curveFactor and scrollOffset, so
 * radius keeps its field value of 1 until the first full layout.
 */
package jp.co.sydatra.base.ebook.view.widget.recycler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.arcstack.ArcLayoutManagerBase;
import jp.co.sydatra.base.ebook.arcstack.ArcProgressListener;
import jp.co.sydatra.base.ebook.arcstack.ArcStackSmoothScroller;
import jp.co.sydatra.base.ebook.arcstack.ProgressTarget;
import jp.co.sydatra.base.ebook.arcstack.ViewScaleListener;

/**
 * RecyclerViewのアイテムを、円弧状に並べる LayoutManager
 */
public class LArcStackLayoutManager extends ArcLayoutManagerBase {

    /** onScrollStateChanged(int) で渡された値 */
    public int scrollState;

    /** 円弧の半径 */
    public float radius = 1.0f;

    /** 円弧のカーブ度合い */
    public float curveFactor = 0.5f;

    /** アイテム間の間隔 */
    public float zInterval = 16f;

    /** 現在のスクロール位置 */
    public float scrollOffset = 0;

    /**
     * Kept so onLayoutChildren can read the current screen orientation.
     */
    public Context context;

    // 保存された横サイズ
    public int savedWidth = 0;

    // 保存された縦サイズ
    public int savedHeight = 0;

    public LArcStackLayoutManager(Context context) {
        super(context);

        // Replaces the field default of 16 with a dimension resource in pixels.
        zInterval =  context.getResources().getDimensionPixelSize(R.dimen.arc_item_z_interval_default);
        this.context  = context;
    }

    /**
     * Delegates to computeScrollVectorForPosition, so each call also moves the manager's
     * scrollOffset.
     */
    public static PointF getScrollVector(LArcStackLayoutManager manager, int position) {
        return manager.computeScrollVectorForPosition(position);
    }

    /**
     * スクロール可能な範囲
     */
    public final int getScrollRange() {
        // Example: getItemCount() of 10, zInterval 16 and radius 20 give 10 * 16 - 20 = 140; the cast
        // truncates, and the result is negative when radius is larger than getItemCount() * zInterval.
        return (int) (getItemCount() * zInterval - radius);
    }

    public void setZInterval(float zInterval) {
        // Only stores the value; positions change on the next scroll or layout pass.
        this.zInterval = zInterval;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        // The extent is radius truncated to an int, in the same offset units as the scroll range
        // and offset.
        return (int) radius;
    }

    public void setSavedSize(int width, int height) {
            // onLayoutChildren uses these sizes only when both are positive and the current width
            // and height disagree with the configured orientation.
            this.savedWidth = width;
            this.savedHeight = height;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return getScrollRange();
    }

    @Override
    public void onScrollStateChanged(int x) {
        this.scrollState = x;
    }

    @Override
    public void scrollToPosition(int y) {
        float ts = 1f;
        float bzm = radius * ts * 0.25f;
        // Targets the offset at which item y's stack position equals radius minus zInterval,
        // clamped between -bzm and the scroll range plus zInterval plus bzm. Example: radius 20
        // gives bzm 5; with 10 items and zInterval 16 the range is 140, and y 3 gives 4 * 16 - 20
        // = 44, which lies inside -5 to 161.
        scrollOffset = Math.max(-bzm, Math.min((y + 1) * zInterval - radius, getScrollRange() + zInterval + bzm));
        requestLayout();
    }

    public final float getArcOffset(float ppv) {

        float radius1 = radius;
        float ts = 1f;
        // bzm is a quarter of the radius (ts is 1) and marks where the curve changes slope.
        float bzm = radius1 * ts * 0.25f;

        // The curve is piecewise linear in ppv, with slope bzm * curveFactor up to bzm and (radius
        // + bzm) * curveFactor after it. Both branches give bzm * bzm * curveFactor at ppv equal
        // to bzm, so there is no jump. Example: radius 20 and curveFactor 0.5 give bzm 5, so ppv 4
        // maps to 10 and ppv 10 maps to (25 * 10 - 100) * 0.5 = 75.
        if (ppv > bzm) {
            return ((radius1 + bzm) * ppv - bzm * radius1) * curveFactor;
        } else {
            return ppv * bzm * curveFactor;
        }
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        if (getChildCount() == 0) {
            // With no children there is nothing to move, and returning 0 tells RecyclerView that
            // none of dx was consumed.
            return 0;
        }
        // The vertical bounds land in arcLeft and arcRight and the horizontal ones in arcTop and
        // arcBottom. Children span arcTop to arcBottom across and start at arcLeft plus their arc
        // offset down.
        int arcLeft = getPaddingTop();
        int arcRight = getHeight() - getPaddingBottom();
        int arcTop = getPaddingLeft();
        int arcBottom = getWidth() - getPaddingRight();
        int itemCount = getItemCount();

        // 手動スクロール量
        float scrollamount = dx * 0.02f;

        // スクロール位置の端の余白
        float ts = 1f;
        float bzm = radius * ts * 0.25f;

        // The bound is checked before the step is added. Once scrollOffset sits at or past an end
        // it is pinned there and dx becomes 0, reporting nothing consumed.
        if (scrollamount < 0) {
            if (scrollOffset <= -bzm) {
                scrollOffset = -bzm;
                scrollamount = 0;
                dx = 0;
            }
        } else if (scrollamount > 0) {
            if (scrollOffset >= getScrollRange() + bzm) {
                scrollOffset = getScrollRange() + bzm;
                scrollamount = 0;
                dx = 0;
            }
        }

        scrollOffset += scrollamount;

        // Children stay in ascending adapter order with no gaps, because forward scrolls append
        // new views and backward scrolls insert them at index 0. This is why the last visible
        // position follows from the first plus the child count.
        final int firstVisiblePos = getPosition(getChildAt(0));
        final int lastVisiblePos = (firstVisiblePos + getChildCount() - 1);

        if (scrollamount > 0) {
            // 前に進むようにレイアウトを進める

            int removeByThis = firstVisiblePos;

            // Walks forward from the first attached item and stops at the first one below
            // arcRight, which for positive radius and curveFactor means all later items are lower
            // still. Items more than one zInterval above the top are recycled on the way.
            for (int i = firstVisiblePos; i < itemCount; i++) {

                float ppvi = i * zInterval - scrollOffset;

                // 表示領域外の場合
                if (ppvi < -zInterval) {
                    // Index 0 is correct because items are visited in ascending order and every
                    // earlier one has already been removed; removeByThis counts the removals so
                    // later attached items are found at i minus it.
                    removeAndRecycleViewAt(0, recycler);
                    removeByThis++;
                    continue;
                }

                // Items between -zInterval and 0 are held at the top of the arc with the smallest
                // scale instead of moving above it.
                ppvi = Math.max(0f, ppvi);

                int arc = (int) getArcOffset(ppvi) + arcLeft;

                if (arc > arcRight) {
                    // アイテムが表示領域から出ている場合
                    break;
                }

                // 既存か新規かによる分岐
                View view = null;
                // Positions up to lastVisiblePos are already attached; later ones come from the
                // recycler and are appended, keeping child order.
                if (i <= lastVisiblePos) {
                    int f = i - removeByThis;
                    view = getChildAt(f);
                } else {
                    view = recycler.getViewForPosition(i);
                    addView(view);
                }

                // 手動レイアウト
                measureChildWithMargins(view, 0, 0);
                layoutDecorated(view, arcTop, arc, arcBottom, arc + getDecoratedMeasuredHeight(view));

                applyScale(view, ppvi);
            }

        } else if (scrollamount < 0) {
            // 後ろに戻るようにレイアウトを戻す場合

            int removeByThat = lastVisiblePos;

            // Walks backward from the last attached item until one is more than one zInterval
            // above the top; items pushed past arcRight are recycled on the way.
            for (int i = lastVisiblePos; i >= 0; i--) {

                float ppvi = i * zInterval - scrollOffset;

                // 表示領域外の場合
                if (ppvi < -zInterval) {
                    break;
                }

                ppvi = Math.max(0f, ppvi);

                int arc = (int) getArcOffset(ppvi) + arcLeft;

                if (arc > arcRight) {
                    // アイテムが表示領域から出ている場合
                    removeAndRecycleViewAt(removeByThat - firstVisiblePos, recycler);
                    removeByThat--;
                    continue;
                }

                // 既存か新規かによる分岐
                View view = null;
                // Attached items keep child index i minus firstVisiblePos; earlier positions come
                // from the recycler and go in at index 0.
                if (i >= firstVisiblePos) {
                    int f = i - firstVisiblePos;
                    view = getChildAt(f);
                } else {
                    view = recycler.getViewForPosition(i);
                    addView(view, 0);
                }

                // 手動レイアウト
                measureChildWithMargins(view, 0, 0);
                layoutDecorated(view, arcTop, arc, arcBottom, arc + getDecoratedMeasuredHeight(view));
                applyScale(view, ppvi);
            }
        }

        // Returns either the full dx or 0 when clamped at an end, even though the offset moved by
        // only dx * 0.02.
        return dx;

    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return (int) scrollOffset;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        logDebug("onLayoutChildren: ", state);

        if (state.isPreLayout()) { // skip
            return; // Don't do pre-layout. We're doing simple things.
        }

        // 既存のビューを足場に回す。 Scrap existing views, we're going to re-lay them all out ourselves.
        detachAndScrapAttachedViews(recycler);

        // ルート要素のサイズ(回転時の条件を満たす場合は保存済みのサイズ)
        int width = getWidth();
        // The size saved by setSavedSize replaces the current one when the configured orientation
        // disagrees with how getHeight() compares to getWidth(), but only if both saved values are positive.
        int height = getHeight();
        //横向きの場合
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getHeight() > getWidth() && savedHeight > 0 && savedWidth > 0) {
                height = savedHeight;
                width = savedWidth;
            }
        }
        //縦向きの場合
        else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getWidth() > getHeight() && savedHeight > 0 && savedWidth > 0) {
                height = savedHeight;
                width = savedWidth;
            }
        }
        int itemCount = getItemCount();

        // パディングを除いた描画範囲
        int arcLeft = getPaddingTop();
        // arcRight comes from height and arcBottom from width, the same bounds the scroll pass
        // takes from getHeight() and getWidth().
        int arcRight = height - getPaddingBottom();
        int arcTop = getPaddingLeft();
        int arcBottom = width - getPaddingRight();

        // 半径を算出
        radius = (float) Math.sqrt((arcRight - arcLeft) / curveFactor);

        // 新しい子供を配置 Iterate over all the items, laying them out one at a time:
        for (int i = 0; i < itemCount; i++) {

            float ppvi = i * zInterval - scrollOffset;

            // 表示領域外の場合
            if (ppvi < -zInterval) {
                // Items more than one zInterval above the top are skipped, not stopped at, because
                // later items may still be visible.
                continue;
            }

            ppvi = Math.max(0f, ppvi);

            int arc = (int) getArcOffset(ppvi) + arcLeft;

            if (arc > arcRight) {
                // アイテムが表示領域から出ている場合
                break;
            }

            View view = recycler.getViewForPosition(i);

            // Resetting scaleX to 1 makes reused views start from full size, so animateScale sees
            // a change unless the target is exactly 1.
            view.setScaleX(1.0f);

            addView(view);

            // 手動の配置
            measureChildWithMargins(view, 0, 0);
            layoutDecorated(view, arcTop, arc, arcBottom, arc + getDecoratedMeasuredHeight(view));

            // Animates only when RecyclerView will run simple animations in this pass; otherwise
            // the scale is set at once.
            animateScale(view, ppvi, state.willRunSimpleAnimations());
        }
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Don't keep any state between the adapters
        removeAllViews();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // ここでカスタムスムーズスクローラを生成し、位置を設定

        RecyclerView.SmoothScroller linearSmoothScroller = new ArcStackSmoothScroller(this, recyclerView.getContext());

        // The smooth scroller is built with this manager and given the target position before
        // startSmoothScroll runs it.
        linearSmoothScroller.setTargetPosition(position);

        startSmoothScroll(linearSmoothScroller);
    }

    // 目標位置に向けてスクロール位置を少しずつ進め、スクロールベクトルを返す
    public final PointF computeScrollVectorForPosition(int pos) {

        if (getChildCount() == 0) {
            return null;
        }

        // This is the same target offset as in scrollToPosition but without its clamp; position 3
        // with zInterval 16 and radius 20 gives 44.
        float fy = Float.valueOf(pos + 1) * zInterval - radius;

        // Each call moves scrollOffset 0.5 toward the target and returns a vertical vector of 0.5
        // * curveFactor in that direction; null means there are no children or the target was
        // reached exactly.
        if (scrollOffset < fy) {
            scrollOffset += 0.5f;
            return new PointF(0f, 0.5f * curveFactor);
        } else if (scrollOffset > fy) {
            scrollOffset -= 0.5f;
            return new PointF(0f, -0.5f * curveFactor);
        } else {
            return null;
        }
    }

    @Override
    public void animateScale(View itemView, float ppvi, boolean animate) {
        View view = itemView;
        // sep is the stack position as a fraction of the radius, and the target scale rises
        // linearly from 0.7 at the top. Radius 40 and ppvi 20 give sep 0.5 and scale 0.85, while
        // ppvi beyond the radius gives more than 1.
        float sep = ppvi / radius;

        float scale = view.getScaleX();
        float targetScale = 0.7f + 0.3f * sep;
        // An exact match with the current scaleX skips all work, so an unchanged view does not
        // restart an animator.
        if (scale == targetScale) {
            return;
        }

        // 横方向の中央・上端をピボットにする
        itemView.setPivotX(itemView.getWidth() * 0.5f);
        // Pivoting at the centre of the top edge keeps that edge at its laid-out arc y while the
        // item scales.
        itemView.setPivotY(0f);

        // Only one scale animator per view is held in animators, and a running one is cancelled so
        // two do not drive the same view.
        if (animators.containsKey(itemView)) {
            ValueAnimator animator = animators.remove(itemView);
            animator.cancel();
        }
        if (animate) {
            // Animates from the current scale to the target over 500 milliseconds through
            // ViewScaleListener, and registers the animator for later cancellation.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(scale, targetScale);
            scaleAnimator.addUpdateListener(new ViewScaleListener(this, itemView));
            scaleAnimator.setDuration(500);
            scaleAnimator.start();
            animators.put(itemView, scaleAnimator);
        } else {
            itemView.setScaleX(targetScale);
            itemView.setScaleY(targetScale);
        }

        if (itemView instanceof ProgressTarget) {
            // Progress falls as the item moves down: sep 0 gives 0.65, sep 0.5 gives 0.15, and sep
            // 0.65 or more gives 0.
            float progress = Math.max(0f, 1f - sep - 0.35f);

            if (animate) {
                ValueAnimator progressAnimator = ValueAnimator.ofFloat(((ProgressTarget) itemView).getProgress(), progress);
                progressAnimator.addUpdateListener(new ArcProgressListener(this, itemView));
                progressAnimator.setDuration(500);
                progressAnimator.start();
            } else {
                ((ProgressTarget) itemView).setProgress(progress);
            }
        }
    }
}
