/*
 * Image view that spins continuously as a playback indicator, driven by one infinite
 * ObjectAnimator on the rotation property and a three-value state field. toggleState cycles from
 * idle to playing, then to paused, then back to playing. playRotation starts or resumes the spin
 * but never pauses it. stopRotation ends the spin and returns the view to idle.
 */
package cn.evvidor.tv.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import cn.evvidor.core.common.widgets.CImageView;

public class RotateImageView extends CImageView {
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_IDLE = 3;

    /**
     * Public and writable, so outside code can change it without touching the animator.
     */
    public int state;
    private ObjectAnimator rotationAnimator;

    public RotateImageView(Context context) {
        super(context);
        initAnimator();
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimator();
    }

    private void initAnimator() {
        state = STATE_IDLE;
        // One full turn every 4000 ms at constant speed, which is 90 degrees per second,
        // restarting from 0 forever.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        rotationAnimator.setDuration(4000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    public void toggleState() {
        if (state == STATE_IDLE) {
            rotationAnimator.start();
            state = STATE_PLAYING;
        } else if (state == STATE_PAUSED) {
            resumeRotation();
            state = STATE_PLAYING;
        } else if (state == STATE_PLAYING) {
            pauseRotation();
            state = STATE_PAUSED;
        }
    }

    public void playRotation() {
        if (state == STATE_IDLE) {
            rotationAnimator.start();
            state = STATE_PAUSED;
        } else if (state == STATE_PAUSED) {
            resumeRotation();
        }
    }

    public void resumeRotation() {
        // Animator pause and resume exist from KITKAT on; older systems fall back to end, which
        // jumps to the final angle, and start, which spins again from 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rotationAnimator.resume();
        } else {
            rotationAnimator.start();
        }
    }

    public void pauseRotation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rotationAnimator.pause();
        } else {
            rotationAnimator.end();
        }
    }

    /**
     * end stops the infinite animator; clearAnimation also drops any view Animation attached to
     * this image.
     */
    public void stopRotation() {
        rotationAnimator.end();
        state = STATE_IDLE;
        clearAnimation();
    }
}
