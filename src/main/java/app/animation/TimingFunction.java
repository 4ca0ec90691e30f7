/*
 * Declares getInterpolation, which maps an input value to an eased one, and five shared
 * CubicBezierEasing curves from LINEAR to EASE.
 */
package app.animation;

import app.easing.CubicBezierEasing;

public interface TimingFunction {
    TimingFunction LINEAR = new CubicBezierEasing(0f, 0f, 1f, 1f);
    TimingFunction EASE_IN = new CubicBezierEasing(0.42f, 0f, 1f, 1f);
    TimingFunction EASE_OUT = new CubicBezierEasing(0f, 0f, 0.58f, 1f);
    TimingFunction EASE_IN_OUT = new CubicBezierEasing(0.42f, 0f, 0.58f, 1f);
    TimingFunction EASE = new CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f);

    float getInterpolation(float input);
}
