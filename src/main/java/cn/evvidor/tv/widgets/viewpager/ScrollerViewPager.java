/*
 * Extends the CViewPager from the core widgets package with a configurable page-scroll duration,
 * 500 by default. It applies that duration by reflectively replacing ViewPager's private mScroller
 * with a DurationScroller that uses a linear interpolator. Reflection failures are swallowed,
 * leaving the scroller already in the field. Exceptions thrown while intercepting touches are also
 * swallowed and reported as no interception.
 */
package cn.evvidor.tv.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 可设置翻页滚动时长的ViewPager
 */
public class ScrollerViewPager extends cn.evvidor.core.common.widgets.CViewPager {

    private static final String TAG = "ScrollerViewPager";

    /**
     * Remembered so initFocusMode can reapply the last value; 500 until setScrollDuration is
     * called.
     */
    private int duration = 500;

    public ScrollerViewPager(Context context) {
        super(context);
    }

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    //按当前保存的时长重新设置滚动速度
    public void initFocusMode() {
        // Builds a new DurationScroller each time it runs, replacing whichever scroller was
        // installed before.
        setScrollDuration(duration);
    }

    /**
     * 设置翻页滚动时长
     */
    public void setScrollDuration(int duration) {
        this.duration = duration;
        this.setScrollSpeedUsingRefection(duration);
    }

    //通过反射替换ViewPager内部的Scroller
    private void setScrollSpeedUsingRefection(int duration) {
        try {
            Field scroller;
            // getDeclaredField only sees fields declared directly on ViewPager, so the lookup is
            // made on that class rather than on this subclass.
            scroller = ViewPager.class.getDeclaredField("mScroller");

            scroller.setAccessible(true);
            DurationScroller scrollerInstance = new DurationScroller(
                    getContext(), new LinearInterpolator());
            scrollerInstance.setDuration(duration);

            // The field is written on this instance only; other pagers keep their own scrollers.
            scroller.set(this, scrollerInstance);

        } catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        try {
            return super.onInterceptTouchEvent(e);
        }catch (Exception e2){
            // Returning false leaves the event uninterpreted by the pager, so it continues to the
            // children.
            return false;
        }
    }

}
