package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 升级下载进度条：圆角底槽上画渐变色的已完成部分
 */
public class UpgradeGradientColorProgressView extends View {
    private static final int TRACK_COLOR = 0x33FFFFFF;
    private static final int START_COLOR = 0xFFFF7A45;
    private static final int END_COLOR = 0xFFE9305D;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int seekHeight;
    private int maxCount = 100;
    private int currentCount;

    public UpgradeGradientColorProgressView(Context context) {
        super(context);
    }

    public UpgradeGradientColorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpgradeGradientColorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 进度条粗细（像素） */
    public void setSeekHeight(int seekHeight) {
        this.seekHeight = seekHeight;
        invalidate();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = Math.max(0, Math.min(currentCount, maxCount));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = seekHeight > 0 ? Math.min(seekHeight, getHeight()) : getHeight();
        float top = (getHeight() - height) / 2f;
        float radius = height / 2f;
        rect.set(getPaddingLeft(), top, getPaddingLeft() + width, top + height);
        paint.setShader(null);
        paint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (maxCount <= 0 || currentCount <= 0) {
            return;
        }
        rect.right = getPaddingLeft() + width * (float) currentCount / maxCount;
        paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
