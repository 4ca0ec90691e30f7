/*
 * Models a tree of drawable layers on an Android Canvas. Each layer keeps model values set by
 * callers and presentation values rebuilt every frame from its keyed animations. Setters store the
 * new model value and, when the obtained Tween reports isRepeating, queue an implicit animation
 * from the old or in-flight value to the new one. advanceFrame drives a frame: updateTree prunes
 * finished animations, copies model into presentation state, lets active animations overwrite it,
 * builds each canvas matrix, recurses with the sublayer transform and sorts sublayers by Z_ORDER;
 * it then reports whether any animation in the tree is still active. renderLayer draws from the
 * presentation state, nesting each child's canvas matrix inside its parent's.
 */
package app.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Pair;
import android.view.animation.AnimationUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

public class Layer {
    /**
     * Parent transform that advanceFrame hands to the tree's top call of updateTree;
     * updatePresentation passes it only as an argument to multiply.
     */
    public static final Matrix4 IDENTITY = new Matrix4();
    /**
     * Sorts the sublayers array at the end of each updateTree, which fixes the drawing order in
     * renderLayer and renderContent; the linked list keeps insertion order.
     */
    public static final Comparator<LinkNode<Layer>> Z_ORDER = new ValueComparator();
    /**
     * Values last stored by the setters; getters, concatenateTransforms and the start values of
     * implicit animations read from here.
     */
    public final LayerState modelState = new LayerState();
    /**
     * Rebuilt every frame by updatePresentation as a copy of modelState with active animations
     * applied; rendering reads only this.
     */
    public final LayerState presentationState = new LayerState();
    /**
     * Written at the end of updatePresentation after the homogeneous divide and handed out live by
     * positionOf.
     */
    public final float[] positionCache = new float[]{ 0, 0, 0 };
    /**
     * After updatePresentation, the parent transform multiplied with this layer's presentation
     * transform; its 3x3 form becomes canvasMatrix.
     */
    public final Matrix4 modelTransform = new Matrix4();
    /**
     * Scratch during updatePresentation: it first holds this layer's own transform, then is
     * overwritten with the sublayer transform pivoted at the anchor, which updateTree passes to
     * every child as its parent transform.
     */
    public final Matrix4 presentationTransform = new Matrix4();
    /**
     * Concatenated onto the canvas in renderLayer; because those calls nest, it applies on top of
     * the parent's matrix.
     */
    public final Matrix canvasMatrix = new Matrix();
    /**
     * Reused buffer for toMatrixValues before canvasMatrix.setValues, so no array is allocated for
     * it per frame.
     */
    public final float[] matrixValues = new float[]{ 1, 0, 0, 0, 1, 0, 0, 0, 1 };

    public Layer superlayer = null;
    /**
     * Holds the same nodes as the linked list that starts at sentinel; the array serves drawing,
     * sorting and the search in removeSublayer, while the list serves the recursive update walks
     * and setSublayers.
     */
    public final GrowableArray<LinkNode<Layer>> sublayers = new GrowableArray<LinkNode<Layer>>((Class) LinkNode.class);
    // Sentinel of the circular doubly linked list of sublayers.
    public final LinkNode<Layer> sentinel = new LinkNode<Layer>();

    /**
     * Key/animation pairs; every insertion goes through putAnimation, which replaces an entry with
     * an equal key, so each key appears at most once.
     */
    public final GrowableArray<Pair<String, LayerAnimation>> animations = new GrowableArray<Pair<String, LayerAnimation>>((Class) Pair.class);

    /**
     * Fills dest and returns it; LayerState copies its four bounds values into it.
     */
    public interface ValueProvider {
        public float[] copyInto(float[] dest);
    }

    /**
     * Only StatefulAnimation implementers move between these states, through startAnimation,
     * finishAnimation and cancelAnimation; those methods never move an animation out of Finished
     * or Canceled.
     */
    public enum AnimationState {
        Idle,
        Running,
        Finished,
        Canceled
    }

    /**
     * A getBeginTime of 0 makes addAnimation call start with the current animation time; isActive
     * and isFinished decide whether applyValue writes values or finishes the animation.
     */
    public interface LayerAnimation {
        public long getBeginTime();
        public boolean isActive(long time);
        public boolean isFinished(long time);
        public AnimationState getState();
        public void start(long beginTime);
    }

    public interface StatefulAnimation {
        public void setState(AnimationState state);
    }

    /**
     * applyValue receives the mutable presentation value for its target: a float array for the
     * array targets, a Matrix4 for TRANSFORM and SUBLAYER_TRANSFORM.
     */
    public interface PropertyAnimation extends LayerAnimation {
        public enum PropertyTarget {
            ALPHA,
            BOUNDS,
            ANCHOR_POINT,
            POSITION,
            SCALE,
            TRANSFORM,
            SUBLAYER_TRANSFORM
        }

        public PropertyTarget getTarget();
        public void applyValue(long time, Object presentationValue);
    }

    /**
     * Children are driven with time measured from the group's begin time, and they are finished or
     * cancelled together with the group.
     */
    public interface AnimationGroup extends LayerAnimation {
        public Collection<LayerAnimation> getAnimations();
    }

    public interface AnimationListener {
        public void onAnimationFinished(Layer.LayerAnimation animation);
        public void onAnimationStopped(Layer.LayerAnimation animation,
                boolean finished);
    }

    /**
     * Node of a circular doubly linked list that is closed through the sentinel.
     */
    static class LinkNode<E> {
        public final E value;

