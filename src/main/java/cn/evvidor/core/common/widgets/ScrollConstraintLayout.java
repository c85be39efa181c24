/*
 * A ConstraintLayout that animates its own scroll offset with a Scroller, and on top of that
 * tracks a header scroll with two positions. scrollDown brings the content below the header into
 * view, and scrollBack or resetScroll return to the top. smoothScrollTo starts the Scroller and
 * invalidates. Each draw then calls computeScroll, which applies the Scroller's position until it
 * finishes, after which finishScroll posts the switch to idle and the ScrollFinishListener is
 * told. A new scroll may start at any time and takes over the running one.
 */
package cn.evvidor.core.common.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import cn.evvidor.core.common.animation.AtanInterpolator;
import cn.evvidor.core.common.display.ScreenAdapter;

/**
 * 使用Scroller平滑滚动内容的ConstraintLayout
 */
public class ScrollConstraintLayout extends ConstraintLayout {

    //初始状态
    public static final int SCROLL_STATE_IDLE = 0;
    //滑动中的状态
    public static final int SCROLL_STATE_DRAGGING = 1;
    //惯性滚动的状态
    public static final int SCROLL_STATE_SETTLING = 2;


    /**
     * Gates only canScrollDown and canScrollBack; scrollDown and the smooth-scroll methods still
     * move the view while it is false.
     */
    public boolean scrollEnabled = true;
    /**
     * Target Y of the last scrollDown, and 0 at the top. canScrollDown and canScrollBack read it
     * instead of getScrollY, so it reflects the requested end point while the animation is still
     * running.
     */
    public int scrollPosition = 0;
    public int baseWidth = ScreenAdapter.toPx(1080);
    /**
     * Duration in milliseconds used by quickScrollTo; the two-argument smoothScrollTo uses 800
     * instead.
     */
    public final int defaultDuration = 300;
    /** 页面从滚动距离里扣掉的额外距离，由页面按布局设置；scrollDown 把它加回头部的高度 */
    public int extraOffset = 0;
    /** 最多向下滚动的距离（一屏） */
    public int maxScrollHeight = ScreenAdapter.toPx(1080);

    /**
     * True once computeScroll has run since the last startScroll. smoothScrollTo uses it to pick
     * the X at which a running scroll is cut off.
     */
    private boolean inComputeScroll = false;
    private int scrollState = 0;

    private Scroller scroller;
    private ScrollFinishListener scrollFinishListener;

    public ScrollConstraintLayout(Context context) {
        super(context);
        initScroller();
    }

    public ScrollConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public ScrollConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    public boolean disableScroll() {
        // Returns true only when the call changed the setting; enableScroll does the same the
        // other way.
        if (scrollEnabled) {
            scrollEnabled = false;
            return true;
        }
        return false;
    }

    public boolean enableScroll() {
        if (!scrollEnabled) {
            scrollEnabled = true;
            return true;
        }
        return false;
    }

    static final Interpolator SCROLL_INTERPOLATOR = new AtanInterpolator();

    private static final Interpolator QUINT_OUT_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private void initScroller() {
        scroller = new Scroller(getContext(), SCROLL_INTERPOLATOR);
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        inComputeScroll = true;
        // This runs on every draw, whether or not a scroll is under way. finishScroll does nothing
        // unless the state is SETTLING, so the listener is told once per scroll.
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
        // Asking for another frame keeps computeScroll running until the Scroller is done.
        ViewCompat.postInvalidateOnAnimation(this);
    }


    /**
     * Scroll current view to a certain offset with the default short duration.
     */
    public void quickScrollTo(int targetX, int targetY) {
        smoothScrollTo(targetX, targetY, defaultDuration);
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
    public final void smoothScrollTo(int targetX, int targetY, int duration) {
        if (getChildCount() == 0) {
            return;
        }
        boolean ongoing = scroller != null && !scroller.isFinished();
        final int startX;
        // Only X is taken from the running Scroller; Y always starts from getScrollY. For example,
        // an X scroll from 0 to 500 that has reached 200 in computeScroll and is redirected to 300
        // restarts at 200 with deltaX 100. If no frame has run yet, it restarts from the old start
        // X, 0.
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

        // Already at the target, so nothing animates and the state goes to idle at once. This
        // tells the listener if a scroll was under way.
        if (deltaX == 0 && deltaY == 0) {
            finishScroll(false);
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }

        // An idle change still pending from the last scroll would end this one early.
        removeCallbacks(idleStateRunnable);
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
        // Only a change into IDLE notifies the listener; repeated IDLE calls stop at the check
        // above.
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
            // Scroller.abortAnimation moves its current position to the final one, so the view
            // jumps to the scroll's target instead of stopping partway.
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
        smoothScrollTo(targetX, targetY, 800);
    }


    /**
     * 设置滑动结束监听器
     *
     * @param listener OnScrollFinishListener
     */
    public void setOnScrollFinishListener(ScrollFinishListener listener) {
        scrollFinishListener = listener;
    }

    public void resetScrollPosition() {
        scrollPosition = 0;
    }

    /** 仍在顶部、可以向下滚走头部 */
    public boolean canScrollDown() {
        return scrollEnabled && scrollPosition == 0;
    }

    /** 已向下滚动、可以滚回顶部 */
    public boolean canScrollBack() {
        return scrollEnabled && scrollPosition != 0;
    }

    /**
     * 向下滚走头部，让其下的内容露出 y 高：内容（最后一个子布局）的上边距减去一屏，再加回页面从 y 里扣掉的
     * extraOffset，是要滚过的头部高度；y 不足一屏时内容的底边落在屏幕底边
     */
    public void scrollDown(int x, int y) {
        // For example, a last child with top 1500, a height of 1080 and an extraOffset of 100 give
        // a header of 520, and y = 400 makes scrollPosition 920. There must be at least one child,
        // or getChildAt returns null.
        int header = getChildAt(getChildCount() - 1).getTop() - getHeight() + extraOffset;
        scrollPosition = header + y;
        quickScrollTo(x, scrollPosition);
    }

    /** 滚回 (x, y)，duration 为 0 时立即到位 */
    public void scrollBack(int x, int y, int duration) {
        scrollPosition = 0;
        if (duration <= 0) {
            // Stopping the Scroller first keeps a running animation from overriding this jump in
            // the next computeScroll, and it fires the idle callback right away.
            finishScroll(false);
            scrollTo(x, y);
        } else {
            smoothScrollTo(x, y, duration);
        }
    }

    /** 立即回到顶部 */
    public void resetScroll() {
        finishScroll(false);
        scrollTo(0, 0);
        resetScrollPosition();
    }
}
