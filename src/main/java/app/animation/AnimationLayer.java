package app.animation;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <p>An #AnimationLayer instance is a #TreeLayer that can run {@link Animation} instances against
 * its properties.</p>
 */
public abstract class AnimationLayer<LayerClass extends AnimationLayer<LayerClass>> extends TreeLayer<LayerClass> {

    /**
     * Shared by all layers; it detaches whatever an update to the animations map drops or
     * replaces.
     */
    public static PropertyStore.ChangeListener<Map<String, Animation>> animationListener = new AnimationsChangeListener();

    public AnimationLayer() {
        this.setProperty("animationLayer.animations", new LinkedHashMap<String, Animation>());
    }

    /**
     * Committed view, read while rendering; getAnimationMap returns the pending view that add and
     * remove build on.
     */
    public final LinkedHashMap<String, Animation> getAnimations() {
        return getProperty("animationLayer.animations");
    }

    /**
     * Installs a fresh empty map; the listener detaches every old animation and calls onRemoved on
     * those that were Running. The commit sits in finally so the transaction is closed even when
     * the listener throws.
     */
    public void clearAnimations() {
        synchronized (this) {
            Transaction transaction = beginTransaction();
            try {
                setPropertyWithListener(transaction.get(), "animationLayer.animations", new LinkedHashMap<>(), animationListener);
            } finally {
                transaction.commit();
            }
        }
    }

    /**
     * <p>Register an animation with the {@link AnimationLayer}. The animation will be run with the
     * provided key path.</p>
     *
     * <p>Calling this method on an animation that has already been added to a {@link AnimationLayer} instance
     * results in an IllegalStateException thrown.</p>
     *
     * @param keyPath The key path of the animation.
     * @param animation The animation to run.
     */
    public void addAnimation(String keyPath, Animation animation) {
        synchronized (this) {
            Transaction transaction = beginTransaction();

            try {
                // Add, remove and clear never edit the stored map; they copy it and install the
                // copy, so code iterating a map read earlier is not disturbed. An existing entry
                // under keyPath is replaced and the listener detaches it.
                LinkedHashMap<String, Animation> copy = copyAnimations();
                copy.put(keyPath, animation);

                // Throws IllegalStateException unless the animation is Detached, which also
                // rejects adding the same instance twice. It runs before the new map is installed,
                // so a failed add leaves the animations unchanged.
                animation.enqueue();

                setPropertyWithListener(transaction.get(), "animationLayer.animations", copy, animationListener);
            } finally {
                transaction.commit();
            }
        }
    }

    /**
     * <p>Remove the animation registered under the given key path if it is the given animation.</p>
     *
     * @param keyPath The key path of the animation to remove.
     * @param animation The animation expected under the key path.
     */
    public final void removeAnimation(String keyPath, Animation animation) {
        synchronized (this) {
            // check if removal is needed:
            LinkedHashMap<String, Animation> animations = getAnimationMap();
            // Compared by identity: if a different animation now sits under keyPath, it stays.
            // render relies on this when a finished animation was replaced during the frame.
            Animation foundAnimation = animations.get(keyPath);
            if (foundAnimation != animation) {
                return ;
            }

            Transaction transaction = beginTransaction();
            try {
                LinkedHashMap<String, Animation> copy = new LinkedHashMap<>(animations);
                copy.remove(keyPath);

                setPropertyWithListener(transaction.get(), "animationLayer.animations", copy, animationListener);
            } finally {
                transaction.commit();
            }
        }
    }

    /**
     * <p>Fetch the animation registered with this {@link AnimationLayer} under the
     * specified key path.</p>
     *
     * @param keyPath The key path of the animation to look for.
     *
     * @return The animation with the supplied key path, or null if there is none.
     */
    public Animation getAnimation(String keyPath) {
        synchronized (this) {
            return getAnimationMap().get(keyPath);
        }
    }

    /**
     * <p>Return the sublayer time of this layer. This is the earliest absolute time that an event would
     * occur in one of this layer's sublayers.</p>
     * <p>
     * <p>If an animation on a sublayer has to be run at the current time, this method returns 0.</p>
     * <p>
     * <p>If no event is scheduled on this layer or its sublayers, this method returns a negative number.</p>
     */
    public double getSublayerTime() {
        return computeSublayerTime();
    }

