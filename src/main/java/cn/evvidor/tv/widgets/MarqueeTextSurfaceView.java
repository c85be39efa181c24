package cn.evvidor.tv.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.evvidor.core.common.display.ScreenAdapter;

/**
 * 顶部滚动字幕：文字从右向左滚过，滚完一遍停 sleepTime 秒后再滚
 */
public class MarqueeTextSurfaceView extends TextView {

    private static final long FRAME = 16;

    private long sleepMillis;
    private float offset;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            offset += ScreenAdapter.toPx(2);
            float textWidth = getPaint().measureText(String.valueOf(getText()));
            invalidate();
            if (offset > getWidth() + textWidth) {
                offset = 0;
                postDelayed(this, sleepMillis);
            } else {
                postDelayed(this, FRAME);
            }
        }
    };

    public MarqueeTextSurfaceView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public MarqueeTextSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /**
     * @param seconds 两遍滚动之间的停顿（秒）
     */
    public void setSleepTime(long seconds) {
        this.sleepMillis = Math.max(0, seconds) * 1000;
    }

    public void startMarquee() {
        removeCallbacks(step);
        running = true;
        offset = 0;
        post(step);
    }

    public void stopMarquee() {
        running = false;
        removeCallbacks(step);
        offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (getHeight() - fm.bottom - fm.top) / 2;
        canvas.drawText(String.valueOf(getText()), getWidth() - offset, baseline, paint);
    }
}
