/*
 * Keeps a process-wide FIFO queue of DrawAction commands and renders them one per call onto a
 * canvas the caller supplies. Producers call enqueue; a renderer such as WhiteBoardSurface calls
 * drawNext once per frame, which polls the oldest action and draws it as a black 7-pixel stroke
 * when its type is 1. Actions of any other type are removed from the queue without being drawn.
 */
package cn.evvidor.tv.widgets.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import cn.evvidor.tv.AppInitializer;

import java.util.LinkedList;
import java.util.Queue;

public class DrawActionFactory {

    private static final String TAG = "DrawActionFactory";
    private static volatile DrawActionFactory instance;

    private Paint paint;
    private Context context;
    private Bitmap bitmap;

    private Queue<DrawAction> actionQueue;
    private DrawAction currentAction;

    /**
     * Double-checked lazy singleton; the volatile field makes the fully built instance visible to
     * other threads, and the context comes from AppInitializer.
     */
    public static DrawActionFactory getInstance() {
        if (instance == null) {
            synchronized (DrawActionFactory.class) {
                if (instance == null) {
                    instance = new DrawActionFactory(AppInitializer.getInstance().requireContext());
                }
            }
        }
        return instance;
    }

    public DrawActionFactory(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(7f);
        paint.setStyle(Paint.Style.STROKE);
        actionQueue = new LinkedList<>();
    }

    public void enqueue(DrawAction action) {
        if (actionQueue != null) {
            actionQueue.offer(action);
        }
    }

    /**
     * Returns null when the queue is empty, since poll returns null rather than throwing on an
     * empty queue.
     */
    public DrawAction nextAction() {
        try {
            if (actionQueue != null) {
                DrawAction action = actionQueue.poll();
                return action;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void reset() {

    }

    /**
     * Each call consumes exactly one action, so drawing keeps pace with the caller's frame rate,
     * not with how fast actions are enqueued.
     */
    public void drawNext(Canvas canvas) {
        DrawAction action = nextAction();
        if (action == null) {
            Log.e(TAG, "getBody = null");
            return;
        }
        Log.e(TAG, "getBody");
        if (action.getType() == 1) { //画线
            Log.e(TAG, "drawLine");
            drawLine(canvas, action);
        }
    }

    public void drawLine(Canvas canvas, DrawAction action) {
        canvas.drawLine(action.getX1(), action.getY1(), action.getX2(), action.getY2(), paint);
    }

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
