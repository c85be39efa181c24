/*
 * A LinearLayout that animates its own scroll offset with a Scroller and reports the end of each
 * animated scroll to a ScrollFinishListener. smoothScrollToWithDuration starts the Scroller and
 * invalidates. Each draw calls computeScroll, which applies the Scroller's current position until
 * it is done and then lets finishScroll switch the state to idle on the next frame. A new scroll
 * can start at any time and takes over the running one.
 */
package cn.evvidor.core.common.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import cn.evvidor.core.common.animation.AtanInterpolator;

/**
 * 使用Scroller平滑滚动内容的LinearLayout
 */
public class ScrollLinearLayout extends LinearLayout {

    //初始状态
    public static final int SCROLL_STATE_IDLE = 0;
    //滑动中的状态
    public static final int SCROLL_STATE_DRAGGING = 1;
    //惯性滚动的状态
    public static final int SCROLL_STATE_SETTLING = 2;


    static final Interpolator SCROLL_INTERPOLATOR = new AtanInterpolator();

    private static final Interpolator QUINT_OUT_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    private Scroller scroller;

    /**
     * Set by computeScroll and cleared when a scroll starts, so a redirect knows whether the
     * Scroller's current X has been stepped yet.
     */
    private boolean inComputeScroll = false;
    /**
     * The listener fires on each change of this value back to IDLE.
     */
    private int scrollState = 0;

    private ScrollFinishListener scrollFinishListener;

    public ScrollLinearLayout(Context context) {
        super(context);
        initScroller();
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    private void initScroller() {
        scroller = new Scroller(getContext(), SCROLL_INTERPOLATOR);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        inComputeScroll = true;
        // finishScroll acts only while the state is SETTLING, so the many draws after a scroll
        // ends do not repeat the idle callback.
        if (scroller.isFinished() || !scroller.computeScrollOffset()) {
            finishScroll(true);
            return;
        }
        int oldX = getScrollX();
        int oldY = getScrollY();
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();
        if (oldX != x || oldY != y) {
            scrollTo(x, y);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private final Runnable idleStateRunnable = new Runnable() {
        @Override
        public void run() {
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    /**
     * Scroll current view to a certain offset with duration.
     */
    public final void smoothScrollToWithDuration(int targetX, int targetY, int duration) {
        if (getChildCount() == 0) {
            return;
        }
        boolean ongoing = scroller != null && !scroller.isFinished();
        final int startX;
        // A running scroll is cut off, and its X becomes the new start: the current X after a
        // frame has run, otherwise its start X. Y always comes from getScrollY.
        if (ongoing) {
            // Finish the current scroll:
            if (inComputeScroll) {
                startX = scroller.getCurrX();
            } else {
                startX = scroller.getStartX();
            }
            scroller.abortAnimation();
        } else {
            startX = getScrollX();
        }

        final int startY = getScrollY();
        final int deltaX = targetX - startX;
        final int deltaY = targetY - startY;

        // Nothing to animate, so the view settles at once and goes idle; callers still get the
        // finish callback if a scroll was running.
        if (deltaX == 0 && deltaY == 0) {
            finishScroll(false);
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }

        // An idle change still pending from the last scroll would end this one early.
        removeCallbacks(idleStateRunnable);
        // SETTLING is set before the scroll starts because finishScroll checks it to decide
        // whether to act at all.
        setScrollState(SCROLL_STATE_SETTLING);

        inComputeScroll = false;
        scroller.startScroll(startX, startY, deltaX, deltaY, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }


    private void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        if (newState == SCROLL_STATE_IDLE) {
            if (scrollFinishListener != null) {
                scrollFinishListener.onScrollFinished();
            }
        }
    }

    /**
     * Stop the current scroll, return to the idle state if needed.
     *
     * @param postIdleToNextFrame true to post the idle state change to the next animation frame,
     *                            false to apply it immediately.
     */
    public void finishScroll(boolean postIdleToNextFrame) {
        final boolean inScrolling = scrollState == SCROLL_STATE_SETTLING;
        if (inScrolling && !scroller.isFinished()) {
            // abortAnimation puts the Scroller at its final position, so the view jumps to the
            // target of the scroll being cut off.
            scroller.abortAnimation();
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }
        }
        if (inScrolling) {
            if (postIdleToNextFrame) {
                // 将idle状态的回调放到下一个动画帧
                if (Build.VERSION.SDK_INT > 15) {
                    // Posting means the listener runs after the current draw pass rather than
                    // inside computeScroll.
                    postOnAnimation(idleStateRunnable);
                } else {//< API 16
                    int frameDelay = (int) ValueAnimator.getFrameDelay();
                    postDelayed(idleStateRunnable, frameDelay);
                }
            } else {
                idleStateRunnable.run();
            }
        }
    }

    /**
     * Scroll current view to a certain offset with default duration.
     */
    public final void smoothScrollTo(int targetX, int targetY) {
        // Uses 800 ms, compared with the 300 ms of quickScrollTo in ScrollConstraintLayout.
        smoothScrollToWithDuration(targetX, targetY, 800);
    }

    /**
     * 设置滑动结束监听器
     *
     * @param listener OnScrollFinishListener
     */
    public void setOnScrollFinishListener(ScrollFinishListener listener) {
        // One listener at a time: a new call replaces the old one, and null stops notifications.
        scrollFinishListener = listener;
    }
}
