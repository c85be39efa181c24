/*
 * Posted by JniAuthListener to parse a response on the main thread after responseDelay
 * milliseconds.
 */
package cn.braletor.terminalsdk.amsauth;

final class DelayedResponse implements Runnable {
    final JniAuthListener outer;
    final String response;

    DelayedResponse(JniAuthListener authListener, String response) {
        outer = authListener;
        this.response = response;
    }

    @Override
    public final void run() {
        outer.manager.parseResponse(response);
    }
}
