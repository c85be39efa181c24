/*
 * Draws a vertical three-color gradient as a shape with a rounded left end. The left end is a
 * circle whose diameter is the view height, and a rectangle runs from its center to the right
 * edge. Colors come from the ArcView attributes, with defaults applied when they are missing. The
 * shader is rebuilt on each size change, and measurement honors only exact size specs.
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

import cn.evvidor.tv.R;

public class ArcView extends CView {

    private int startColor;//起始颜色
    private int middleColor;//中间颜色
    private int endColor;//结束颜色

    private Paint paint;
    private LinearGradient gradient;

    private int fixedWidth;
    private int fixedHeight;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Any of the three attributes that is missing falls back to its parsed default color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        startColor = typedArray.getColor(R.styleable.ArcView_sBgColor,
                Color.parseColor("#ff0000"));
        middleColor = typedArray.getColor(R.styleable.ArcView_cBgColor,
                Color.parseColor("#000000"));
        endColor = typedArray.getColor(R.styleable.ArcView_bBgColor,
                Color.parseColor("#ffffff"));

        paint = new Paint();
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from the bottom (y = height) up to y = 0, with stops at 0, 0.5 and 1.
        // It depends on the height, so it must be rebuilt whenever the size changes.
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
        // Example: a 200x60 view draws a circle centered at (30,30) with radius 30 and a rectangle
        // from x=30 to 200, so the left half of the circle forms the rounded end.
        float ydm = r / 2f;

        RectF rectF = new RectF(ydm, 0f, s, r);
        canvas.drawCircle(ydm, ydm, ydm, paint);

        //右
        canvas.drawRect(rectF, paint);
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

        // Replaces the size set by super.onMeasure with the stored exact sizes.
        this.setMeasuredDimension(fixedWidth, fixedHeight);

    }

}
