/*
 * Interpolator base that passes Android's 0–1 input to interpolate as the time, with start 0,
 * delta 1 and duration 1.
 */
package cn.evvidor.core.common.animation;

import android.view.animation.Interpolator;

public abstract class EasingInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return interpolate(input, 0f, 1f, 1f);
    }

    public abstract float interpolate(float time, float start, float delta, float duration);
}
