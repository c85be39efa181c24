/*
 * Abstract FrameLayout that joins the buffering, error and preloading controller interfaces into
 * one view type, so a single overlay object can be driven through all three.
 */
package cn.evvidor.tv.components.tab.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 播放器UI控制视图
 */
public abstract class BasePlayerUIController extends FrameLayout implements  BufferingController, PlayerErrorController, PreloadingController {

    public BasePlayerUIController(@NonNull Context context) {
        this(context, null);
    }

    public BasePlayerUIController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, passing null attributes and a zero default style.
     */
    public BasePlayerUIController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
