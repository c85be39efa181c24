/*
 * Draws a loading bar beneath the view's text: a background strip across the full width, and a
 * second image that slides left to right while fading in toward mid-track and out again. Bitmaps
 * and paint are made on attach and released on detach, and onDraw draws neither bitmap while any
 * of them is null. startLoading, allowed only once attached, runs a thread that advances offset
 * and calls postInvalidate; stopLoading and detaching end that thread.
 */
package cn.evvidor.tv.ui.player.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.tv.R;
import cn.evvidor.core.common.focus.Logger;

/**
 * 播放器模块，加载滚动条
 */
public class LoadingBar extends CTextView {

    private static final String TAG = "LoadingBar";
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    String name = "";
    private Paint paint;
    /**
     * The animation loop exits once this field names another thread, so after a restart only the
     * newest thread animates.
     */
    private volatile Thread animThread;
    private volatile boolean running = false;
    private boolean attached = false;

    public LoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.player_pre_1);
        rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.player_pre_2);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 滚动动画
     */
    private int offset = 0;
    private int step = 60;
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass moves the slider 60 px and redraws, roughly every 80 ms; an interrupt only
            // cuts the sleep short, and the loop ends at the next check of running or animThread.
            while (running && animThread == Thread.currentThread()) {
                offset += step;
                // In a 400 px wide view offset goes 60, 120 ... 360, then 420 passes the width and
                // wraps to 0.
                if (offset > getWidth()) {
                    offset = 0;
                }

                postInvalidate();

                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                }
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {

        if (paint != null && leftBitmap != null && rightBitmap != null) {

            paint.setAlpha(0xff);
            // The background bitmap is stretched to the full view width and squeezed into the band
            // between scale(5) and scale(8).
            canvas.drawBitmap(leftBitmap, new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight()), new Rect(0, scale(5), getWidth(), scale(8)),
                    paint);

            // Beyond the last position where the slider fits fully inside the view, it is drawn at
            // a fixed faint alpha of 20.
            if (offset > getWidth() - rightBitmap.getWidth()) {
                paint.setAlpha(20);
            } else {
                // With a track of 400 - 100 = 300, offset 0 or 300 gives tmp 0 and alpha 0; offset
                // 150 gives tmp 150 and alpha 150*255/300*2 = 254, the brightest point.
                int tmp = (getWidth() - rightBitmap.getWidth()) / 2 - Math.abs(offset - (getWidth() - rightBitmap.getWidth()) / 2);

                paint.setAlpha(tmp * 255 / (getWidth() - rightBitmap.getWidth()) * 2);
            }

            canvas.drawBitmap(rightBitmap, new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight()),
                    new Rect(offset, scale(5), offset + rightBitmap.getWidth(), scale(8)), paint);
        }
        super.onDraw(canvas);
    }

    /**
     * 开始播放动画
     */
    public void startLoading() {

        if (!attached) {
            Logger.logError(TAG, " LoadingBar has not been attached to ParentView , " + "can not start loading now !");
            return;
        }

        // Clearing running and waiting one frame blocks the caller for 80 ms, so a previous thread
        // can see the stop before running is set again.
        running = false;
        try {
            Thread.sleep(80);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        running = true;
        animThread = new Thread(animRunnable);
        animThread.start();
    }

    /**
     * 停止加载动画
     */
    public void stopLoading() {
        running = false;
        if (animThread != null && !animThread.isInterrupted())
            animThread.interrupt();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        running = false;
        if (animThread != null) {
            animThread.interrupt();
        }
        animThread = null;
        // Nulling these along with the paint makes a late redraw from the ending thread draw no
        // bitmaps.
        if (rightBitmap != null) {
            rightBitmap.recycle();
        }
        if (leftBitmap != null) {
            leftBitmap.recycle();
        }
        rightBitmap = null;
        leftBitmap = null;
        paint = null;
    }

    public int scale(int value) {
        return ScreenAdapter.toPx(value);
    }
}
