/*
 * Draws a playback seek bar from a nine-patch track, a nine-patch filled section, a dot thumb and
 * elapsed/total time text, with every position passed through scaleX. setPlayer stores an
 * IMediaPlayer, reads its duration and starts a background thread. Every 100 ms that thread turns
 * the player position into progressRatio and progressPx, reports it to the SeekTimeListener and
 * posts a redraw, but skips these updates while a seek is in progress. seekForward and
 * seekBackward move progressPx in fixed steps with seeking set, and finishSeek clears the flag and
 * passes the chosen position to onSeekFinished. Bitmaps are decoded in onAttachedToWindow and
 * recycled in onDetachedFromWindow, which also stops the thread.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.tv.R;
import cn.braletor.terminalsdk.base.utils.DimenUtils;
import cn.braletor.terminalsdk.base.utils.TimeUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveSeekBar extends CTextView {

    private Paint paint;
    private Bitmap progressBitmap, secondaryProgressBitmap, timeBitmap, dotBitmap;
    private NinePatch progressPatch, secondaryProgressPatch;
    private int playState = 0;
    private Context context;

    private SeekTimeListener seekTimeCallback;
    private IMediaPlayer mediaPlayer;
    /**
     * Read on every pass of the update loop; it is cleared by stopUpdates, by onDetachedFromWindow
     * and by setPlayer before a new thread starts.
     */
    private volatile boolean running = false;
    private long seekPosition = 0;
    /**
     * Fraction of the duration played; the update loop clamps it to 0..1.
     */
    private float progressRatio = 0;
    /**
     * Thumb offset in pixels from getQiuLeftPx(), kept equal to scaleX(trackWidthDp) *
     * progressRatio.
     */
    private float progressPx = 0;
    private long duration = 0;
    private volatile Thread progressThread;
    /**
     * While true, the update loop leaves the progress fields alone, so seek steps are not
     * overwritten by the player position.
     */
    private volatile boolean seeking = false;
    private int lastState = 0;

    public LiveSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        paint = new Paint();
        paint.setAntiAlias(true);
        progressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.player_seek_progress2);
        secondaryProgressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.player_seek_progress1);
        timeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.player_seek_time);
        dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.player_seek_dian);
        // Scaled to a getQiuPx() square, so the source Rect (0, 0, qiu, qiu) in onDraw covers the
        // whole bitmap.
        dotBitmap = scaleBitmap(dotBitmap,getQiuPx(),getQiuPx());

	    progressPatch = new NinePatch(progressBitmap,progressBitmap.getNinePatchChunk(),null);
	    secondaryProgressPatch = new NinePatch(secondaryProgressBitmap,secondaryProgressBitmap.getNinePatchChunk(),null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing running and interrupting the thread wakes the loop from its sleep, and it then
        // exits on its next check.
        running = false;
        if (progressThread != null) {
            progressThread.interrupt();
        }
        progressThread = null;
        mediaPlayer = null;
        paint = null;
        if (progressBitmap != null) {
            progressBitmap.recycle();
        }
        progressBitmap = null;
        if (secondaryProgressBitmap != null) {
            secondaryProgressBitmap.recycle();
        }
        secondaryProgressBitmap = null;
        if (timeBitmap != null) {
            timeBitmap.recycle();
        }
        timeBitmap = null;
        if (dotBitmap != null) {
            dotBitmap.recycle();
        }
        dotBitmap = null;
        progressPatch = null;
        secondaryProgressPatch = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
		drawProgressTrack(canvas);
	    // Drawn over the track; its right edge follows progressRatio.
	    drawSecondaryProgress(canvas,progressRatio);

        paint.setColor(Color.WHITE);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int qiu = getQiuPx();
        // Centers the thumb on progressPx + getQiuLeftPx() horizontally and on scaleX(77)
        // vertically. If scaleX returned its argument, progressPx 0 would give left 171 - 19 = 152
        // and right 171 + 19 = 190.
        canvas.drawBitmap(dotBitmap,
               new Rect(0, 0, qiu, qiu),
               new Rect((int) (progressPx + getQiuLeftPx()-qiu/2), scaleX(77) - qiu/2, (int) (progressPx + qiu/2 + getQiuLeftPx()), scaleX(77) + qiu/2), paint);

        paint.setTextSize(scaleX(24));
        try{
            if (playState == 1) {

            } else if (playState == 0) {
                // The elapsed time starts 20 scaled units past the track end, and the dimmer total
                // starts 92 units after that.
                int startX = getRightPx() + scaleX(20);
                int endX = startX + scaleX(92);
                int y = scaleX(82);
                if (mediaPlayer == null) {
                    paint.setColor(Color.WHITE);
                    canvas.drawText("00:00:00", startX, y, paint);
                    paint.setColor(0x40FFFFFF);
                    canvas.drawText(" / 00:00:00", endX, y, paint);
                } else {
                    paint.setColor(Color.WHITE);
                    // Shows the duration instead of the position once the position reaches it, so
                    // elapsed never reads past total.
                    if(mediaPlayer.getCurrentPosition()>=duration){
                        canvas.drawText(TimeUtil.formatTime(duration), startX, y, paint);
                    }else{
                        canvas.drawText(TimeUtil.formatTime(mediaPlayer.getCurrentPosition()), startX, y, paint);
                    }

                    paint.setColor(0x40FFFFFF);
                    canvas.drawText(" / " + TimeUtil.formatTime(duration), endX, y, paint);
                }
            }

        }catch (Exception exception){}


        // The superclass draws its own text last, on top of the bar.
        super.onDraw(canvas);
    }

    private int getLeftPx() {
        return scaleX(170);
    }

	public void drawProgressTrack(Canvas canvas){
		progressPatch.draw(canvas,new Rect(getLeftPx(),scaleX(70),getRightPx(),scaleX(83)));
	}

	public void drawSecondaryProgress(Canvas canvas,float seconders){
		// Right edge = (getRightPx() - scaleX(160)) * ratio + scaleX(160). At width 1920 with unit
		// scale, getRightPx() is 1590, so ratio 0.5 gives 1430 * 0.5 + 160 = 875. Ratio 1 reaches
		// the track end.
		secondaryProgressPatch.draw(canvas,new Rect(getLeftPx(),scaleX(69),
				(int)((getRightPx()-scaleX(160))*seconders)+scaleX(160),scaleX(84)));
	}

    private int getRightPx() {
        // Leaves scaleX(330) at the right for the time text.
        return getWidth() - scaleX(330);
    }

    private int getQiuPx(){
        return scaleX(38);
    }

    private int getQiuLeftPx(){
        return getLeftPx() + 1;
    }

    /**
     * Zeroes the progress and stops the thread, but keeps mediaPlayer and duration.
     */
    public void reset() {
        progressRatio = 0;
        progressPx = 0;

        stopUpdates();
    }

    public void setSeekTimeCallback(SeekTimeListener seekTimeCallback) {
        this.seekTimeCallback = seekTimeCallback;
    }


    public void setPlayer(Object player) {
        if (player instanceof IMediaPlayer) {
            this.mediaPlayer = (IMediaPlayer) player;

            // Blocks the calling thread for the 100 ms sleep below.
            running = false;

            // give a running update loop time to exit
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }

            if (this.mediaPlayer == null) return;
            playState = 0;

            // A zero or negative duration keeps the previous value; the update loop reads it again
            // later.
            if (this.mediaPlayer.getDuration() > 0) {
                duration = this.mediaPlayer.getDuration();
            }
            running = true;

            // Once progressThread points at the new thread, the old loop fails its identity check
            // and stops even if it missed the running flag.
            if (progressThread != null) {
                progressThread.interrupt();
            }
            progressThread = null;
            progressThread = new Thread(progressUpdater);
            progressThread.start();
        }
    }

    public void stopUpdates(){
        running = false;
        if (progressThread != null && !progressThread.isInterrupted()) {
            progressThread.interrupt();
        }
    }
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Only the thread currently stored in progressThread keeps looping.
            while (running && Thread.currentThread() == progressThread) {
                // Any Throwable, including the interrupt from sleep, is swallowed, so the loop
                // ends only when running becomes false or progressThread no longer refers to it.
                try {
                    // Uses the same lock as seekForward and seekBackward, so a seek step and a
                    // progress update never interleave.
                    synchronized (LiveSeekBar.this) {
                    if (!seeking) {
                        if (playState == 1) {
                            if (running) {

                            }
                        } else if (playState == 0) {
                            if (mediaPlayer != null && running) {
                                // re-read the duration when unknown or longer than six hours
                                if (duration <= 0 || duration > (3600 * 6 * 1000)) {
                                    duration = mediaPlayer.getDuration();
                                }

                                // For example, 30000 ms of a 120000 ms duration gives 0.25, and
                                // with unit scale progressPx becomes 0.25 * 1420 = 355.
                                progressRatio =  (float) mediaPlayer.getCurrentPosition()/duration;
                                if (mediaPlayer != null) {
                                    seekPosition = mediaPlayer.getCurrentPosition();
                                }
                                if (seekTimeCallback != null) {
                                    seekTimeCallback.onProgressUpdate(seekPosition);
                                }
                                progressPx=scaleX(trackWidthDp)*progressRatio;
                            }
                        }

                        // Keeps the thumb inside the track and the ratio consistent with it.
                        if (progressPx > scaleX(trackWidthDp)) {
                            progressPx = scaleX(trackWidthDp);
                            progressRatio = 1;
                        }
                        if (progressPx < 0) {
                            progressPx = 0;
                            progressRatio = 0;
                        }
                    }
                    }
                    postInvalidate();
                    Thread.sleep(100);
                } catch (Throwable e) {
                }
            }
        }
    };

    /**
     * Pixel travel that maps a position onto the track; maxOffsetDp caps forward seeking slightly
     * short of that.
     */
    private int trackWidthDp = 1420;
    private int maxOffsetDp = 1410;
    public synchronized void seekForward() {
        seeking = true;
        // Each step is 0.4% of the track, about 5.68 px at unit scale, so 250 steps cross it.
        // seekPosition scales back to milliseconds, for example 710 px of 1420 with a 3600000 ms
        // duration gives 1800000.
        progressPx += 0.004 * scaleX(trackWidthDp);
        if (progressPx > scaleX(maxOffsetDp)) {
            progressPx = scaleX(maxOffsetDp);
        }
        progressRatio = progressPx / scaleX(trackWidthDp);

        if (playState == 1) {

        } else if (playState == 0) {
            if (mediaPlayer != null) {
                seekPosition = (long) ((progressPx * duration) / (scaleX(trackWidthDp)));
            }
        }
    }

    String timeText = "";

    public synchronized void seekBackward() {
        seeking = true;
        // Stops at 0, while forward steps stop at scaleX(maxOffsetDp).
        progressPx -= 0.004 * scaleX(trackWidthDp);
        if (progressPx < 0) {
            progressPx = 0;
        }
        progressRatio = progressPx / scaleX(trackWidthDp);

        if (playState == 1) {

        } else if (playState == 0) {
            if (mediaPlayer != null) {
                seekPosition = (long) ((progressPx * duration) / (scaleX(trackWidthDp)));
            }
        }
    }

    /**
     * Not synchronized; clearing seeking lets the update loop overwrite progress again from the
     * player on its next pass.
     */
    public void finishSeek() {
        seeking = false;
        if (seekTimeCallback != null) {
            seekTimeCallback.onSeekFinished(seekPosition);
        }
    }

    public boolean isSeeking() {
        return seeking;
    }

    public int scaleX(int res) {
        // The horizontal scale factor from DimenUtils is applied to every coordinate, vertical
        // ones included.
        return DimenUtils.scaleWidthDefault(res);
    }

    public int scaleY(int res) {
        // Also delegates to a width-based DimenUtils scale.
        return DimenUtils.scaleWidth(res);
    }

    public Bitmap scaleBitmap(Bitmap origin, int newWidth,int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float)newWidth)/width;
        float scaleHeight = ((float) newHeight)/height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth,scaleHeight);
        // The matrix resizes the whole source; true enables filtering for smoother scaling.
        Bitmap newBM = Bitmap.createBitmap(origin,0,0,width,height,matrix,true);
        return newBM;
    }


    /**
     * onProgressUpdate is called from the update thread, not the UI thread, with the current
     * position in milliseconds. onSeekFinished runs on whichever thread calls finishSeek.
     */
    public interface SeekTimeListener {
        void onProgressUpdate(long currentMilis);

        void onSeekFinished(long milis);
    }
}