        public LinkNode<E> previous;
        public LinkNode<E> next;

        /**
         * Self-loop: an empty list is a sentinel whose previous and next point to itself; its
         * value stays null and is never read, since every walk stops on reaching it.
         */
        public LinkNode() {
            this.value = null;
            this.previous = this;
            this.next = this;
        }

        public LinkNode(E value, LinkNode<E> previous, LinkNode<E> next) {
            this.value = value;
            this.previous = previous;
            this.next = next;
        }
    }

    /**
     * Set of animatable values: bounds are x, y, width and height, and anchorPoint holds fractions
     * of width and height plus a z value.
     */
    private static class LayerState implements ValueProvider {
        public final float[] opacity = new float[]{ 1.0f };
        public final float[] bounds = new float[]{ 0, 0, 0, 0 };
        public final float[] anchorPoint = new float[]{ 0.5f, 0.5f, 0 };
        public final float[] position = new float[]{ 0, 0, 0 };
        public final float[] scale = new float[]{ 1, 1, 1 };
        public final Matrix4 transform = new Matrix4();
        public final Matrix4 sublayerTransform = new Matrix4();

        @Override
        public float[] copyInto(float[] dest) {
            System.arraycopy(bounds, 0, dest, 0, bounds.length);
            return dest;
        }

        public float[] copyAnchorPoint(float[] dest) {
            System.arraycopy(anchorPoint, 0, dest, 0, anchorPoint.length);
            return dest;
        }

        public float[] copyPosition(float[] dest) {
            System.arraycopy(position, 0, dest, 0, position.length);
            return dest;
        }

        public float[] getPositionCopy() {
            return new float[]{position[0], position[1], position[2]};
        }
    }

    /**
     * Returns the live cache, not a copy; its contents change on each updatePresentation.
     */
    public static float[] positionOf(Layer layer) {
        return layer.positionCache;
    }

    /**
     * Exposes presentationState only through copyInto, which yields the bounds as of the last
     * frame.
     */
    public ValueProvider getPresentation() {
        return presentationState;
    }

    /**
     * retValue must hold at least four floats; it is filled and returned.
     */
    public float[] getBounds(float[] retValue) {
        return modelState.copyInto(retValue);
    }

    public float[] getAnchorPoint(float[] retValue) {
        return modelState.copyAnchorPoint(retValue);
    }

    /**
     * Allocates a new three-element array; the overload below fills one the caller supplies, which
     * needs at least three entries.
     */
    public float[] getPosition() {
        return modelState.getPositionCopy();
    }

    public float[] getPosition(float[] retValue) {
        return modelState.copyPosition(retValue);
    }

    /**
     * Walks the superlayer links recursively; a detached layer is its own root.
     */
    public Layer getRootLayer() {
        if (superlayer != null) {
            return superlayer.getRootLayer();
        }
        return this;
    }

    /**
     * Asks for the tree to be drawn again: passed up to the root layer, whose host redraws.
     */
    public void invalidate() {
        // On the root, root equals this and the call stops here, so the redraw itself can come
        // only from a subclass that overrides this method.
        final Layer root = getRootLayer();
        if (root != this) {
            root.invalidate();
        }
    }

    public Layer getSuperlayer() {
        return superlayer;
    }

    /**
     * Maps point from the other layer's space to this one's: other's chain takes it to its root's
     * space, then the inverse of this layer's chain brings it back. point holds x, y pairs and is
     * changed in place. Both chains are built from model values, so in-flight animations are
     * ignored.
     */
    public float[] convertPointFromLayer(float[] point, Layer other) {
        Matrix otherTransform = new Matrix();
        other.concatenateTransforms(otherTransform);
        otherTransform.mapPoints(point);

        Matrix myTransform = new Matrix();
        concatenateTransforms(myTransform);

        Matrix m0 = new Matrix();
        // If myTransform cannot be inverted, invert returns false and leaves m0 as the identity,
        // so the point stays in root space.
        myTransform.invert(m0);
        m0.mapPoints(point);

        return point;
    }

    /**
     * Reverse direction of convertPointFromLayer: out through this layer's chain to root space,
     * then through the inverse of other's chain.
     */
    public float[] convertPointToLayer(float[] point, Layer other) {
        Matrix myTransform = new Matrix();
        concatenateTransforms(myTransform);
        myTransform.mapPoints(point);

        Matrix otherTransform = new Matrix();
        other.concatenateTransforms(otherTransform);

        Matrix m0 = new Matrix();
        otherTransform.invert(m0);
        m0.mapPoints(point);

        return point;
    }

    /**
     * Draws this layer's content and sublayers without its own matrix or opacity. The translate by
     * minus the bounds origin puts the bounds' top-left at the canvas origin; for example bounds
     * {10, 20, 100, 50} shift drawing by (-10, -20).
     */
    public void renderContent(Canvas canvas) {
        final int canvasState = canvas.save();

        try {
            canvas.translate(-presentationState.bounds[0],
                    -presentationState.bounds[1]);

            drawContent(canvas);

            final int numLayers = sublayers.getSize();
            final LinkNode<Layer>[] items = sublayers.getItems();
            for (int i = 0; i < numLayers; ++i) {
                items[i].value.renderLayer(canvas);
            }
        } finally {
            // Runs even if drawing throws and returns the canvas to its state before the save.
            canvas.restoreToCount(canvasState);
        }
    }

    /**
     * Hook for subclasses, drawn in layer coordinates before the sublayers, so children paint on
     * top of it.
     */
    public void drawContent(Canvas canvas) {
    }

