/*
 * Pooled page sprite for the shelf's page flow. obtain takes a sprite from a shared, locked pool
 * or builds a new one, and recycle clears it and offers it back. Its layer tree has rootNode on
 * top and contentNode holding the page bitmap. The marker, left and right layers sit under
 * contentNode only while they have a bitmap, and layout attaches the front layer while wiggling is
 * enabled. setSize and setBitmap run updateLayout to size and place these layers, and click,
 * long-press and recycle events go to a SpriteListener.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.LinkedList;

import app.layer.FloatArrayProperty;
import app.layer.KeyframeAnimation;
import app.layer.Layer;
import app.layer.Matrix4;
import app.layer.MatrixState;
import app.layer.Tween;
import jp.co.sydatra.base.ebook.layer.BitmapLayer;
import jp.co.sydatra.base.ebook.layer.CircleLabel;

/**
 * Pooled sprite that draws one page.
 */
public final class PageSprite implements PageFlow.Page, BookView.Tagged {
    /**
     * Root of the sprite's layer tree and the node returned by getNode. setBitmap
     * attaches contentNode under it at index 0.
     */
    public final Layer rootNode = new PageHandlerWrapper(this);
    /**
     * Holds the page bitmap. It is anchored at its centre and placed at half the sprite size by
     * updateLayout, and its bounds feed cornerValues and bounds.
     */
    public final BitmapLayer contentNode = new PageFrameView(this);
    /**
     * Square overlay a quarter of the height wide. layout attaches it while wiggle is on, showing
     * images[1] when selected and images[0] otherwise.
     */
    public final BitmapLayer frontNode = new BitmapLayer();
    /**
     * Centred marker sized to 60 percent of the shorter side, so a 100 by 150 sprite gets a 60 by
     * 60 marker.
     */
    public final BitmapLayer markerNode = new BitmapLayer();
    /**
     * Corner badge whose top-left anchor is pinned to the top-left of bounds.
     */
    public final BitmapLayer leftNode = new BitmapLayer();
    /**
     * Corner badge whose bottom-right anchor is pinned to the bottom-right of bounds.
     */
    public final BitmapLayer rightNode = new BitmapLayer();
    /**
     * Centred on the sprite's bottom-right corner (width, height) by updateLayout.
     */
    public final CircleLabel outlineNode = new CircleLabel();
    /**
     * Transform animation that the constructor sets up with the shared tilt keyframes and one
     * linear interpolator per segment.
     */
    public final KeyframeAnimation animator = new KeyframeAnimation(
            Layer.PropertyAnimation.PropertyTarget.TRANSFORM,
            MatrixState.FACTORY
    );


    public Object tag;
    /**
     * Filled by contentNode.getBounds in updateLayout, then used to compute bounds.
     */
    public final float[] cornerValues = new float[] { 0, 0, 0, 0 };
    /**
     * Rectangle of contentNode computed in updateLayout; drawContent shades part of it, and the
     * left and right badges are pinned to its corners.
     */
    public final RectF bounds = new RectF();
    public float width = 0;
    public float height = 0;
    /**
     * Clamped to 0..1 by setAlpha. Below 1, drawContent shades the top part of bounds and leaves
     * this fraction of the bottom clear.
     */
    public float revealFraction = 1;

    public int state = 0;

    /**
     * Receives recycle, click and long-press callbacks.
     */
    public SpriteListener listener;
    public boolean selected = false;

    /**
     * Pair of front bitmaps: index 0 for unselected and index 1 for selected. Null or shorter
     * arrays leave the front bitmap unchanged.
     */
    public Bitmap[] images = null;
    /**
     * Added to getSize and getHeight2, and returned as the start margin.
     */
    public float pressOffset;
    /**
     * Added to getSize and getHeight2 alongside pressOffset.
     */
    public float scrollOffset = 0;

    /**
     * Pool of recycled sprites.
     */
    public static final LinkedList<PageSprite> pool =
            new LinkedList<>();

    /**
     * Interpolator for inserting the content node.
     */
    public static final Interpolator accelerator = new AccelerateInterpolator();

    /**
     * One interpolator for each of the two gaps between the three wiggle keyframes.
     */
    public static final Interpolator[] linearInterpolators
            = {new LinearInterpolator(), new LinearInterpolator()};


    /**
     * Keyframes of the selection wiggle.
     */
    public static final KeyframeAnimation.Keyframe[] keyframes = new KeyframeAnimation.Keyframe[3];

    /**
     * Black at alpha 120 of 255, used by drawContent to shade the part of the page not yet
     * revealed.
     */
    public static final Paint shadowPaint = new Paint();

