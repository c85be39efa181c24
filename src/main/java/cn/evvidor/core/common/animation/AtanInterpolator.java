/*
 * Ease-in curve atan(10·x²)/atan(10): flat at the start, then a steep rise that levels off at 1.
 */
package cn.evvidor.core.common.animation;

public class AtanInterpolator extends EasingInterpolator {
    private float exponent = 2F;
    private float tension = 10F;
    private double scale;

    public AtanInterpolator() {
        initScale();
    }

    private void initScale() {
        // Normalizing factor, so input 1 maps to exactly 1.
        scale = 1 / Math.atan(tension);
    }

    /**
     * Overriding the base version breaks the loop of base getInterpolation calling interpolate,
     * which calls back here.
     */
    @Override
    public float getInterpolation(float input) {
        return (float) (Math.atan(tension * Math.pow(input, exponent)) * scale);
    }

    @Override
    public float interpolate(float time, float start, float delta, float duration) {
        // Turns elapsed time into a 0..1 fraction; e.g. time 50 of duration 100 gives 0.5, then
        // atan(2.5)/atan(10) ≈ 0.81.
        return start + delta * getInterpolation(1f - ((duration - time) / duration));
    }

}
