/*
 * Base ViewBuilder that follows the host FragmentActivity's lifecycle. The constructor registers
 * it as a LifecycleObserver, the annotated methods log each event, and ON_DESTROY flips it to
 * destroyed. destroy() unregisters the observer and, if ON_DESTROY has not yet arrived, calls
 * onDestroy() itself. A subclass overriding onDestroy and calling super therefore sees it run
 * once, whichever path comes first.
 */
package cn.evvidor.core.common.components;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.core.common.focus.Logger;

/**
 * View创建过程管理，
 *  1.如果你需要监听Activity或Fragment的生命周期，请重写相应的方法，否则无需重写
 *  2.如果你需要Context，请使用 getContext()，不要自己定义对Context的引用
 * @param <S>
 * @param <D>
 */
public abstract class BaseViewBuilder<S,D> implements LifecycleObserver, ViewBuilder<S,D> {
    protected Component<S,D> component;
    protected Context context;
    /**Activity 的引用，子类无需重新定义一个*/
    protected FragmentActivity activity;
    /**Activity/Fragment的生命周期是活动状态还是销毁状态*/
    private boolean lifecycleActive = false;

    public BaseViewBuilder(Context context) {
        this.context = context;
        // The context must be a FragmentActivity or this cast throws; addObserver may immediately
        // replay events up to the activity's current state.
        activity = (FragmentActivity) context;
        activity.getLifecycle().addObserver(this);
        lifecycleActive = true;
    }



    /**
     * 销毁Builder，可能会导致生命周期回调不执行
     */
    @Override
    public void destroy() {
        // Removing the observer first stops the lifecycle from calling onDestroy() again after the
        // manual call below.
        unregisterLifecycle();
        if(lifecycleActive){
            onDestroy();
        }
    }

    protected final void unregisterLifecycle(){
        activity.getLifecycle().removeObserver(this);
    }


    @Override
    public final Context getContext() {
        return context;
    }

    /**
     * 判断ViewBuilder是否销毁
     * @return
     */
    public final boolean isDestroyed(){
        // Becomes true only after onDestroy() has run, whether through ON_DESTROY or through
        // destroy().
        return !lifecycleActive;
    }

    /**
     * 为了实现view与Component的解耦
     * @param component
     */
    @Override
    public final void setComponent(Component component) {
        this.component = component;
    }

    /**
     * view主动向Component发送消息
     * @param key
     * @param value
     */
    @Override
    public final void sendData(String key, Object value) {
        ((BaseComponent)component).onDataChanged(key,value);
    }

    /**
     * 设置api请求
     * @param requester
     */
    @Override
    public void setRequester(ApiRequester requester){
        ((BaseActivity)activity).setComponent(requester);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreated() {
        Logger.debug("ViewBuilder","onCreated");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Logger.debug("ViewBuilder","onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Logger.debug("ViewBuilder","onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Logger.debug("ViewBuilder","onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Logger.debug("ViewBuilder","onStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Logger.debug("ViewBuilder","onDestroy");
        lifecycleActive = false;
    }
}
