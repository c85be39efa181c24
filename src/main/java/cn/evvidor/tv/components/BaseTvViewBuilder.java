/*
 * Ties a view builder to the lifecycle of its hosting activity. The constructor casts the context
 * to FragmentActivity and registers itself as a lifecycle observer. ON_CREATE then subscribes it
 * to the default EventBus, and ON_DESTROY unsubscribes it and marks it dead. destroy() lets the
 * owner tear it down early, and the alive flag keeps that teardown from running twice. Outgoing
 * data goes to the attached component through sendData, and setRequester hands a requester to the
 * hosting BaseActivity.
 */
package cn.evvidor.tv.components;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.evvidor.core.common.components.ApiRequester;
import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.components.Component;
import cn.evvidor.core.common.components.ViewBuilder;
import cn.evvidor.core.common.focus.Logger;
import cn.evvidor.core.common.ui.base.BaseActivity;
import de.greenrobot.event.EventBus;

public abstract class BaseTvViewBuilder<Style, Data> implements LifecycleObserver, ViewBuilder<Style, Data> {
    protected Context context;
    protected FragmentActivity activity;
    protected Component<Style, Data> component;

    public BaseTvViewBuilder(Context context) {
        this.context = context;
        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        activity = (FragmentActivity) context;
        // An observer added after the activity is already created still has the earlier lifecycle
        // events replayed to it, so onCreated runs either way.
        activity.getLifecycle().addObserver(this);
        // Field initializers run before the constructor body, so the false default at the field
        // declaration does not undo this.
        mAlive = true;
    }

    @Override
    public void destroy() {
        // The observer is removed first so the lifecycle cannot call onDestroy again after a
        // manual destroy.
        unregisterLifecycle();
        // If ON_DESTROY was already dispatched, mAlive is false and the EventBus unregister is not
        // repeated.
        if (mAlive) {
            onDestroy();
        }
    }

    protected final void unregisterLifecycle() {
        activity.getLifecycle().removeObserver(this);
    }

    @Override
    public final Context getContext() {
        return context;
    }

    @Override
    public final void setComponent(Component component) {
        this.component = component;
    }

    /**
     * Requires setComponent to have been called with a BaseComponent; otherwise this throws
     * NullPointerException or ClassCastException.
     */
    @Override
    public final void sendData(String event, Object data) {
        ((BaseComponent) component).onDataChanged(event, data);
    }

    /**
     * The activity must be a BaseActivity for this cast to succeed.
     */
    @Override
    public void setRequester(ApiRequester requester) {
        ((BaseActivity) activity).setComponent(requester);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreated() {
        Logger.debug("ViewBuilder", "onCreated");
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Logger.debug("ViewBuilder", "onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Logger.debug("ViewBuilder", "onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Logger.debug("ViewBuilder", "onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Logger.debug("ViewBuilder", "onStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Logger.debug("ViewBuilder", "onDestroy");
        EventBus.getDefault().unregister(this);
        mAlive = false;
    }

    /**
     * Becomes true only once onDestroy has run, whether it came from the lifecycle or from
     * destroy().
     */
    public final boolean isDestroyed() {
        return !mAlive;
    }

    protected void onEventMainThread(Object event) { }

    private boolean mAlive = false;
}
