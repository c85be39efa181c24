/*
 * Rotation animation whose pivot is given either as an absolute offset or through the Animation
 * pivot types, resolved against the view or its parent. The constructors store the angle range and
 * pivot specs, and updatePivot fills absolute pivots right away. initialize resolves every pivot
 * once sizes are known. applyTransformation then interpolates the angle on each frame around the
 * scaled pivot, and setRange can change the angle range between runs.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 可设置旋转点（Pivot）的旋转动画
 */
public class PivotRotateAnimation extends Animation {
    private float fromDegrees;
    private float toDegrees;
    //旋转点的相对位置或绝对位置
    private int pivotXType = ABSOLUTE;
    private int pivotYType = ABSOLUTE;
    private float pivotX;
    private float pivotY;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;

    public PivotRotateAnimation(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        pivotX = 0.0f;
        pivotY = 0.0f;
    }

    public PivotRotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotXType = ABSOLUTE;
        this.pivotYType = ABSOLUTE;
        this.pivotXValue = pivotX;
        this.pivotYValue = pivotY;
        updatePivot();
    }

    /**
     * @param fromDegrees   初始角度
     * @param toDegrees     结束角度
     * @param pivotXType    旋转点X值是绝对or相对位置
     * @param pivotXValue   旋转点X值
     * @param pivotYType    旋转点Y值是绝对or相对位置
     * @param pivotYValue   旋转点Y值
     */
    public PivotRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;

        this.pivotXValue = pivotXValue;
        this.pivotXType = pivotXType;
        this.pivotYValue = pivotYValue;
        this.pivotYType = pivotYType;
        updatePivot();
    }

    /**
     * When inflated from XML attributes, the angle range and the pivots stay at their zero
     * defaults until setRange is called.
     */
    public PivotRotateAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        updatePivot();
    }

    /**
     * Only absolute pivots can be set before sizes are known; relative ones are left for
     * initialize.
     */
    private void updatePivot() {
        if (pivotXType == ABSOLUTE) {
            pivotX = pivotXValue;
        }

        if (pivotYType == ABSOLUTE) {
            pivotY = pivotYValue;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend of the range: 0 to 90 degrees at interpolatedTime 0.5 gives 45.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        float scale = getScaleFactor();
        // A zero pivot means rotating about the top-left corner, so the plain overload is used;
        // otherwise the pivot is multiplied by the animation's scale factor.
        if (pivotX == 0.0f && pivotY == 0.0f) {
            t.getMatrix().setRotate(degrees);
        } else {
            t.getMatrix().setRotate(degrees, pivotX * scale, pivotY * scale);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // resolveSize returns the value unchanged for ABSOLUTE and multiplies it by the matching
        // size otherwise: RELATIVE_TO_SELF 0.5 on a view 200 px wide gives 100.
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }

    /**
     * Set range of rotate
     *
     * @param f from
     * @param t to
     */
    public void setRange(float f, float t) {
        this.fromDegrees = f;
        this.toDegrees = t;
    }
}
