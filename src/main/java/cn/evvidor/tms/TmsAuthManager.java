/*
 * Singleton client of a remote authentication service reached over AIDL. It binds the service,
 * registers itself as the result listener, and forwards start, stop and clear requests. While the
 * binder is not alive, each request is queued at most once per action code and a bind is started.
 * When the connection reports state 1, a worker thread waits briefly for the binder and replays
 * the queue in FIFO order. onAuthResult stores results that isAuthed and isAuthSkipped read.
 */
package cn.evvidor.tms;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.evvidor.core.common.executor.ExecutorHelper;
import cn.evvidor.core.common.focus.Logger;
import cn.evvidor.core.common.services.Services;
import cn.evvidor.core.common.services.TrackableServiceConnection;
import cn.braletor.ott.tms.IAuthListener;
import cn.braletor.ott.tms.ITmsAuthInterface;

import java.util.ArrayDeque;

/**
 * 和认证服务交互的接口
 */
public class TmsAuthManager extends IAuthListener.Stub implements TrackableServiceConnection.ConnectionStateListener {
    private static final String TAG = "TmsAuthManager";

    private static final String AUTH_PROPERTY_KEY = "sys.cibn.auth";
    private static final int ACTION_NONE = 1;
    private static final int ACTION_SHOW_AUTH_ERROR = 1;
    private static final int ACTION_QUERY_AUTH = 2;
    private static final int ACTION_FORCE_AUTH = 3;

    private Context context;
    private ITmsAuthInterface authInterface;

    private static TmsAuthManager instance;
    public static TmsAuthManager getInstance(){
        if (null == instance){
            synchronized (TmsAuthManager.class){
                if (null == instance)
                    instance = new TmsAuthManager();
            }
        }
        return instance;
    }

    private final Object bindLock = new Object();
    /**
     * Holds requests made while the service is unbound; queueLock guards it and handleWaitingQueue
     * drains it.
     */
    private ArrayDeque<Integer> pendingActions = new ArrayDeque<>();
    private final Object queueLock = new Object();
    /**
     * bindLock makes concurrent callers bind one at a time: a second caller waits, then finds the
     * binder alive and does nothing. The binding flag lets ensureBound avoid scheduling another
     * bind from the main thread while one is running.
     */
    private void bindAuthService() {
        synchronized (bindLock) {
            if (!isBinderAlive()) {
                binding = true;
                try {
                    setAuthInterface(connectAuthService(context));
                } catch (Throwable e) {
                    Logger.error(TAG, "bindService service error");
                    e.printStackTrace();
                }
                binding = false;
            }
        }
    }