    /**
     * The != check means only a real change queues an implicit animation. The animation is built
     * before the store because it reads the old modelState value as its start.
     */
    public void setOpacity(float opacity) {
        if (modelState.opacity[0] != opacity) {
            addImplicitOpacityAnimation(opacity);

            modelState.opacity[0] = opacity;
        }
    }

    public void setBounds(float x, float y, float width, float height) {
        setBounds(new float[]{ x, y, width, height });
    }

    /**
     * bounds needs at least four entries; the same array is also handed to the implicit animation
     * as its end value.
     */
    public void setBounds(float[] bounds) {
        if (modelState.bounds[0] != bounds[0] ||
                modelState.bounds[1] != bounds[1] ||
                modelState.bounds[2] != bounds[2] ||
                modelState.bounds[3] != bounds[3]) {
            addImplicitBoundsAnimation(bounds);

            System.arraycopy(bounds, 0, modelState.bounds, 0,
                    modelState.bounds.length);
        }
    }

    public void setAnchorPoint(float x, float y, float z) {
        setAnchorPoint(new float[]{ x, y, z });
    }

    /**
     * Same order of steps as setBounds, with three entries.
     */
    public void setAnchorPoint(float[] anchorPoint) {
        if (modelState.anchorPoint[0] != anchorPoint[0] ||
                modelState.anchorPoint[1] != anchorPoint[1] ||
                modelState.anchorPoint[2] != anchorPoint[2]) {
            addImplicitAnchorPointAnimation(anchorPoint);

            System.arraycopy(anchorPoint, 0, modelState.anchorPoint, 0,
                    modelState.anchorPoint.length);
        }
    }

    public void setPosition(float x, float y, float z) {
        setPosition(new float[]{ x, y, z });
    }

    public void setPosition(float[] position) {
        if (modelState.position[0] != position[0] ||
                modelState.position[1] != position[1] ||
                modelState.position[2] != position[2]) {
            addImplicitPositionAnimation(position);

            System.arraycopy(position, 0, modelState.position, 0,
                    modelState.position.length);
        }
    }

    public void setScale(float x, float y, float z) {
        setScale(new float[]{ x, y, z });
    }

    public void setScale(float[] scale) {
        if (modelState.scale[0] != scale[0] ||
                modelState.scale[1] != scale[1] ||
                modelState.scale[2] != scale[2]) {
            addImplicitScaleAnimation(scale);

            System.arraycopy(scale, 0, modelState.scale, 0,
                    modelState.scale.length);
        }
    }

    /**
     * null stands for the identity: the animation then targets a new identity Matrix4 and the
     * model matrix is reset in place.
     */
    public void setTransform(Matrix4 transform) {
        if (transform != null) {
            if (!modelState.transform.equals(transform)) {
                addImplicitTransformAnimation(transform);

                modelState.transform.set(transform);
            }
        } else {
            if (!modelState.transform.isIdentity()) {
                addImplicitTransformAnimation(new Matrix4());

                modelState.transform.setIdentity();
            }
        }
    }

    /**
     * True when any of this layer's own animations is active at time; sublayers are not consulted.
     */
    public boolean hasAnimationsAt(long time) {
        return hasActiveAnimations(animations, time);
    }

