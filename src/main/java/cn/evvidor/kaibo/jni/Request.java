/*
 * Builds one native call step by step and hands it to HttpRequest: method sets the call name, the
 * args calls add arguments in order, and run appends the listener last and passes the name and the
 * array to excute. Instances come from a pool of five through obtain, and run calls recycle
 * itself, so a Request must not be touched after run.
 */
package cn.evvidor.kaibo.jni;

import android.text.TextUtils;

import androidx.core.util.Pools;

import java.util.ArrayList;

public class Request {
    private static final Pools.Pool<Request> pool =
            new Pools.SimplePool<>(5);

    private String method;
    private HttpResponseListener2 listener;
    private ArrayList<Object> args = new ArrayList();
    private Object[] objects;

    public Request method(String $method) {
        method = $method;
        return this;
    }

    public Request argsLong(long arg) {
        args.add(new Long(arg));
        return this;
    }

    public Request argsString(String arg) {
        args.add(arg);
        return this;
    }

    public Request argsInteger(int arg) {
        args.add(new Integer(arg));
        return this;
    }

    public Request listener(HttpResponseListener2 responseListener2) {
        this.listener = responseListener2;
        return this;
    }

    public void run() {
        if (TextUtils.isEmpty(method)) {
            throw new RuntimeException("method name cann't be null !!!");
        }

        // The listener goes after every other argument, so it is always the last element of the
        // array.
        if (listener != null) {
            args.add(listener);
        }

        objects = this.args.toArray();
        HttpRequest.getInstance().excute(method, objects);
        recycle();
    }


    public static Request obtain() {
        Request acquire = pool.acquire();
        if (acquire == null) {
            acquire = new Request();
        }
        return acquire;
    }

    public void recycle() {
        this.args.clear();
        this.objects = null;
        this.method = null;
        this.listener = null;
        pool.release(this);
    }
}
