/*
 * Animates the layout's own scroll offset with a Scroller. smoothScrollToWithDuration starts a run
 * and sets the state to settling. computeScroll applies the Scroller's position each frame and,
 * once the run ends, calls finishScroll(true), which moves to idle on the next frame through
 * idleRunnable. Entering idle calls the ScrollFinishListener.
 */
package cn.evvidor.core.common.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;
import cn.evvidor.core.common.animation.AtanInterpolator;

/**
 * Convenient base class for defining RelativeLayout that smoothly scrolls its contents.
 */

public class ScrollRelativeLayout extends RelativeLayout {

    public final static int STATE_IDLE = 0;
    public final static int STATE_DRAGGING = 1;
    public final static int STATE_SETTLING = 2;

    static final Interpolator scrollInterpolator = new AtanInterpolator();

    private final static Interpolator easeOutQuintInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Computes (t-1)^5 + 1: 0 at t=0, 1 at t=1 and 0.96875 at t=0.5, so motion slows
            // sharply toward the end.
            return (float)(
                    (t -= 1.0f) * t * t * t * t + 1.0f
            );
        }
    };

    private Scroller scroller;
    private ScrollFinishListener finishListener;
    /**
     * True once computeScroll has advanced the current run, so getCurrX holds a fresh value;
     * cleared when a new run starts.
     */
    private boolean computingScroll = false;
    private int scrollState = STATE_IDLE;

    public ScrollRelativeLayout(Context context) {
        super(context);
        initScroller();
    }

    public ScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public ScrollRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    private void initScroller() {
        scroller = new Scroller(getContext(), scrollInterpolator);
    }

    @Override public void computeScroll() {
        super.computeScroll();
        computingScroll = true;
        // Runs on every draw, also when idle; finishScroll does nothing unless the state is
        // settling.
        if(scroller.isFinished() || !scroller.computeScrollOffset()) {
            finishScroll(true);
            return;
        }
        final int oldX = getScrollX();
        final int oldY = getScrollY();
        final int x = scroller.getCurrX();
        final int y = scroller.getCurrY();
        if(oldX != x || oldY != y) {
            scrollTo(x, y);
        }
        // Schedules the next frame so computeScroll runs again.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Smoothly move the contents to the target position over the given duration.
     */
    public final void smoothScrollToWithDuration(int targetX, int targetY, int duration) {
        if(getChildCount() == 0) {
            return;
        }
        boolean isRunning = scroller != null &&  !scroller.isFinished();
        int currentX, currentY;
        if(isRunning) {
            // Before computeScroll has advanced this run, the start X is taken as the current
            // position.
            currentX = computingScroll?scroller.getCurrX():scroller.getStartX();
            currentY = getScrollY();
            scroller.abortAnimation();
        } else {
            currentX = getScrollX();
            currentY = getScrollY();
        }
        // Example: at (0, 0) with target (0, 300), dx is 0 and dy is 300.
        int dx = targetX - currentX;
        int dy = targetY - currentY;
        if(dx == 0 && dy == 0) {
            // Already at the target: any settling run ends at once and the state is forced to
            // idle, notifying the listener only if it changed.
            finishScroll(false);
            setScrollState(STATE_IDLE);
            return;
        }

        // An idle change still pending from the last scroll would end this one early.
        removeCallbacks(idleRunnable);
        // Settling must be set before the run starts, or finishScroll would skip the idle switch
        // when the run ends.
        setScrollState(STATE_SETTLING);

        computingScroll = false;
        scroller.startScroll(currentX, currentY, dx, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this );
    }

    private void setScrollState(int state) {
        // Repeated states are ignored, so the listener fires once per entry into idle.
        if(scrollState == state) {
            return;
        }
        scrollState = state;
        if(scrollState == STATE_IDLE && finishListener != null) {
            finishListener.onScrollFinished();
        }
    }

    /**
     * Stop any current scroll in progress, such as one started by
     * {@link #smoothScrollTo(int, int)}, and return to the idle state,
     * on the next animation frame when {@code postIdleToNextFrame} is true.
     */
    public void finishScroll(boolean postIdleToNextFrame) {
        boolean wasScrolling = scrollState == STATE_SETTLING;
        if (wasScrolling && !scroller.isFinished()) {

            // Aborting jumps the Scroller to its final position, so the view snaps to the target.
            scroller.abortAnimation();
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }
        }
        if(wasScrolling) {
            if(postIdleToNextFrame) {
                // postOnAnimation needs API 16; older versions wait one frame delay instead.
                if(Build.VERSION.SDK_INT > 15) {
                    postOnAnimation(idleRunnable);
                } else {
                    postDelayed(idleRunnable, ValueAnimator.getFrameDelay());
                }
            } else {
                idleRunnable.run();
            }
        }
    }

    /**
     * Held as one instance so removeCallbacks can cancel a pending idle switch.
     */
    private final Runnable idleRunnable = new Runnable() {
        @Override public void run() {
            setScrollState(STATE_IDLE);
        }
    };

    public final void smoothScrollTo(int targetX, int targetY) {
        smoothScrollToWithDuration(targetX, targetY, 800);
    }

    public void setOnScrollFinishListener(ScrollFinishListener l) {
        finishListener = l;
    }
}