    /**
     * <p>Return the next event time starting from the first animation scheduled to start.</p>
     *
     * @return A positive number denoting the earliest time in the future that this {@link AnimationLayer}
     * or its sublayers need to process an event. A negative number indicates no event is
     * scheduled. If the method returns 0, it means that animations have to be started immediately.
     */
    public double getNextEventTime() {
        return computeNextEventTime();
    }

    /**
     * <p>Iterate over the sublayers of this layer and return the smallest next event time among them.
     * Returns 0 as soon as a sublayer needs immediate processing, and -1 if no event is scheduled.</p>
     */
    public final double computeSublayerTime() {
        // First try all the sublayers:
        double minimumEventTime = Double.MAX_VALUE;
        // Zero short-circuits; negative results mean nothing is scheduled and are skipped.
        // Example: sublayer times 5, -1 and 3 give 3; only -1 values give -1.
        Iterator<LayerClass> sublayers = this.sublayerIterator();
        while (sublayers.hasNext()) {
            AnimationLayer sublayer = sublayers.next();
            double nextEventTime = sublayer.computeNextEventTime();
            if (nextEventTime == 0f) {
                return 0f;
            } else if (nextEventTime < 0f) {
                continue;
            }
            minimumEventTime = Math.min(nextEventTime, minimumEventTime);
        }

        return (minimumEventTime == Double.MAX_VALUE)
                ? -1f
                : minimumEventTime;
    }

    public final LinkedHashMap<String, Animation> copyAnimations() {
        return new LinkedHashMap<>(getAnimationMap());
    }

    /**
     * <p>Find the next event time starting from the first animation scheduled to start going down
     * through the hierarchy.</p>
     *
     * @return A positive number denoting the earliest time in the future that this or any of its
     * {@link AnimationLayer} sublayers need to process an event. A negative number indicates no event is
     * scheduled.
     */
    public final double computeNextEventTime() {
        // If this layer requires a change, schedule it immediately, otherwise, continue to the sublayers
        // to find the first event scheduled to occur:
        if (hasPendingChanges())
            return 0f;

        double minimumEventTime = Double.MAX_VALUE;

        // Find the earliest begin time among waiting animations; running or finished ones need processing now.
        for (Animation animation : getAnimations().values()) {
            // Waiting animations with a negative begin time are not scheduled by time and are
            // skipped. Running and Finished ones force 0, the latter because render still has to
            // remove them. Detached ones are ignored.
            Animation.AnimationState state = animation.getState();

            if (state == Animation.AnimationState.Waiting) {
                double beginTime = animation.getBeginTime();
                if (beginTime < 0f) {
                    continue;
                } else {
                    minimumEventTime = Math.min(beginTime, minimumEventTime);
                }
            } else if (state == Animation.AnimationState.Running ||
                    state == Animation.AnimationState.Finished) {
                return 0f;
            }
        }

        // Example: waiting begin times 4 and 2 with a sublayer time of 3 give 2; a sublayer time
        // of 0 wins outright, and -1 is ignored.
        double sublayerEventTime = computeSublayerTime();
        if (sublayerEventTime > 0) {
            minimumEventTime = Math.min(sublayerEventTime, minimumEventTime);
        } else if (sublayerEventTime == 0f) {
            return 0f;
        }

        return (minimumEventTime == Double.MAX_VALUE)
                ? -1f
                : minimumEventTime;
    }

    public Iterator<Animation> animationIterator() {
        return getAnimations().values().iterator();
    }

    public final LinkedHashMap<String, Animation> getAnimationMap() {
        return this.getPendingProperty("animationLayer.animations");
    }

    /**
     * Depth first, this layer before its sublayers. Each Triple records the owning layer and key
     * so the animation can later be removed from the right layer.
     */
    public final void collectFinishing(Clock clock, List<Triple<AnimationLayer<LayerClass>, String, Animation>> finishing) {
        for (Map.Entry<String, Animation> entry : getAnimations().entrySet()) {
            Animation animation = entry.getValue();
            if (animation.getState() == Animation.AnimationState.Running &&
                    animation.canFinish(clock)) {
                finishing.add(new Triple(this, entry.getKey(), animation));
            }
        }

        Iterator<LayerClass> sublayers = sublayerIterator();
        while (sublayers.hasNext()) {
            AnimationLayer sublayer = sublayers.next();
            sublayer.collectFinishing(clock, finishing);
        }
    }

