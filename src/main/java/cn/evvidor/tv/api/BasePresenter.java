/*
 * Base for lifecycle-bound presenters: the constructor subscribes it to the host's lifecycle,
 * lifecycle methods default to no-ops, and destroy drops the host reference.
 */
package cn.evvidor.tv.api;

import androidx.lifecycle.LifecycleOwner;

public abstract class BasePresenter<T extends PresenterHost> implements PagePresenter {
    public T view;

    public BasePresenter(T view) {
        view.getLifecycleOwner().getLifecycle().addObserver(this);
        this.view = view;
    }

    public boolean shouldHandle(Object o) {
        return false;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Clears the host reference on destroy, so view is null afterwards and any later callback
        // must check it before use.
        view = null;
    }
}
