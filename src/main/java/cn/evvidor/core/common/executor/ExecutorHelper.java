package cn.evvidor.core.common.executor;

/**
 * 在后台线程池中执行任务
 */
public final class ExecutorHelper {

    private ExecutorHelper() {
    }

    public static void executeCached(Runnable runnable) {
        ExecutorManager.getInstance().getBackgroundExecutor().execute(runnable);
    }
}