    private boolean binding = false;
    /**
     * Binding can block, so on the main thread it goes to a cached executor. Any other thread
     * binds synchronously and returns only after the attempt.
     */
    private void ensureBound() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            bindAuthService();
        } else if (!binding) {
            ExecutorHelper.executeCached(TmsAuthManager.this::bindAuthService);
        }
    }

    /**
     * Stores the context needed by every later bind, then binds now only when isAuthSkipped
     * returns true; otherwise the first bind waits for a request or a state change.
     */
    public void init(Context ctx){
        this.context = ctx;
        if (!isAuthSkipped()){
            return;
        }

        ensureBound();
    }

    /**
     * Called with the connected interface and also with null on disconnect; registration is a
     * no-op unless the new binder is alive.
     */
    public void setAuthInterface(ITmsAuthInterface auth){
        this.authInterface = auth;
        registerAuthCallback();
    }

    private void registerAuthCallback() {
        if (!isBinderAlive()) {
            return;
        }

        try {
            authInterface.registerListener(this);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Calls startAuth directly when connected; otherwise records ACTION_QUERY_AUTH unless it is
     * already queued, and starts a bind so the queue thread can replay it.
     */
    public void queryAuth() {
        if (isBinderAlive()) {
            try {
                authInterface.startAuth();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            synchronized (queueLock) {
                if (!pendingActions.contains(ACTION_QUERY_AUTH)) {
                    pendingActions.add(ACTION_QUERY_AUTH);
                }
            }
            ensureBound();
        }
    }

    /**
     * Same pattern as queryAuth, but it forwards to stopAuth and queues ACTION_FORCE_AUTH.
     */
    public void forceAuth() {
        if (isBinderAlive()) {
            try {
                authInterface.stopAuth();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            synchronized (queueLock) {
                if (!pendingActions.contains(ACTION_FORCE_AUTH)) {
                    pendingActions.add(ACTION_FORCE_AUTH);
                }
            }
            ensureBound();
        }
    }

    public void showAuthError(){
        if (isBinderAlive()){
            try {
                authInterface.clearAuth();
            }catch (RemoteException e){
                e.printStackTrace();
            }
        } else {
            synchronized (queueLock) {
                if (!pendingActions.contains(ACTION_SHOW_AUTH_ERROR)) {
                    pendingActions.add(ACTION_SHOW_AUTH_ERROR);
                }
            }
            ensureBound();
        }
    }

    /**
     * Both fields start at Integer.MIN_VALUE, so before the first callback isAuthed is false and
     * authResult counts as negative in isAuthSkipped.
     */
    private int authState = Integer.MIN_VALUE;
    private int authResult = Integer.MIN_VALUE;

    public boolean isAuthed(){
        return authState == 1;
    }

    /**
     * Overrides Binder's own check so that it reports on the remote service's binder. Reading the
     * field once into a local keeps a concurrent null assignment from landing between the check
     * and the call.
     */
    @Override
    public boolean isBinderAlive(){
        ITmsAuthInterface auth = this.authInterface;
        return auth != null && auth.asBinder().isBinderAlive();
    }

    private boolean authChecked = false;
    /**
     * Returns true while the property is missing, unparseable or negative and no non-negative
     * result has arrived. For example, a property of "-1" with authResult still at MIN_VALUE gives
     * true. The first false answer is cached in authChecked and returned from then on, while a
     * true answer re-reads the property on every call.
     */
    public boolean isAuthSkipped(){
        if (!authChecked) {
            String authProperty = SystemPropertyUtil.getSystemProperty(AUTH_PROPERTY_KEY);
            int authValue = Integer.MIN_VALUE;
            try {
                if (!TextUtils.isEmpty(authProperty)) {
                    authValue = Integer.parseInt(authProperty);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if ((authValue < 0) && (authResult < 0)) {
                return true;
            }
            authChecked = true;
        }
        return false;
    }

    private ITmsAuthInterface connectAuthService(Context context) {
        return Services.connectService(context, ITmsAuthInterface.class, "cn.braletor.auth", "cn.braletor.auth.OTTServerService", this);
    }

    @Override
    public void onStateChanged(IBinder binder, int stateValue) {
        // State 2 drops the interface and rebinds if isAuthSkipped is true; state 1 replays queued
        // requests on a new thread.
        switch (stateValue) {
        case 2:
            setAuthInterface((ITmsAuthInterface) null);
            if (isAuthSkipped()) {
                ensureBound();
            }
            break;
        case 1:
            startQueueThread();
            break;
        }
    }

    private void startQueueThread() {
        new Thread(TmsAuthManager.this::handleWaitingQueue).start();
    }

    /**
     * Polls up to 11 times at 100 ms each (about 1.1 s) for the binder, then drains the queue
     * under queueLock. Each action is skipped if the binder is still dead, so requests queued for
     * a bind that never succeeds are removed, not retried.
     */
    private void handleWaitingQueue() {
        for (int i = 0; i <= 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (isBinderAlive()) {
                break;
            }
        }

        synchronized (queueLock) {
            // peek tests for an entry and poll removes it. Holding queueLock stops request methods
            // from adding entries during the drain.
            for (Integer action;  (action = pendingActions.peek()) != null;) {
                action = pendingActions.poll();
                switch (action) {
                case ACTION_SHOW_AUTH_ERROR:
                    Logger.debug(TAG, "handleWaitingQueue showAuthError");
                    if (isBinderAlive()) {
                        try {
                            authInterface.clearAuth();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ACTION_QUERY_AUTH:
                    Logger.debug(TAG, "handleWaitingQueue queryAuth");
                    if (isBinderAlive()) {
                        try {
                            authInterface.startAuth();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ACTION_FORCE_AUTH:
                    Logger.debug(TAG, "handleWaitingQueue forceAuth");
                    if (isBinderAlive()) {
                        try {
                            authInterface.stopAuth();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onAuthResult(int state, int result, String msg) {
        Logger.info(TAG, "state = " + state + " , result = " + result + " , msg = " + msg);
        authState = state;
        authResult = result;
    }
}
