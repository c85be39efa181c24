/*
 * Draws a rounded rectangle that fills the whole view with a vertical three-color gradient. It
 * reads its colors and corner radius from the ArcView styleable attributes. onSizeChanged builds
 * the shader from the current height, and onDraw scales the radius with ScreenAdapter.toPx.
 * setColorsAndLabel swaps the colors at runtime and rebuilds the shader only when the view has a
 * height. Measurement honors only exact size specs.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.tv.R;

public class ArcYuanView extends CView {

    private int startColor;//起始颜色
    private int middleColor;//中间颜色
    private int endColor;//结束颜色
    /**
     * Corner radius before ScreenAdapter.toPx scaling; it defaults to 0, which gives square
     * corners.
     */
    private int radius;
    private String label;

    private Paint paint;
    private LinearGradient gradient;

    private int fixedWidth;
    private int fixedHeight;

    public ArcYuanView(Context context) {
        this(context, null);
    }

    public ArcYuanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcYuanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reuses the ArcView styleable, so both views accept the same color attributes, and
        // rectFillet sets the radius here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        startColor = typedArray.getColor(R.styleable.ArcView_sBgColor,
                Color.parseColor("#ff0000"));
        middleColor = typedArray.getColor(R.styleable.ArcView_cBgColor,
                Color.parseColor("#000000"));
        endColor = typedArray.getColor(R.styleable.ArcView_bBgColor,
                Color.parseColor("#ffffff"));

        radius = typedArray.getInteger(R.styleable.ArcView_rectFillet, 0);

        paint = new Paint();
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient goes from the bottom edge to the top, with stops at 0, 0.5 and 1, and it
        // depends on the measured height.
        gradient = new LinearGradient(0, getMeasuredHeight(), 0, 0,
                new int[]{startColor, middleColor, endColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = getWidth();
        float r = getHeight();
        super.onDraw(canvas);

        // Example: a 300x80 view with radius 10 draws a 300x80 rectangle whose x and y corner
        // radii are both toPx(10).
        RectF rectF = new RectF(0f, 0f, s, r);
        canvas.drawRoundRect(rectF, ScreenAdapter.toPx(radius),
                ScreenAdapter.toPx(radius), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width_size = MeasureSpec.getSize(widthMeasureSpec);
        int width_mode = MeasureSpec.getMode(widthMeasureSpec);

        int height_size = MeasureSpec.getSize(heightMeasureSpec);
        int height_mode = MeasureSpec.getMode(heightMeasureSpec);

        // With wrap_content or AT_MOST specs, the stored size keeps its last exact value, which is
        // 0 before any exact spec.
        if (width_mode == MeasureSpec.EXACTLY) {
            fixedWidth = width_size;
        }

        if (height_mode == MeasureSpec.EXACTLY) {
            fixedHeight = height_size;
        }

        // Overrides the size chosen by super.onMeasure.
        this.setMeasuredDimension(fixedWidth, fixedHeight);
    }

    public void setColorsAndLabel(int startColor, int middleColor, int endColor, String label) {
        this.startColor = startColor;
        this.middleColor = middleColor;
        this.endColor = endColor;
        this.label = label;
        // Rebuild the shader so the new colors show once the view has been measured
        if (getMeasuredHeight() > 0) {
            // The parameters hold the same values as the fields just assigned. Before measurement
            // this step is skipped, and onSizeChanged later builds the shader from the updated
            // fields.
            gradient = new LinearGradient(0, getMeasuredHeight(), 0, 0,
                    new int[]{startColor, middleColor, endColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
        // Needed so the new shader is drawn; without it the old colors stay on screen until the
        // next redraw.
        this.invalidate();
    }

}