    /**
     * Depth-first query over this layer and its linked-list descendants that stops at the first
     * active animation; it changes no state.
     */
    public final boolean updateAnimations(long time) {
        if (hasAnimationsAt(time)) {
            return true;
        }

        LinkNode<Layer> cur = sentinel;

        while ((cur = cur.next) != sentinel) {
            if (cur.value.updateAnimations(time)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Drops finished animations and marks them Finished, so updatePresentation no longer sees
     * them.
     */
    public final void pruneAnimations(long time) {
        removeFinishedAnimations(animations, time);
    }

    /**
     * Must run after the parent's call in the same frame, since parentContentTransform is the
     * parent's presentationTransform as just rebuilt.
     */
    public final void updatePresentation(Matrix4 parentContentTransform,
            long time) {
        // Starts from the model values; animations then overwrite the presentation copies, so a
        // layer with no active animation shows exactly its model state.
        presentationState.opacity[0] = modelState.opacity[0];
        System.arraycopy(modelState.bounds, 0, presentationState.bounds, 0,
                modelState.bounds.length);
        System.arraycopy(modelState.anchorPoint, 0,
                presentationState.anchorPoint, 0,
                modelState.anchorPoint.length);
        System.arraycopy(modelState.position, 0,
                presentationState.position, 0,
                modelState.position.length);
        System.arraycopy(modelState.scale, 0,
                presentationState.scale, 0,
                modelState.scale.length);
        presentationState.transform.set(modelState.transform);
        presentationState.sublayerTransform.set(modelState.sublayerTransform);

        applyPresentationValues(animations,
                presentationState.opacity,
                presentationState.bounds,
                presentationState.anchorPoint,
                presentationState.position,
                presentationState.scale,
                presentationState.transform,
                presentationState.sublayerTransform,
                time);

        // Anchor in layer coordinates is the bounds origin plus the anchor fraction of the size;
        // bounds {10, 20, 100, 50} with anchor {0.5, 0.5, 0} give anchorX 60 and anchorY 45.
        float anchorX = presentationState.bounds[0] +
                presentationState.bounds[2] *
                presentationState.anchorPoint[0];

        float anchorY = presentationState.bounds[1] +
                presentationState.bounds[3] *
                presentationState.anchorPoint[1];

        float anchorZ = presentationState.anchorPoint[2];

        // concatenateTransforms repeats this sequence of transform, scale, anchor and position
        // from modelState; the two must change together or point conversion will disagree with
        // drawing.
        presentationTransform.set(presentationState.transform);
        presentationTransform.scale(presentationState.scale[0],
                presentationState.scale[1],
                presentationState.scale[2]);
        presentationTransform.translate(-anchorX, -anchorY, -anchorZ);
        presentationTransform.preTranslate(presentationState.position[0],
                presentationState.position[1],
                presentationState.position[2]);

        // modelTransform takes the product with the parent transform before presentationTransform
        // is reused below.
        modelTransform.multiply(parentContentTransform,
                presentationTransform);

        // presentationTransform now holds sublayerTransform pivoted at the anchor: translated by
        // minus the anchor and pre-translated by plus the anchor.
        presentationTransform.set(presentationState.sublayerTransform);
        presentationTransform.translate(-anchorX, -anchorY, -anchorZ);
        presentationTransform.preTranslate(anchorX, anchorY, anchorZ);

        toMatrixValues(matrixValues, modelTransform);

        canvasMatrix.setValues(matrixValues);

        // Entries 12 to 14 are divided by entry 15; if entry 15 is zero, the cached values become
        // infinite or NaN.
        final float[] mvp = modelTransform.getValues();
        final float[] positionValue = positionCache;

        positionValue[0] = mvp[12] / mvp[15];
        positionValue[1] = mvp[13] / mvp[15];
        positionValue[2] = mvp[14] / mvp[15];
    }

    /**
     * Per-frame order: prune, rebuild the presentation, recurse over the linked list with this
     * layer's sublayer transform, then sort the array so rendering sees the new z order.
     */
    public final void updateTree(Matrix4 parentContentTransform, long time) {
        pruneAnimations(time);
        updatePresentation(parentContentTransform, time);

        LinkNode<Layer> cur = sentinel;

        while ((cur = cur.next) != sentinel) {
            cur.value.updateTree(presentationTransform, time);
        }

        final int numLayers = sublayers.getSize();
        final LinkNode<Layer>[] items = sublayers.getItems();
        // Only the array is sorted; the linked list keeps insertion order for the update walks.
        Arrays.sort(items, 0, numLayers, Z_ORDER);
    }

    /**
     * Passes IDENTITY as the parent transform, as for a layer with no parent, and one timestamp
     * serves the whole tree. Returns true while any animation in the tree is active, which tells
     * the caller whether another frame is needed.
     */
    public boolean advanceFrame() {
        final long time = AnimationUtils.currentAnimationTimeMillis();

        Tween.clearThread();

        updateTree(IDENTITY, time);

        // Queried after updateTree, so animations pruned this frame no longer count.
        return updateAnimations(time);
    }

    /**
     * removeSublayer clears superlayer when it finds this layer; the second check covers the case
     * where the parent's array did not contain it, so the link is still dropped.
     */
    public void removeFromSuperlayer() {
        if (superlayer != null) {
            superlayer.removeSublayer(this);

            if (superlayer != null) {
                clearSuperlayer();
            }
        }
    }

    /**
     * Each attach queues the fade-in from zero opacity, subject to the Tween and a positive
     * opacity, before the subclass hook runs.
     */
    public final void setSuperlayer(Layer superlayer) {
        this.superlayer = superlayer;

        addImplicitOpacityAnimation();

        onSuperlayerAttached(superlayer);
    }

    public void onSuperlayerAttached(Layer superlayer) {
    }

    /**
     * The hook runs while superlayer still points to the old parent; afterwards every animation on
     * this layer is cancelled and removed, a pending fade-in included.
     */
    public final void clearSuperlayer() {
        onSuperlayerDetached();

        this.superlayer = null;

        removeAllAnimations();
    }

    public void onSuperlayerDetached() {
    }

    /**
     * Replaces all children. Old children are detached first, so a layer that was already a child
     * has no superlayer by the time removeFromSuperlayer runs below and is simply linked again. A
     * null collection leaves an empty list whose sentinel points to itself.
     */
    public void setSublayers(Collection<Layer> layers) {
        LinkNode<Layer> cur = sentinel;

        while ((cur = cur.next) != sentinel) {
            cur.value.clearSuperlayer();
        }

        sublayers.clear();

        LinkNode<Layer> prev = sentinel;

        if (layers != null) {
            sublayers.ensureCapacity(layers.size());

            for (Layer layer : layers) {
                layer.removeFromSuperlayer();

                // next stays null until the following node or the closing step after the loop
                // fills it in.
                LinkNode<Layer> node = new LinkNode<Layer>(layer, prev, null);

                prev.next = node;
                sublayers.add(node);

                layer.setSuperlayer(this);

                prev = node;
            }
        }

        // Closes the circle; with no layers prev is still the sentinel, which restores the
        // self-loop.
        prev.next = sentinel;
        sentinel.previous = prev;
    }

    /**
     * Detaching first means that adding a current child moves it to the end instead of linking it
     * twice.
     */
    public void addSublayer(Layer layer) {
        layer.removeFromSuperlayer();

        LinkNode<Layer> node = new LinkNode<Layer>(layer, sentinel.previous,
                sentinel);

        sublayers.add(node);
        // The old tail must be relinked before sentinel.previous is overwritten, since it is
        // reached through sentinel.previous.
        sentinel.previous.next = node;
        sentinel.previous = node;

        layer.setSuperlayer(this);
    }

    /**
     * index places the node only in the array, which updateTree sorts again by Z_ORDER; in the
     * linked list the node goes to the tail, as in addSublayer.
     */
    public void insertSublayer(Layer layer, int index) {
        layer.removeFromSuperlayer();

        LinkNode<Layer> node = new LinkNode<Layer>(layer, sentinel.previous,
                sentinel);

        sublayers.insert(index, node);
        sentinel.previous.next = node;
        sentinel.previous = node;

        layer.setSuperlayer(this);
    }

    /**
     * Linear search by identity in the array. On a hit the node is removed from both the array and
     * the list and the child is detached; returns false when layer is not a child.
     */
    public boolean removeSublayer(Layer layer) {
        final int numLayers = sublayers.getSize();
        final LinkNode<Layer>[] items = sublayers.getItems();

        LinkNode<Layer> node = null;

        for (int i = 0; i < numLayers; ++i) {
            node = items[i];

            if (node.value == layer) {
                sublayers.removeAt(i);
                node.previous.next = node.next;
                node.next.previous = node.previous;
                layer.clearSuperlayer();

                return true;
            }
        }

        return false;
    }

    /**
     * A begin time of 0 means not yet started, so the animation starts at the current animation
     * time; an existing animation under the same key is replaced and cancelled.
     */
    public void addAnimation(LayerAnimation animation, String animationKey) {
        final long now = AnimationUtils.currentAnimationTimeMillis();

        if (animation.getBeginTime() == 0) {
            animation.start(now);
        }

        putAnimation(animations, animationKey, animation);
    }

    /**
     * Returns false if no animation has this key; otherwise the removed animation is cancelled,
     * together with its children if it is a group.
     */
    public boolean removeAnimation(String animationKey) {
        LayerAnimation animation = takeAnimation(animations, animationKey);

        if (animation != null) {
            cancelAnimation(animation);

            return true;
        }

        return false;
    }

    /**
     * Cancels before clearing, so stateful animations end as Canceled rather than just
     * disappearing.
     */
    public void removeAllAnimations() {
        final int numAnimations = animations.getSize();
        final Pair<String, LayerAnimation>[] items = animations.getItems();

        for (int i = 0; i < numAnimations; ++i) {
            cancelAnimation(items[i].second);
        }

        animations.clear();
    }

    /**
     * Only an Idle StatefulAnimation changes, to Running; calling it every frame has no further
     * effect, because other states are left alone.
     */
    public static void startAnimation(LayerAnimation animation) {
        if (animation instanceof StatefulAnimation) {
            if (animation.getState() == AnimationState.Idle) {
                ((StatefulAnimation)animation).setState(
                        AnimationState.Running);
            }
        }
    }

    /**
     * Idle or Running become Finished, while Finished and Canceled stay, so a cancelled animation
     * is not reported as finished. Group children are finished recursively whether or not the
     * group itself is stateful.
     */
    public static void finishAnimation(LayerAnimation animation) {
        if (animation instanceof StatefulAnimation) {
            switch (animation.getState()) {
            case Idle:
            case Running:
                ((StatefulAnimation)animation).setState(
                        AnimationState.Finished);
                break;
            }
        }

        if (animation instanceof AnimationGroup) {
            for (LayerAnimation child :
                    ((AnimationGroup)animation).getAnimations()) {
                finishAnimation(child);
            }
        }
    }

    /**
     * Mirror of finishAnimation with Canceled as the end state.
     */
    public static void cancelAnimation(LayerAnimation animation) {
        if (animation instanceof StatefulAnimation) {
            switch (animation.getState()) {
            case Idle:
            case Running:
                ((StatefulAnimation)animation).setState(
                        AnimationState.Canceled);
                break;
            }
        }

        if (animation instanceof AnimationGroup) {
            for (LayerAnimation child :
                    ((AnimationGroup)animation).getAnimations()) {
                cancelAnimation(child);
            }
        }
    }

    public static boolean hasActiveAnimations(
            GrowableArray<Pair<String, LayerAnimation>> animations, long time) {
        final Pair<String, LayerAnimation>[] items = animations.getItems();
        final int numAnimations = animations.getSize();

        for (int i = 0; i < numAnimations; ++i) {
            if (items[i].second.isActive(time)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Writes only animations with the given target into presentationValue; the implicit animations
     * use it to read the in-flight value at a given time. A group started at 1000 and evaluated at
     * 1250 passes 250 to its children. An animation that is no longer active but finished is
     * marked Finished; one not yet begun is left alone.
     */
    public static void applyValue(LayerAnimation animation,
            PropertyAnimation.PropertyTarget propertyTarget,
            Object presentationValue, long time) {
        if (animation.isActive(time)) {
            startAnimation(animation);

            if (animation instanceof PropertyAnimation) {
                final PropertyAnimation propertyAnimation =
                        (PropertyAnimation)animation;

                if (propertyAnimation.getTarget() == propertyTarget) {
                    propertyAnimation.applyValue(time, presentationValue);
                }
            } else if (animation instanceof AnimationGroup) {
                final AnimationGroup group = (AnimationGroup)animation;
                final long animationTime = time - group.getBeginTime();

                for (LayerAnimation child : group.getAnimations()) {
                    applyValue(child, propertyTarget, presentationValue,
                            animationTime);
                }
            }
        } else if (animation.isFinished(time)) {
            finishAnimation(animation);
        }
    }

    public static void applyValue(
            GrowableArray<Pair<String, LayerAnimation>> animations,
            PropertyAnimation.PropertyTarget propertyTarget,
            Object presentationValue, long time) {
        final Pair<String, LayerAnimation>[] items = animations.getItems();
        final int numAnimations = animations.getSize();

        for (int i = 0; i < numAnimations; ++i) {
            applyValue(items[i].second, propertyTarget, presentationValue,
                    time);
        }
    }

    /**
     * Same walk as applyValue, but each property animation is routed to the matching presentation
     * value; a null value skips the animations for that target.
     */
    public static void applyPresentationValues(LayerAnimation animation,
            float[] opacity, float[] bounds, float[] anchorPoint,
            float[] position, float[] scale, Matrix4 transform,
            Matrix4 sublayerTransform, long time) {
        if (animation.isActive(time)) {
            startAnimation(animation);

            if (animation instanceof PropertyAnimation) {
                final PropertyAnimation propertyAnimation =
                        (PropertyAnimation)animation;

                switch (propertyAnimation.getTarget()) {
                case ALPHA:
                    if (opacity != null) {
                        propertyAnimation.applyValue(time, opacity);
                    }
                    break;
                case BOUNDS:
                    if (bounds != null) {
                        propertyAnimation.applyValue(time, bounds);
                    }
                    break;
                case ANCHOR_POINT:
                    if (anchorPoint != null) {
                        propertyAnimation.applyValue(time, anchorPoint);
                    }
                    break;
                case POSITION:
                    if (position != null) {
                        propertyAnimation.applyValue(time, position);
                    }
                    break;
                case SCALE:
                    if (scale != null) {
                        propertyAnimation.applyValue(time, scale);
                    }
                    break;
                case TRANSFORM:
                    if (transform != null) {
                        propertyAnimation.applyValue(time, transform);
                    }
                    break;
                case SUBLAYER_TRANSFORM:
                    if (sublayerTransform != null) {
                        propertyAnimation.applyValue(time, sublayerTransform);
                    }
                    break;
                }
            } else if (animation instanceof AnimationGroup) {
                final AnimationGroup group = (AnimationGroup)animation;
                final long animationTime = time - group.getBeginTime();

                for (LayerAnimation child : group.getAnimations()) {
                    applyPresentationValues(child, opacity, bounds,
                            anchorPoint, position, scale, transform,
                            sublayerTransform, animationTime);
                }
            }
        } else if (animation.isFinished(time)) {
            finishAnimation(animation);
        }
    }

    /**
     * Animations run in list order on the same values, so for one target later entries act on what
     * earlier entries left.
     */
    public static void applyPresentationValues(
            GrowableArray<Pair<String, LayerAnimation>> animations,
            float[] opacity, float[] bounds, float[] anchorPoint,
            float[] position, float[] scale, Matrix4 transform,
            Matrix4 sublayerTransform, long time) {
        final Pair<String, LayerAnimation>[] items = animations.getItems();
        final int numAnimations = animations.getSize();

        for (int i = 0; i < numAnimations; ++i) {
            applyPresentationValues(items[i].second, opacity, bounds,
                    anchorPoint, position, scale, transform, sublayerTransform,
                    time);
        }
    }

    /**
     * Replacing in place keeps the old entry's position in the list, and the old animation is
     * cancelled after the swap. key must not be null, since key.equals is called on it.
     */
    public static void putAnimation(
            GrowableArray<Pair<String, LayerAnimation>> animations, String key,
            LayerAnimation value) {
        final int numAnimations = animations.getSize();
        final Pair<String, LayerAnimation>[] items = animations.getItems();

        for (int i = 0; i < numAnimations; ++i) {
            final Pair<String, LayerAnimation> pair = items[i];

            if (key.equals(pair.first)) {
                items[i] = new Pair<String, LayerAnimation>(key, value);

                cancelAnimation(pair.second);

                return;
            }
        }

        animations.add(new Pair<String, LayerAnimation>(key, value));
    }

    /**
     * Removes the first pair with this key and returns its animation without cancelling it;
     * returns null if the key is absent.
     */
    public static LayerAnimation takeAnimation(
            GrowableArray<Pair<String, LayerAnimation>> animations, String key) {
        final int numAnimations = animations.getSize();
        final Pair<String, LayerAnimation>[] items = animations.getItems();

        for (int i = 0; i < numAnimations; ++i) {
            Pair<String, LayerAnimation> pair = items[i];

            if (key.equals(pair.first)) {
                animations.removeAt(i);

                return pair.second;
            }
        }

        return null;
    }

    /**
     * Finished animations are removed and marked Finished. After a removal i stays put and
     * numAnimations drops by one, so slot i is read again.
     */
    public static void removeFinishedAnimations(
            GrowableArray<Pair<String, LayerAnimation>> animations, long time) {
        int numAnimations = animations.getSize();
        final Pair<String, LayerAnimation>[] items = animations.getItems();

        for (int i = 0; i < numAnimations; ) {
            LayerAnimation animation = items[i].second;

            if (animation.isFinished(time)) {
                animations.removeAt(i);
                numAnimations--;

                finishAnimation(animation);
            } else {
                i++;
            }
        }
    }

    // Reduces the 4x4 transform to the 3x3 values of an android.graphics.Matrix.
    public static void toMatrixValues(float[] values, Matrix4 transform) {
        // Entries 0, 4 and 12 form the first row, 1, 5 and 13 the second, and 3, 7 and 15 the
        // third; entries 2, 6, 8 to 11 and 14 are dropped. Values with 1 at entries 0, 5 and 15
        // and 0 elsewhere give {1, 0, 0, 0, 1, 0, 0, 0, 1}.
        final float[] mvp = transform.getValues();

        values[0] = mvp[0];
        values[1] = mvp[4];
        values[2] = mvp[12];
        values[3] = mvp[1];
        values[4] = mvp[5];
        values[5] = mvp[13];
        values[6] = mvp[3];
        values[7] = mvp[7];
        values[8] = mvp[15];
    }

    /**
     * Post-concatenates the chain from this layer up to its root onto retValue, so callers pass a
     * fresh Matrix. It uses modelState rather than presentation values, so in-flight animations
     * are ignored.
     */
    public final void concatenateTransforms(Matrix retValue) {
        Layer rl = this;

        LayerState rs = rl.modelState;

        // This layer's own transform, built in the same order as in updatePresentation.
        Matrix4 contentTransform = new Matrix4();
        contentTransform.set(rs.transform);
        contentTransform.scale(rs.scale[0], rs.scale[1], rs.scale[2]);

        float anchorX = rs.bounds[0] + rs.bounds[2] * rs.anchorPoint[0];
        float anchorY = rs.bounds[1] + rs.bounds[3] * rs.anchorPoint[1];
        float anchorZ = rs.anchorPoint[2];

        contentTransform.translate(-anchorX, -anchorY, -anchorZ);
        contentTransform.preTranslate(rs.position[0], rs.position[1],
                rs.position[2]);

        Matrix transform = new Matrix();
        float[] matrixValues = new float[]{ 1, 0, 0, 0, 1, 0, 0, 0, 1 };

        rl = rl.getSuperlayer();

        while (rl != null) {
            rs = rl.modelState;

            anchorX = rs.bounds[0] + rs.bounds[2] * rs.anchorPoint[0];
            anchorY = rs.bounds[1] + rs.bounds[3] * rs.anchorPoint[1];
            anchorZ = rs.anchorPoint[2];

            // For each ancestor: pivot its sublayerTransform about its anchor, multiply it with
            // the accumulated content transform and post-concatenate the 3x3 result; then start
            // over from the ancestor's own transform.
            Matrix4 sublayerStep = new Matrix4(rs.sublayerTransform);
            sublayerStep.translate(-anchorX, -anchorY, -anchorZ);
            sublayerStep.preTranslate(anchorX, anchorY, anchorZ);
            // A copy is passed because contentTransform is both the receiver and an operand.
            contentTransform.multiply(sublayerStep, new Matrix4(contentTransform));

            toMatrixValues(matrixValues, contentTransform);

            transform.setValues(matrixValues);
            retValue.postConcat(transform);

            contentTransform.set(rs.transform);
            contentTransform.scale(rs.scale[0], rs.scale[1], rs.scale[2]);
            contentTransform.translate(-anchorX, -anchorY, -anchorZ);
            contentTransform.preTranslate(rs.position[0], rs.position[1],
                    rs.position[2]);

            rl = rl.getSuperlayer();
        }

        // The outermost layer's own transform is appended last; for a detached layer this is the
        // only step.
        toMatrixValues(matrixValues, contentTransform);
        transform.setValues(matrixValues);
        retValue.postConcat(transform);
    }

    /**
     * Acts only when the obtained Tween reports isRepeating. The start value is the old model
     * value, overwritten by any in-flight anchor-point animation at the Tween's start time, so the
     * new animation continues from where the old one would be instead of jumping. The fixed key
     * replaces and cancels any pending implicit anchor-point animation.
     */
    public final void addImplicitAnchorPointAnimation(float[] anchorPoint) {
        Tween tween = Tween.obtain();

        if (tween.isRepeating()) {
            float[] presentationValue = new float[]{
                modelState.anchorPoint[0],
                modelState.anchorPoint[1],
                modelState.anchorPoint[2]
            };

            applyValue(animations, PropertyAnimation.PropertyTarget.ANCHOR_POINT,
                    presentationValue, tween.getStartTime());

            InterpolatedProperty animation = new InterpolatedProperty(
                    PropertyAnimation.PropertyTarget.ANCHOR_POINT,
                    FloatArrayProperty.factory, tween.getStartTime(),
                    tween.getDuration(), presentationValue, anchorPoint,
                    tween.getInterpolator());

            putAnimation(animations, "ImplicitAnchorPointAnimationKey",
                    animation);
        }
    }

    /**
     * Same steps as addImplicitAnchorPointAnimation, for the four bounds values.
     */
    public final void addImplicitBoundsAnimation(float[] bounds) {
        Tween tween = Tween.obtain();

        if (tween.isRepeating()) {
            float[] presentationValue = new float[]{
                modelState.bounds[0],
                modelState.bounds[1],
                modelState.bounds[2],
                modelState.bounds[3]
            };

            applyValue(animations, PropertyAnimation.PropertyTarget.BOUNDS,
                    presentationValue, tween.getStartTime());

            InterpolatedProperty animation = new InterpolatedProperty(
                    PropertyAnimation.PropertyTarget.BOUNDS,
                    FloatArrayProperty.factory, tween.getStartTime(),
                    tween.getDuration(), presentationValue, bounds,
                    tween.getInterpolator());

            putAnimation(animations, "ImplicitBoundsAnimationKey", animation);
        }
    }

    /**
     * Same steps for opacity; the start value is copied into a fresh array and the new opacity is
     * wrapped in one.
     */
    public final void addImplicitOpacityAnimation(float opacity) {
        Tween tween = Tween.obtain();

        if (tween.isRepeating()) {
            float[] presentationValue = new float[]{ modelState.opacity[0] };

            applyValue(animations, PropertyAnimation.PropertyTarget.ALPHA,
                    presentationValue, tween.getStartTime());

            InterpolatedProperty animation = new InterpolatedProperty(
                    PropertyAnimation.PropertyTarget.ALPHA,
                    FloatArrayProperty.factory, tween.getStartTime(),
                    tween.getDuration(), new float[]{ presentationValue[0] },
                    new float[]{
                        opacity
                    }, tween.getInterpolator());

            // Shares its key with the attach fade-in, so either one replaces and cancels the
            // other.
            putAnimation(animations, "ImplicitAlphaAnimationKey", animation);
        }
    }

    // Fades the layer in from transparent when it is attached.
    public final void addImplicitOpacityAnimation() {
        // Skipped when opacity is zero or below. Otherwise the model opacity at attach time is the
        // end value of the fade.
        if (modelState.opacity[0] > 0) {
            Tween tween = Tween.obtain();

            if (tween.isRepeating()) {
                InterpolatedProperty animation = new InterpolatedProperty(
                        PropertyAnimation.PropertyTarget.ALPHA,
                        FloatArrayProperty.factory, tween.getStartTime(),
                        tween.getDuration(), new float[]{ 0 },
                        new float[]{ modelState.opacity[0] },
                        tween.getInterpolator());

                putAnimation(animations, "ImplicitAlphaAnimationKey", animation);
            }
        }
    }

    /**
     * Same steps as addImplicitAnchorPointAnimation, for position.
     */
    public final void addImplicitPositionAnimation(float[] position) {
        Tween tween = Tween.obtain();

        if (tween.isRepeating()) {
            float[] presentationValue = new float[]{
                modelState.position[0],
                modelState.position[1],
                modelState.position[2]
            };

            applyValue(animations, PropertyAnimation.PropertyTarget.POSITION,
                    presentationValue, tween.getStartTime());

            InterpolatedProperty animation = new InterpolatedProperty(
                    PropertyAnimation.PropertyTarget.POSITION,
                    FloatArrayProperty.factory, tween.getStartTime(),
                    tween.getDuration(), presentationValue, position,
                    tween.getInterpolator());

            putAnimation(animations, "ImplicitPositionAnimationKey", animation);
        }
    }

    /**
     * Same steps as addImplicitAnchorPointAnimation, for scale.
     */
    public final void addImplicitScaleAnimation(float[] scale) {
        Tween tween = Tween.obtain();

        if (tween.isRepeating()) {
            float[] presentationValue = new float[]{
                modelState.scale[0],
                modelState.scale[1],
                modelState.scale[2]
            };

            applyValue(animations, PropertyAnimation.PropertyTarget.SCALE,
                    presentationValue, tween.getStartTime());

            InterpolatedProperty animation = new InterpolatedProperty(
                    PropertyAnimation.PropertyTarget.SCALE,
                    FloatArrayProperty.factory, tween.getStartTime(),
                    tween.getDuration(), presentationValue, scale,
                    tween.getInterpolator());

            putAnimation(animations, "ImplicitScaleAnimationKey", animation);
        }
    }

    /**
     * Same steps for the transform; the model matrix is copied as the start value, and
     * MatrixState.FACTORY takes the place of the float-array factory.
     */
    public final void addImplicitTransformAnimation(Matrix4 transform) {
        Tween tween = Tween.obtain();

        if (tween.isRepeating()) {
            Matrix4 presentationValue = new Matrix4(modelState.transform);

            applyValue(animations, PropertyAnimation.PropertyTarget.TRANSFORM,
                    presentationValue, tween.getStartTime());

            InterpolatedProperty animation = new InterpolatedProperty(
                    PropertyAnimation.PropertyTarget.TRANSFORM,
                    MatrixState.FACTORY, tween.getStartTime(),
                    tween.getDuration(), presentationValue, transform,
                    tween.getInterpolator());

            putAnimation(animations, "ImplicitTransformAnimationKey", animation);
        }
    }

    /**
     * Concatenates canvasMatrix, opens an alpha layer if needed, draws the content, then draws the
     * sublayers in the array's sorted order; each child nests inside this layer's canvas state.
     */
    public final void renderLayer(Canvas canvas) {
        final int canvasState = canvas.save();

        try {
            canvas.concat(canvasMatrix);

            // An offscreen alpha layer is opened only when opacity is below 1 and the bounds have
            // positive width and height. The alpha is truncated, so opacity 0.5 gives (int) 127.5
            // = 127; opacity 1 or above draws directly.
            if (presentationState.opacity[0] < 1 &&
                    presentationState.bounds[2] > 0 &&
                    presentationState.bounds[3] > 0) {
                canvas.saveLayerAlpha(presentationState.bounds[0],
                        presentationState.bounds[1],
                        presentationState.bounds[0] +
                        presentationState.bounds[2],
                        presentationState.bounds[1] +
                        presentationState.bounds[3],
                        (int)(255 * presentationState.opacity[0]));
            }

            drawContent(canvas);

            final int numLayers = sublayers.getSize();
            final LinkNode<Layer>[] items = sublayers.getItems();

            for (int i = 0; i < numLayers; ++i) {
                items[i].value.renderLayer(canvas);
            }
        } finally {
            // Also pops the saveLayerAlpha layer, compositing it with its alpha, and runs even if
            // drawing throws.
            canvas.restoreToCount(canvasState);
        }
    }
}
