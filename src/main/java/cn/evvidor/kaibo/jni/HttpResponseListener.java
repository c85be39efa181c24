/*
 * Callback contract for a request ending in an error message or a success string; empty() supplies
 * a listener that ignores both.
 */
package cn.evvidor.kaibo.jni;

public interface HttpResponseListener {

    void onError(String msg);

    void onSuccess(String data);

    static HttpResponseListener empty() {
        return new EmptyResponseListener();
    }

    class EmptyResponseListener implements HttpResponseListener {
        @Override
        public void onError(String msg) {
        }

        @Override
        public void onSuccess(String data) {
        }
    }

}
