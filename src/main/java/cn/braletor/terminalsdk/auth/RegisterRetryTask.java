package cn.braletor.terminalsdk.auth;

/**
 * Runnable that scheduleRetry posts on the main-thread handler; running it repeats register.
 */
final class RegisterRetryTask implements Runnable {
    final DeviceAuthManager m;

    RegisterRetryTask(DeviceAuthManager manager) {
        this.m = manager;
    }

    @Override
    public final void run() {
        m.register();
    }
}
