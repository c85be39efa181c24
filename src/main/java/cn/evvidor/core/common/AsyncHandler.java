/*
 * Singleton owning one background HandlerThread and a main-looper Handler, offering immediate
 * posts, delayed posts and cancelling on either. The worker thread is started in the constructor,
 * so the first getInstance call spawns it. After release both handlers are null: runOnMainThread
 * and runOnWorkerThread then run the task inline on the caller's thread, while the delayed and
 * remove methods do nothing.
 */
package cn.evvidor.core.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * @Description 这是一个异步处理器
 * 1、负责异步线程的开启
 * 2、负责将异步线程中调用的接口回调到主线程
 * 3、负责自动管理Looper的释放
 */
public class AsyncHandler {
    private static final String TAG = "AsyncHandler";
    private static volatile AsyncHandler instance;
    private String threadName;

    private HandlerThread workerThread;
    private Handler workerHandler;
    private Handler mainHandler;

    private AsyncHandler() {
        this("AsyncHandlerThread");
    }

    private AsyncHandler(String name) {
        this(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    public static AsyncHandler getInstance(){
        if(instance == null){
            synchronized (AsyncHandler.class){
                if(instance == null) {
                    instance = new AsyncHandler();
                }
            }
        }
        return instance;
    }

    private AsyncHandler(String name, int priority) {
        this.threadName = name;
        workerThread = new HandlerThread(name, priority);
        workerThread.start();
        // getLooper blocks until the started thread has prepared its looper, which is why start
        // must come first.
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public Handler getWorkerHandler() {
        return workerHandler;
    }

    /**
     * 将执行放在主线程
     */
    public void runOnMainThread(Runnable runnable) {
        // Already on the main thread means the task runs inline at once instead of being queued
        // behind pending messages.
        if (mainHandler != null && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 延迟在主线程执行
     *
     */
    public void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * 将执行放在工作线程
     *                工作线程默认是workerThread
     */
    public void runOnWorkerThread(Runnable runnable) {
        // With no live worker thread, the task runs synchronously on the caller rather than being
        // dropped.
        if (workerHandler == null || workerThread == null || !workerThread.isAlive()) {
            runnable.run();
        } else {
            // Called from the worker itself, the task runs now, ahead of anything already queued,
            // instead of being re-posted.
            if (Thread.currentThread() == workerThread){
                runnable.run();
            }else {
                workerHandler.post(runnable);
            }
        }
    }

    /**
     * 延迟在工作线程执行
     *                工作线程默认是workerThread
     */
    public void runOnWorkerThreadDelayed(Runnable runnable, long delayMillis) {
        if (workerHandler != null && workerThread != null && workerThread.isAlive()) {
            workerHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * 在主线程上移除定时任务
     */
    public void removeMainCallbacks(Runnable runnable){
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 在工作线程上移除定时任务
     */
    public void removeWorkerCallbacks(Runnable runnable){
        if (workerHandler != null) {
            workerHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (workerThread != null && workerThread.isAlive()) {
            // quit discards pending messages, including delayed ones, without running them.
            workerThread.quit();
            workerThread = null;
        }

        workerHandler = null;
        mainHandler = null;
    }


}