    static {
        // Configured once for the whole class, because every sprite shares this paint and these
        // keyframes.
        shadowPaint.setColor(Color.argb(120, 0, 0, 0));
        // the first and last keyframe share one matrix
        Matrix4 tiltRight = new Matrix4();
        Matrix4 tiltLeft = new Matrix4();
        // Opposite rotations of 2 about the z axis, so the keyframes at 0, 0.5 and 1 swing right,
        // then left, then back right.
        tiltRight.rotate(2, 0, 0, 1);
        tiltLeft.rotate(-2, 0, 0, 1);
        keyframes[0] = new KeyframeAnimation.Keyframe(0, tiltRight);
        keyframes[1] = new KeyframeAnimation.Keyframe(0.5f, tiltLeft);
        keyframes[2] = new KeyframeAnimation.Keyframe(1, tiltRight);
    }

    /**
     * Shared by all sprites. layout and setSelected read it, so a change takes effect on each
     * sprite at its next call.
     */
    public static boolean wiggleEnabled = false;

    public static void setWiggleEnabled(boolean enabled) {
        wiggleEnabled = enabled;
    }

    public static void invokeClick(PageSprite pageSprite) {
        pageSprite.notifyClick();

    }
    public static void invokeLongPress(PageSprite pageSprite) {
        pageSprite.notifyLongPress();

    }

    public static RectF getBounds(PageSprite pageSprite) {
        return pageSprite.bounds;
    }

    public static float[] getCornerValues(PageSprite pageSprite) {
        return pageSprite.cornerValues;
    }

    public static Paint getShadowPaint() {
        return shadowPaint;
    }

    /**
     * obtain and recycle both lock the pool itself. A reused sprite comes back in the state
     * recycle left it: no bitmap, listener, tag or sublayers, and zero size.
     */
    public static PageSprite obtain() {
        synchronized (pool) {
            if (pool.isEmpty()) {
                return new PageSprite();
            }
            return pool.poll();
        }
    }

