/*
 * Composite animation that forwards its lifecycle callbacks to a list of child animations and
 * blends their values. The static applyNamed walks any sequence of animations. It feeds the value
 * through each running PropertyAnimation whose key path matches, and recurses into running nested
 * groups, so a tree of groups is applied depth-first in list order. The onStart, onFinish and
 * onRemoved overrides run the group's own callback before those of its children.
 */
package app.animation;

import java.util.Iterator;
import java.util.LinkedList;

public class AnimationGroup extends TimedAnimation {
    /**
     * Children are applied and notified in list order, and the callbacks cast each one to
     * TimedAnimation.
     */
    public LinkedList<AnimationLayer.Animation> children = new LinkedList<>();

    public <E> E applyNamed(Clock clock, String keyPath, E value) {
        return applyNamed(children.iterator(), clock, keyPath, value);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // Snapshot the children first so a callback that adds or removes children cannot disturb
        // the loop. Every child must also be an TimedAnimation, or toArray throws ArrayStoreException.
        TimedAnimation[] animations = children.toArray(new TimedAnimation[children.size()]);
        for (TimedAnimation animation : animations) {
            animation.onRemoved();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TimedAnimation[] animations = children.toArray(new TimedAnimation[children.size()]);
        for (TimedAnimation animation : animations) {
            animation.onStart();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        TimedAnimation[] animations = children.toArray(new TimedAnimation[children.size()]);
        for (TimedAnimation animation : animations) {
            animation.onFinish();
        }
    }

    /**
     * Each match receives the previous result: with value 0, a first child yielding 10 and a
     * second adding 5 give 15. Animations that are not Running, and types other than
     * PropertyAnimation and AnimationGroup, leave the value unchanged.
     */
    public static <A extends AnimationLayer.Animation, E> E applyNamed(Iterator<A> animations, Clock clock, String keyPath, E value) {
        while (animations.hasNext()) {
            AnimationLayer.Animation animation = animations.next();
            AnimationLayer.Animation.AnimationState state = animation.getState();
            if (state == AnimationLayer.Animation.AnimationState.Running) {
                if (animation instanceof PropertyAnimation) {
                    PropertyAnimation<E> propertyAnimation = (PropertyAnimation<E>) animation;
                    if (propertyAnimation.getKeyPath().equals(keyPath)) {
                        value = propertyAnimation.computeValue(clock, value);
                    }
                } else if (animation instanceof AnimationGroup) {
                    AnimationGroup animationGroup = (AnimationGroup) animation;
                    value = animationGroup.applyNamed(clock, keyPath, value);
                }
            }
        }
        return value;
    }
}