    public <RenderingContextClass> void render(Clock clock, RenderCallback<RenderingContextClass> callback, RenderingContextClass renderingContext) {
        // Actually run the logic to compute the animations with a matching beginTime:
        List<Triple<AnimationLayer<LayerClass>, String, Animation>> starting = new LinkedList<>();
        // Both lists are collected before any state changes, so an animation started in this frame
        // is still Waiting when finishes are collected and cannot finish in the same frame.
        collectStarting(clock, starting);

        List<Triple<AnimationLayer<LayerClass>, String, Animation>> finished = new LinkedList<>();
        collectFinishing(clock, finished);

        for (Triple<AnimationLayer<LayerClass>, String, Animation> tuple : starting) {
            Animation animation = tuple.third;
            synchronized (animation) {
                if (animation.getState() != Animation.AnimationState.Waiting) {
                    continue;
                }
                animation.markRunning();
            }
            animation.onStart();
        }

        for (Triple<AnimationLayer<LayerClass>, String, Animation> tuple : finished) {
            Animation animation = tuple.third;
            synchronized (animation) {
                if (animation.getState() != Animation.AnimationState.Running) {
                    continue;
                }
                animation.markFinished();
            }
            animation.onFinish();
        }

        // The callback runs while finished animations are marked Finished but still registered.
        callback.render(clock, renderingContext);

        // Removal comes last and checks identity, so an animation put under the same key during
        // the callback is kept.
        for (Triple<AnimationLayer<LayerClass>, String, Animation> tuple : finished) {
            tuple.first.removeAnimation(tuple.second, tuple.third);
        }
    }

    /**
     * Picks Waiting animations that canStart accepts, in the same depth-first order as
     * collectFinishing.
     */
    public final void collectStarting(Clock clock, List<Triple<AnimationLayer<LayerClass>, String, Animation>> starting) {
        for (Map.Entry<String, Animation> entry : getAnimations().entrySet()) {
            Animation animation = entry.getValue();
            if (animation.getState() == Animation.AnimationState.Waiting &&
                    animation.canStart(clock)) {
                starting.add(new Triple(this, entry.getKey(), animation));
            }
        }

        Iterator<LayerClass> sublayers = this.sublayerIterator();
        while (sublayers.hasNext()) {
            AnimationLayer sublayer = sublayers.next();
            sublayer.collectStarting(clock, starting);
        }
    }

    public interface RenderCallback<RenderingContextClass> {
        void render(Clock clock, RenderingContextClass renderingContext);
    }

    public static class Triple<E1, E2, E3> {
        public E1 first;
        public E2 second;
        public E3 third;

        public Triple(E1 first, E2 second, E3 third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    /**
     * State moves Detached to Waiting through enqueue, then Waiting to Running and Running to
     * Finished through render; detach returns any state to Detached and reports the one it left.
     */
    public static abstract class Animation {
        public AnimationState state = AnimationState.Detached;

        public abstract double getBeginTime();

        public abstract boolean canStart(Clock clock);

        public abstract boolean canFinish(Clock clock);

        public abstract void onRemoved();

        public abstract void onStart();

        public abstract void onFinish();

        public void markFinished() {
            state = AnimationState.Finished;
        }

        /**
         * Setters call this to refuse changes once enqueue has run and detach has not.
         */
        public void ensureDetached() throws IllegalStateException {
            synchronized (this) {
                if (state != AnimationState.Detached)
                    throw new IllegalStateException();
            }
        }

        public void enqueue() {
            synchronized (this) {
                if (state != AnimationState.Detached) {
                    throw new IllegalStateException();
                }

                state = AnimationState.Waiting;
            }
        }

        public AnimationState detach() {
            synchronized (this) {
                AnimationState oldState = state;
                state = AnimationState.Detached;
                return oldState;
            }
        }

        public AnimationState getState() {
            return state;
        }

        public void markRunning() {
            state = AnimationState.Running;
        }

        public enum AnimationState {
            Detached,
            Waiting,
            Running,
            Finished
        }
    }
}
