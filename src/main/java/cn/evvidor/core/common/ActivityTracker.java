/*
 * Keeps weakly held activities, fed by lifecycle callbacks, so callers can ask for the newest one
 * still alive. Activities are appended when created and removed when destroyed. getTopActivity
 * returns null until registerLifecycle has been called with the Application. The copy-on-write
 * list lets callers read it while callbacks change it, without concurrent-modification errors.
 */
package cn.evvidor.core.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description 界面追踪器
 * 主要用于追踪最上层的界面
 */
public final class ActivityTracker {

    /**
     * Weak references let activities be collected even if a destroy callback never arrives;
     * cleared entries are pruned later by removeActivity and getTopActivity.
     */
    private final List<WeakReference<Activity>> activities = new CopyOnWriteArrayList<>();

    private ActivityTracker() {

    }

    private static volatile ActivityTracker instance;

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static ActivityTracker getInstance(){
        if(instance == null){
            synchronized (ActivityTracker.class){
                if(instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 注册生命周期回调
     */
    public final void registerLifecycle(Application application){
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
               removeActivity(activity);
            }
        });
    }

    /**
     * 添加Activity
     */
    private void addActivity(Activity activity) {
        // An activity that is already finishing when created is never tracked.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        activities.add(new WeakReference<Activity>(activity));
    }

    /**
     * 移除activity
     */
    private void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        int size = activities.size();
        // Walks backwards so that removing index i does not shift entries still to be visited.
        // Cleared references are dropped along the way.
        for (int i = size - 1; i >= 0; i--) {
            if(activities.get(i).get() == null || activities.get(i).get().equals(activity)){
                activities.remove(i);
            }
        }
    }

    /**
     * 获取顶层Activity
     * @return activity
     */
    public final Activity getTopActivity() {
        int size = activities.size();
        // Newest first: returns the last live entry and prunes dead or finishing ones above it.
        // For example, with [A live, B finishing], B is removed and A is returned; an empty list
        // gives null.
        for (int i = size - 1; i >= 0; i--) {
            final Activity activity = activities.get(i).get();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                activities.remove(i);
            } else {
                return activity;
            }
        }
        return null;
    }


}