    /**
     * The centre anchors make setPosition place each overlay by its middle; the outline label gets
     * fixed text and fill colours, and the animator gets its keyframes.
     */
    public PageSprite() {
        contentNode.setAnchorPoint(0.5f, 0.5f, 0);
        markerNode.setAnchorPoint(0.5f, 0.5f, 0);
        frontNode.setAnchorPoint(0.5f, 0.5f, 0);
        outlineNode.setTextColor(0xFFFFFFFF);
        outlineNode.setTextSize(20.0f);
        outlineNode.setFillColor(0xFF0099CC);
        outlineNode.setAnchorPoint(0.5f, 0.5f, 0);
        animator.setDuration(250);
        animator.setSpeed(1000000);
        animator.setKeyframes(keyframes);
        animator.setInterpolators(linearInterpolators);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    /**
     * Height plus both offsets; for example, height 150, pressOffset 10 and scrollOffset 5 give
     * 165.
     */
    @Override
    public float getHeight2() {
        return height + pressOffset + scrollOffset;
    }

    /**
     * Adds a scale pulse on contentNode with duration 500. The scale goes from 1 to 0.9 at 30
     * percent, to 1.2 at 70 percent and back to 1, with one interpolator per segment, under an
     * empty key.
     */
    public void playScaleAnimation() {
        KeyframeAnimation anim = new KeyframeAnimation(
                Layer.PropertyAnimation.PropertyTarget.SCALE,
                FloatArrayProperty.factory
        );
        anim.setDuration(500);
        anim.setKeyframes(new KeyframeAnimation.Keyframe[]{
                new KeyframeAnimation.Keyframe(0, new float[]{1,1,1}),
                new KeyframeAnimation.Keyframe(0.3f, new float[]{0.9f,0.9f,1}),
                new KeyframeAnimation.Keyframe(0.7f, new float[]{1.2f,1.2f,1}),
                new KeyframeAnimation.Keyframe(1.0f, new float[]{1,1,1})
        });
        anim.setInterpolators(new Interpolator[]{
                new DecelerateInterpolator(), new AccelerateInterpolator(), new DecelerateInterpolator()
        });

        contentNode.addAnimation(anim, "");
    }

    @Override
    public Object getTag() {
        return tag;
    }

    /**
     * Returns contentNode, whereas getNode returns rootNode.
     */
    public Layer getRootNode() {
        return contentNode;
    }

    public float getHeight3() {
        return height;
    }

    public float getWidth2() {
        return width;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Does nothing when no listener is set; the static invokeClick calls this.
     */
    public final void notifyClick() {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public final void notifyLongPress() {
        if (listener != null) {
            listener.onLongPress(this);
        }
    }

    /**
     * Derives all layer geometry from width and height. For a 100 by 200 sprite, content is
     * 100x200 centred at (50,100), the marker is 60x60, and the front layer and both badges are
     * 50x50.
     */
    public final void updateLayout() {
        // update size properly.
        contentNode.setBounds(0, 0, width, height);
        contentNode.setPosition(width * 0.5f, height * 0.5f, 0);
        // cornerValues and bounds are refreshed after content's bounds and position change,
        // because the badges below are positioned from bounds.
        contentNode.getBounds(cornerValues);
        contentNode.computeBounds(bounds, cornerValues);
        float m = Math.min(width, height) * 0.60f;
        markerNode.setBounds(0, 0, m, m);
        markerNode.setPosition(width * 0.5f, height * 0.5f, 0);
        frontNode.setBounds(0, 0, height * 0.25f, height * 0.25f);
        frontNode.setPosition(width*0.5f, height * 0.5f, 0);

        outlineNode.setPosition(width, height, 0);

        float size = height * 0.25f;
        leftNode.setBounds(0, 0, size, size);
        leftNode.setAnchorPoint(0, 0, 0);
        leftNode.setPosition(bounds.left - 0, bounds.top - 0, 0);
        rightNode.setBounds(0, 0, size, size);
        rightNode.setAnchorPoint(1, 1, 0);
        rightNode.setPosition(bounds.right + 0, bounds.bottom + 0, 0);
    }

    public static void drawFor(PageSprite pageSprite, Canvas canvas) {
        pageSprite.drawContent(canvas);
    }

    /**
     * The superlayer check attaches the badge only once; a null bitmap detaches it from
     * contentNode.
     */
    public void setLeftBitmap(Bitmap bitmap) {
        leftNode.setBitmap(bitmap);
        if (bitmap != null) {
            if (leftNode.getSuperlayer() == null) {
                contentNode.addSublayer(leftNode);
            }
        } else {
            leftNode.removeFromSuperlayer();
        }
    }

    /**
     * Same attach-once and detach-on-null handling as the left badge.
     */
    public void setRightBitmap(Bitmap bitmap) {
        rightNode.setBitmap(bitmap);
        if (bitmap != null) {
            if (rightNode.getSuperlayer() == null) {
                contentNode.addSublayer(rightNode);
            }
        } else {
            rightNode.removeFromSuperlayer();
        }
    }

    /**
     * Same attach-once and detach-on-null handling as the badges.
     */
    public void setMarkerBitmap(Bitmap bitmap) {
        markerNode.setBitmap(bitmap);
        if (bitmap != null) {
            if (markerNode.getSuperlayer() == null) {
                contentNode.addSublayer(markerNode);
            }
        } else {
            markerNode.removeFromSuperlayer();
        }
    }

    /**
     * Resets this sprite and returns it to the pool.
     */
    @Override
    public void recycle() {
        // The listener is told before anything is reset, so it still sees the tag, images and
        // bitmaps.
        if (null != listener) {
            listener.onRecycling(this);
        }
        // Tween.createForThread with repeating off and the later Tween.release bracket the
        // animation removal and layer detaching.
        Tween.createForThread()
                .setRepeating(false);
        frontNode.removeAllAnimations();
        markerNode.removeAllAnimations();
        leftNode.removeAllAnimations();
        rightNode.removeAllAnimations();
        outlineNode.removeAllAnimations();
        // Emptying both layers' sublayers drops the badge, marker and front layers, so later
        // setter or layout calls must attach them again.
        contentNode.removeFromSuperlayer();
        contentNode.setSublayers(null);
        contentNode.removeAllAnimations();
        rootNode.removeFromSuperlayer();
        rootNode.setSublayers(null);
        rootNode.removeAllAnimations();
        Tween.release();
        contentNode.setBitmap(null);
        frontNode.setBitmap(null);
        markerNode.setBitmap(null);
        leftNode.setBitmap(null);
        rightNode.setBitmap(null);
        outlineNode.setText(null);
        images = null;
        listener = null;
        tag = null;
        height = 0;
        width = 0;
        pressOffset = 0;
        revealFraction = 1;
        scrollOffset = 0;
        state = 0;
        selected = false;
        // The sprite is offered back only after every field is reset, so obtain hands out a blank
        // sprite.
        synchronized (pool) {
            pool.offer(this);
        }
    }

    /**
     * Shades from bounds.top down to the reveal line. For bounds top 0, bottom 200 and
     * revealFraction 0.25, the line is at 150, so rows 0 to 150 are shaded.
     */
    public final void drawContent(Canvas canvas) {
        if (revealFraction < 1.0f) {
            float top = bounds.bottom - (bounds.bottom - bounds.top) * revealFraction;
            canvas.drawRect(bounds.left, bounds.top, bounds.right, top, shadowPaint);
        }
    }

    public void setListener(SpriteListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        setBitmap(bitmap, true);
    }

    /**
     * Setting the same bitmap again turns fading off, and updateLayout runs on every call. The
     * inner tween, with repeating set to the fade flag and the accelerate interpolator, wraps only
     * the insertion of contentNode at index 0 under rootNode. Each createForThread is paired with
     * a release.
     */
    public void setBitmap(Bitmap bitmap, boolean fade) {
        if (contentNode.getBitmap() == bitmap) {
            fade = false;
        }
        Tween.createForThread()
                .setRepeating(false);
        contentNode.setBitmap(bitmap);
        updateLayout();
        if (contentNode.getSuperlayer() != rootNode) {
            Tween fadeIn = Tween.createForThread();
            fadeIn.setRepeating(fade);
            fadeIn.setInterpolator(accelerator);
            rootNode.insertSublayer(contentNode, 0);
            Tween.release();
        }
        Tween.release();
    }

    /**
     * Swaps the front bitmap at once when a two-image pair is set; deselecting while wiggle is on
     * removes the "wiggle" animation.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (images != null && images.length >= 2) {
            frontNode.setBitmap(this.selected ? images[1] : images[0]);
        }

        if (wiggleEnabled && !selected) {
            contentNode.removeAnimation("wiggle");
        }
    }

    public void setPressOffset(float pressOffset) {
        this.pressOffset = pressOffset;
    }

    /**
     * Width plus both offsets; for example, width 100 with pressOffset 10 gives 110, of which
     * getStartMargin reports 10 as the leading gap.
     */
    @Override
    public float getSize() {
        return width + pressOffset + scrollOffset;
    }

    @Override
    public float getStartMargin() {
        return pressOffset;
    }

    public void setScrollOffset(float xOffset) {
        scrollOffset = xOffset;
    }

    @Override
    public Layer getNode() {
        return rootNode;
    }

    public void setScaleType(BitmapLayer.ScaleType scaleType) {
        contentNode.setScaleType(scaleType);
    }

    public void setImages(Bitmap[] images) {
        this.images = images;
    }

    /**
     * Maps alpha onto revealFraction clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0; no
     * layer opacity is changed.
     */
    @Override
    public void setAlpha(float alpha) {
        this.revealFraction = Math.min(Math.max(0f, alpha), 1f);
    }

    /**
     * Lays out again only while contentNode is under rootNode or detached. If contentNode is
     * parented elsewhere, the new size is applied at the next setBitmap.
     */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;

        if (contentNode.getSuperlayer() == rootNode
                || contentNode.getSuperlayer() == null) {
            updateLayout();
        }
    }

    /**
     * Lifts the content by amount and drops it back.
     */
    public void hop(int speed, float amount) {
        // Uses the current position as the first and last keyframe and peaks amount units lower in
        // y at the midpoint. For example, position (50,100,0) with amount 20 peaks at (50,80,0).
        float[] position = contentNode.getPosition();
        KeyframeAnimation anim = new KeyframeAnimation(
                Layer.PropertyAnimation.PropertyTarget.POSITION,
                FloatArrayProperty.factory
        );
        anim.setDuration(500);
        anim.setSpeed(speed);
        anim.setKeyframes(new KeyframeAnimation.Keyframe[]{
                new KeyframeAnimation.Keyframe(0, position),
                new KeyframeAnimation.Keyframe(0.5f, new float[]{
                        position[0],
                        position[1] - amount,
                        position[2]
                }),
                new KeyframeAnimation.Keyframe(1.0f, position)
        });
        anim.setInterpolators(new Interpolator[]{
                new DecelerateInterpolator(), new AccelerateInterpolator()
        });

        contentNode.addAnimation(anim, "hop");
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Interface for listening to sprite state.
     */
    public interface SpriteListener {
        /**
         * Called at the start of recycle, before any state is cleared.
         */
        void onRecycling(PageSprite pageSprite);

        /**
         * Called from notifyClick.
         */
        void onClick(PageSprite pageSprite);

        /**
         * Called from notifyLongPress.
         */
        void onLongPress(PageSprite pageSprite);
    }

    /**
     * Interface this class helping the renderer.
     */
    public interface SpriteHost {
        void setSize(float width, float height);

        void setAlpha(float alpha);

        boolean dispatchTouchEvent(MotionEvent ev);

        void setPosition(float x, float y);

        void recycle();

        Object getTag();

        float getPressOffset();

        Layer getTransformNode();

        float getTotalWidth();
    }

    /**
     * Ignores the given rectangle and only matches the front overlay to wiggleEnabled: it either
     * attaches frontNode once and picks its bitmap by selection, or detaches it and stops the
     * "wiggle" animation.
     */
    @Override
    public void layout(float left, float top, float right, float bottom) {

        if (wiggleEnabled) {
            if (frontNode.getSuperlayer() == null) {
                contentNode.addSublayer(frontNode);
            }
            if (images != null && images.length >= 2) {
                frontNode.setBitmap(isSelected() ? images[1] : images[0]);
            }
        } else {
            frontNode.removeFromSuperlayer();
            contentNode.removeAnimation("wiggle");
        }
    }

}
