/*
 * Presenter contract adding a loadData entry point to the lifecycle callbacks.
 */
package cn.evvidor.tv.api;

public interface PagePresenter extends PresenterLifecycle {

    void loadData();
}
