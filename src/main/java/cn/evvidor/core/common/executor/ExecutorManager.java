package cn.evvidor.core.common.executor;


import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池：后台（按需扩展）与固定线程池
 */
public final class ExecutorManager {
    private static volatile ExecutorManager instance;

    private final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();
    private final ExecutorService fixedExecutor = Executors.newFixedThreadPool(3);

    private ExecutorManager() {
    }

    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    public ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public ExecutorService getFixedExecutor() {
        return fixedExecutor;
    }
}
