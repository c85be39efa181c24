/*
 * Runs a TextView marquee on demand instead of only while focused, by reflecting into the
 * framework TextView's private mMarquee field, its inner Marquee class and its
 * startMarquee/stopMarquee methods. Each constructor calls initMarquee once, which installs a
 * fresh Marquee object and records its original speed so setMarqueeSpeedFactor can scale it.
 * scheduleMarquee posts one shared runnable that later calls startMarqueeNow, and stopMarqueeNow
 * and detaching cancel it. isFocused is overridden so the view counts as focused whenever the
 * marquee flag is set or linkedView has focus.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AlwaysMarqueeTextView extends CTextView {

    /**
     * Read by isFocused; startMarqueeNow sets it true and stopMarqueeNow sets it false.
     */
    public boolean marqueeActive = false;
    private boolean focused = true;

    public View linkedView;//为其他View的滚动提供是否可滚动的依据。

    private Context context;
    private Object marqueeObject; // Marquee 对象
    private Field marqueeSpeedField; // 记录 mScrollUnit / mPixelsPerSecond
    private float baseSpeed; // 保存原始速度，API 差异
    /**
     * These stay null if reflection fails, and startMarqueeNow and stopMarqueeNow then only change
     * the ellipsize settings.
     */
    private Method startMarqueeMethod, stopMarqueeMethod;
    private long marqueeDelayMs = 1000; // 默认延迟 1 秒
    /**
     * One shared instance, so removeCallbacks in scheduleMarquee, stopMarqueeNow and
     * onDetachedFromWindow can cancel the exact pending post.
     */
    private Runnable startMarqueeRunnable = new Runnable() {
        @Override
        public void run() {
            startMarqueeNow();
        }
    };

    public AlwaysMarqueeTextView(Context context) {
        super(context);
        // -1 makes the marquee repeat without limit.
        setMarqueeRepeatLimit(-1);
        this.context = context;
        initMarquee();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initMarquee();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initMarquee();
    }

    private void initMarquee() {
        // getDeclaredField and getDeclaredMethod only see members declared on that exact class, so
        // the loop climbs from the runtime subclass up to TextView itself. It ends because every
        // instance is a TextView subclass.
        Class<?> textViewClass = getClass();
        while (!textViewClass.equals(TextView.class)) {
            textViewClass = textViewClass.getSuperclass();
        }
        Field marqueeField = null;
        // Read before the try, so the Marquee inner class can still be searched even if the field
        // or method lookups below throw.
        Class<?>[] declaredClasses = textViewClass.getDeclaredClasses();
        // Any failure here is swallowed, and the fields left null make the later start and stop
        // calls skip their reflective step.
        try {
            /* ------------------- 反射查找私有字段 mMarquee ------------------- */
            marqueeField = textViewClass.getDeclaredField("mMarquee"); // 得到私有属性
            // 循环结束后 textViewClass 就是 TextView.class，所以这里获得字段名“mMarquee”的属性
            marqueeField.setAccessible(true); // 设置mMarquee可以访问
            startMarqueeMethod = textViewClass.getDeclaredMethod("startMarquee");
            startMarqueeMethod.setAccessible(true); // 可以访问
            stopMarqueeMethod = textViewClass.getDeclaredMethod("stopMarquee");
            stopMarqueeMethod.setAccessible(true); // 可以访问
        } catch (Exception e) {
        }
        for (Class<?> mClass : declaredClasses) {
            // Only the first inner class whose simple name matches Marquee, ignoring case, is
            // used. The break below stops after it whether or not setup succeeded.
            if (!mClass.getSimpleName().equalsIgnoreCase("Marquee")) {
                continue;
            }
            Constructor<?> cs = null;
            try {
                cs = mClass.getDeclaredConstructor(textViewClass);
                cs.setAccessible(true); // 设置构造函数可以访问
                // The Marquee constructor takes the owning TextView, so this view is passed as
                // that argument.
                marqueeObject = cs.newInstance(this); // 创建实现动画效果的Marquee内部类实例
                /* ------------------- 反射查找私有字段 mScrollUnit / mPixelsPerSecond ------------------- */
                // Android 5.0+ 使用 mPixelsPerSecond，之前的系统使用 mScrollUnit
                if (Build.VERSION.SDK_INT < 21) {
                    marqueeSpeedField = mClass.getDeclaredField("mScrollUnit");
                } else {
                    marqueeSpeedField = mClass.getDeclaredField("mPixelsPerSecond");
                }
                marqueeSpeedField.setAccessible(true); // 设置mPixelsPerSecond或mScrollUnit字段可以访问
                // Captured once as the reference speed, and every later factor multiplies this
                // value rather than the current one.
                baseSpeed = (Float) marqueeSpeedField.get(marqueeObject);
                // If mMarquee was not found, marqueeField is null here and the exception is
                // swallowed, so the new object is not installed.
                marqueeField.set(this, marqueeObject); // 设置mMarquee属性字段为动画对象
            } catch (Exception e) {
            }
            break;
        }
    }

    /**
     * 动态加速/减速：倍率 >1 加速，<1 减速
     */
    public void setMarqueeSpeedFactor(float factor) {
        if (factor < 0.1f) factor = 0.1f; // 安全下限
        // Nothing happens when reflection setup failed and there is no Marquee object or speed
        // field.
        if (marqueeObject == null || marqueeSpeedField == null) return;
        try {
            // Because the base speed is fixed, repeated calls don't compound. With a captured
            // speed of 30, speedUp sets 45 each time, slowDown sets 15 and resetSpeed sets 30, and
            // a factor of 0.05 is raised to 0.1, which gives 3.
            marqueeSpeedField.set(marqueeObject, baseSpeed * factor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 常用快捷方法
     */
    public void speedUp() {  // 提速
        setMarqueeSpeedFactor(1.5f);
    }

    public void slowDown() { // 减速
        setMarqueeSpeedFactor(0.5f);
    }

    public void resetSpeed() { // 还原
        setMarqueeSpeedFactor(1f);
    }

    private void startMarqueeNow() {
        try {
            // Ellipsize is switched to MARQUEE and the flag is set before startMarquee is invoked,
            // so the overridden isFocused already reports true during that call.
            setMarquee(true);
            marqueeActive = true;
            if (startMarqueeMethod != null) {
                startMarqueeMethod.invoke(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置滚动延迟时间
     */
    public void setMarqueeDelay(long delayMs) {
        marqueeDelayMs = delayMs;
    }

    /**
     * 延迟启动跑马灯
     */

    public void scheduleMarquee() {
        // Calling again restarts the wait. With the default 1000 ms, calls at 0 ms and 500 ms lead
        // to a single start at 1500 ms.
        removeCallbacks(startMarqueeRunnable); // 防止重复执行
        postDelayed(startMarqueeRunnable, marqueeDelayMs);
    }

    /**
     * 停止 marquee 动画
     */
    public void stopMarqueeNow() {
        try {
            removeCallbacks(startMarqueeRunnable);//防止还在延迟状态。
            // Resets ellipsize to END with zero repeats and clears the flag so isFocused stops
            // forcing true, then halts the running animation.
            setMarquee(false);
            marqueeActive = false;
            if (stopMarqueeMethod != null) {
                stopMarqueeMethod.invoke(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跑马灯状态可以表示焦点状态
     */
    @Override
    public boolean isFocused() {
        // The view's own focus is not consulted: it counts as focused while the marquee is active,
        // and otherwise only when linkedView exists and is focused.
        if (marqueeActive) {
            return true;
        }
        return linkedView != null && linkedView.isFocused();
    }

    public void setMarquee(boolean isAuto) {
        // true gives MARQUEE ellipsize that repeats without limit, and false gives END ellipsize
        // with zero repeats. Neither starts or stops the animation or changes marqueeActive.
        if (isAuto) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1); // 确保始终滚动
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
            setMarqueeRepeatLimit(0);
        }
    }

    /**
     * 设置焦点状态
     */
    public void setFocused(boolean focused) {
        // Applies the same ellipsize and repeat settings as setMarquee, and leaves marqueeActive
        // and the reflective start/stop untouched.
        this.focused = focused;
        if (focused) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
            setMarqueeRepeatLimit(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a still-pending delayed start so that startMarqueeNow does not run on a detached
        // view.
        removeCallbacks(startMarqueeRunnable);
    }
}
