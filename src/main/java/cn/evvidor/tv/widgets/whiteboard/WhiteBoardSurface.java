/*
 * Runs a background render loop on a SurfaceView. When the surface is created, a thread starts
 * that, about every 20 ms, locks the surface canvas, paints it white, lets DrawActionFactory draw
 * its next queued action into a persistent bitmap and copies that bitmap to the screen. Because
 * the bitmap is never cleared, drawn actions accumulate across frames. surfaceDestroyed stops the
 * loop by clearing running.
 */
package cn.evvidor.tv.widgets.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class WhiteBoardSurface extends SurfaceView
        implements SurfaceHolder.Callback, Runnable {

    private Context context;
    private SurfaceHolder holder;
    private boolean running = false;
    private int mode = 0;
    private Thread renderThread;
    private Canvas canvas;
    private Bitmap bitmap;

    public WhiteBoardSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        // Fixed 1920x1080 backing bitmap, independent of the view's size; any part beyond the
        // visible area is clipped when it is drawn at 0,0.
        bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderThread = new Thread(this);
        running = true;
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            synchronized (holder) {
                canvas = holder.lockCanvas(); //保证每个时刻只有一个线程对canvas进行操作
                drawCanvas(canvas);
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                // With one action consumed per frame, at most about 50 actions per second reach
                // the bitmap.
                Thread.sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void drawCanvas(Canvas canvas) {
        if (canvas != null) {
            canvas.drawColor(Color.WHITE);
            Canvas bitmapCanvas = new Canvas(bitmap);
            DrawActionFactory.getInstance().drawNext(bitmapCanvas);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

}
