/*
 * Detaches every animation that an update to the animations map drops or replaces under its key,
 * and calls onRemoved on those that were Running.
 */
package app.animation;

import java.util.Map;

public final class AnimationsChangeListener implements PropertyStore.ChangeListener<Map<String, AnimationLayer.Animation>> {
    @Override
    public void onChange(String keyPath, Map<String, AnimationLayer.Animation> oldAnimations, Map<String, AnimationLayer.Animation> currentAnimations) {
        for (Map.Entry<String, AnimationLayer.Animation> oldEntry : oldAnimations.entrySet()) {
            AnimationLayer.Animation oldAnimation = oldEntry.getValue();
            AnimationLayer.Animation animation = currentAnimations.get(oldEntry.getKey());
            // Identity check: an instance kept under the same key stays attached, but one moved to
            // a different key is still detached.
            if (animation != oldAnimation) {
                AnimationLayer.Animation.AnimationState state = oldAnimation.detach();
                if (state == AnimationLayer.Animation.AnimationState.Running) {
                    oldAnimation.onRemoved();
                }
            }
        }
    }
}
