/*
 * Base for page delegates that keeps the hosting activity, the root view, the position and a
 * volatile selected flag. Most lifecycle callbacks are empty here. setVisible stores the flag and
 * onPause clears it. Subclasses supply view creation, view lookup, binding, listeners, loading,
 * refreshing and release through the abstract hooks.
 */
package cn.evvidor.tv.widgets.viewpager;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * 页面代理的基类，保存页面所在的Activity、根View、位置及选中状态
 */
public abstract class BasePageDelegate<TabData> implements LifecycleDelegate<TabData> {

    private static final String TAG = "PageDelegate";

    /**
     * Nothing in this class assigns rootView, yet runOnView dereferences it.
     */
    protected View rootView;
    protected int position;
    /**
     * Volatile because the flag may be read on a thread other than the one that calls setVisible
     * or onPause.
     */
    protected volatile boolean selected = false;
    protected FragmentActivity activity;

    public BasePageDelegate() {

    }

    protected void bindContext(Context context) {
        // Any context that is not a FragmentActivity fails here with a ClassCastException.
        this.activity = (FragmentActivity) context;
    }

    @Override
    public void onInit() {

    }


    @Override
    public void setVisible(boolean selected) {
        //标记页面为选中状态
        this.selected = selected;
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {
        // After a pause the page reads as not selected until setVisible(true) is called again;
        // TvViewPager pauses the previously current page this way.
        this.selected = false;
    }

    /**
     * 投递到rootView所在线程执行
     * @param runnable 指定方法
     */
    protected final void runOnView(Runnable runnable) {
            // rootView must already be assigned, because it is dereferenced directly; the runnable
            // then runs later on that view's thread, not inline.
            rootView.post(runnable);
    }

    /**
     * 创建View
     */
    protected abstract void createView();

    /**
     * 找到下属制定ID控件
     */
    protected abstract void initViews();

    protected abstract void bindData();

    /**
     * 设置监听事件
     */
    protected abstract void initListeners();

    protected abstract void loadData2();

    protected abstract void refreshData();

    /**
     * 释放资源
     */
    protected abstract void releaseResources();

}
