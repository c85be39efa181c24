/*
 * FrameLayout that builds three overlay children (preloading, buffering and error) and sends each
 * controller interface method to exactly one of them. show(), hide(), isShowing() and
 * setPreloadingText() act on the preloading child, the buffering methods act on the buffering
 * child, and the error methods, including clear(), act on the error child. Each call is skipped
 * when its child is null, and in that case the queries return false. Detaching from the window, or
 * calling detachChildren(), releases all three children.
 */
package cn.evvidor.tv.components.tab.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.evvidor.core.common.focus.Logger;

/**
 * 播放器UI控制视图模板
 */
public class BasePlayerUIControllerImpl extends BasePlayerUIController {
    private static final String TAG = "BasePlayerUIControllerI";
    /**
     * Each child is created in initViews and must also be a BasePlayerView. The casts below throw
     * ClassCastException otherwise.
     */
    private BufferingController bufferingView;
    private PreloadingController preloadingView;
    private PlayerErrorController errorView;

    public BasePlayerUIControllerImpl(@NonNull Context context) {
        this(context, null);
    }

    public BasePlayerUIControllerImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This class's initViews is private, so a subclass method with the same name does not replace
     * it, and the overlays already exist when a subclass constructor body runs.
     */
    public BasePlayerUIControllerImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The order of addView sets the stacking. The preloading view goes at the bottom, the
     * buffering indicator sits centred above it, and the error overlay is added last so it draws
     * on top. getView() on each BasePlayerView supplies the actual child view.
     */
    private void initViews(Context context) {
        //预加载子视图
        preloadingView = new PreloadingView(context);
        BasePlayerView v = (BasePlayerView) preloadingView;
        // -1 is MATCH_PARENT, so the preloading view fills the whole frame.
        addView(v.getView(), new FrameLayout.LayoutParams(-1, -1));

        //播放器状态监听子视图
        bufferingView = new BufferingView(context);
        // -2 is WRAP_CONTENT; with centred gravity the buffering indicator stays in the middle at
        // its own size.
        LayoutParams lpCV = new LayoutParams(-2, -2);
        lpCV.gravity = Gravity.CENTER;
        addView(((BufferingView) bufferingView).getView(), lpCV);

        //播放器覆盖层视图
        errorView = new PlayerErrorView(context);
        v = (BasePlayerView) errorView;
        addView(v.getView(), new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Here show(), hide() and isShowing() refer only to the preloading child, not to the whole
     * controller.
     */
    @Override
    public void show() {
        Logger.logInfo(TAG, " showPreloadingUI ");
        if (preloadingView != null) {
            preloadingView.show();
        }
    }

    @Override
    public void hide() {
        Logger.logInfo(TAG, " hidePreloadingUI ");
        if (preloadingView != null) {
            preloadingView.hide();
        }
    }

    @Override
    public boolean isShowing() {
        if (preloadingView != null) {
            return preloadingView.isShowing();
        }

        return false;
    }

    @Override
    public void setPreloadingText(String text) {
        if (preloadingView != null) {
            preloadingView.setPreloadingText(text);
        }
    }

    /**
     * Releases the children after the superclass detach runs; the child views stay added to this
     * layout.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (preloadingView != null) {
            ((BasePlayerView) preloadingView).release();
        }

        if (bufferingView != null) {
            ((BasePlayerView) bufferingView).release();
        }

        if (errorView != null) {
            ((BasePlayerView) errorView).release();
        }
    }

    /**
     * Performs the same release as onDetachedFromWindow, for callers that need it while the view
     * is still attached.
     */
    public void detachChildren(){
        if (preloadingView != null) {
            ((BasePlayerView) preloadingView).release();
        }

        if (bufferingView != null) {
            ((BasePlayerView) bufferingView).release();
        }

        if (errorView != null) {
            ((BasePlayerView) errorView).release();
        }
    }

    @Override
    public void showBuffering() {
        if (bufferingView != null) {
            bufferingView.showBuffering();
        }
    }

    @Override
    public void hideBuffering() {
        if (bufferingView != null) {
            bufferingView.hideBuffering();
        }
    }

    @Override
    public boolean isBufferingShowing() {
        if (bufferingView != null) {
            return bufferingView.isBufferingShowing();
        }

        return false;
    }

    @Override
    public void showDefaultError() {
        if (errorView != null) {
            errorView.showDefaultError();
        }
    }

    @Override
    public void hideError() {
        if (errorView != null) {
            errorView.hideError();
        }
    }

    /**
     * clear() goes only to the error child.
     */
    @Override
    public void clear() {
        if (errorView != null) {
            errorView.clear();
        }
    }

    /**
     * The message and code are passed through unchanged; HomePlayerView sends the code as a
     * decimal string.
     */
    @Override
    public void showError(String msg, String code) {
        if (errorView != null) {
            errorView.showError(msg, code);
        }
    }
}
