/*
 * Posted by AuthMessageHandler's error branch to reissue the AMS request after the retry wait.
 */
package cn.braletor.terminalsdk.amsauth;

final class RetryRunnable implements Runnable {
    final AuthMessageHandler outer;

    RetryRunnable(AuthMessageHandler authMessageHandler) {
        outer = authMessageHandler;
    }

    @Override
    public final void run() {
        outer.manager.requestAuth();
    }
}
