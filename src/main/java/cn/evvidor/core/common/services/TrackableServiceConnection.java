package cn.evvidor.core.common.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.TimeoutException;

/**
 * Service connection that can be tracked and managed by {@link Services} 
 *
 */
public class TrackableServiceConnection implements ServiceConnection {
  /**
   * 响应状态
   * DISCONNECTED  断开连接
   * CONNECTED     连接状态
   * TIMEOUT       连接超时
   * WAITING       等待连接
   */
  public static final int STATE_DISCONNECTED = 2; 
  public static final int STATE_CONNECTED = 1;
  public static final int STATE_TIMEOUT = 3;
  public static final int STATE_WAITING = 4;
  
  private static final String TAG = "ServiceConnection";
  
  /**
   * Guards the hand-off of the binder from onServiceConnected on the main thread to awaitBinder on
   * the caller's thread.
   */
  private final Object lock = new Object();
  private String interfaceDescriptor;
  private ComponentName componentName;
  /**
   * volatile so the unlocked first read in awaitBinder sees a binder that was already delivered.
   */
  private volatile IBinder binder;
  
  // Creation stack, tracked for leak detection
  /* package */ Throwable creationStack;
  
  // 连接状态回调监听
  public static interface ConnectionStateListener {
    void onStateChanged(IBinder binder, int state);
  }
  
  private ConnectionStateListener listener;
  
  public TrackableServiceConnection(ConnectionStateListener listener) {
    this.listener = listener;
  }
  
  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    Log.d(TAG, "onServiceConnected: " + name);
    synchronized (lock) {
      componentName = name;
      this.binder = binder;
      // Wakes awaitBinder. The listener is called while the lock is held, so it must not wait on
      // anything that needs this lock.
      lock.notifyAll();
      if (listener != null) {
        listener.onStateChanged(this.binder, STATE_CONNECTED);
      }
    }
    try {
      // Read outside the lock and used only by toString. On RemoteException it stays null.
      interfaceDescriptor = binder.getInterfaceDescriptor();
    } catch (RemoteException e) {
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    Log.d(TAG, "onServiceDisconnected: " + name);
    synchronized (lock) {
      if (listener != null) {
        listener.onStateChanged(null, STATE_DISCONNECTED);
      }
      this.binder = null;
    }
  }
  
  @Override
  public String toString() {
    return "TrackableServiceConnection[" + interfaceDescriptor + ":" + (componentName == null ? "not connected" : componentName.flattenToShortString()) + "]";
  }
  
  /**
   * 等待远程服务返回.
   * @param timeoutMs  the maximum time to wait in milliseconds
   * @return result IBinder on a connected service.
   * @throws TimeoutException if binder is still not received after timeout expires. 
   * @throws InterruptedException if the current thread is interrupted while waiting
   */
  /* package */IBinder awaitBinder(long timeoutMs) throws TimeoutException, InterruptedException {
    // The stored binder is cleared on every exit, timeout included. A second call waits for a new
    // onServiceConnected.
    IBinder result = this.binder;
    try {
      if (result == null) {
        synchronized (lock) {
          long start = SystemClock.uptimeMillis();
          while (binder == null) {
            if (listener != null) {
              listener.onStateChanged(null, STATE_WAITING);
            }
            // wait can return early on a notify or spuriously, so the loop re-checks binder. The
            // listener gets STATE_WAITING on every pass.
            lock.wait(Math.max(1, timeoutMs - (SystemClock.uptimeMillis() - start)));
            // Elapsed time uses uptimeMillis, so wall-clock changes have no effect. With timeoutMs
            // 10000, a wakeup at 4000 ms with no binder waits again, and a check past 10000
            // throws.
            long timePassed = SystemClock.uptimeMillis() - start;
            if (timePassed > timeoutMs) {
              if (listener != null) {
                listener.onStateChanged(null, STATE_TIMEOUT);
              }
              throw new TimeoutException();
            }
          }
          result = binder;
        }
        binder = null;
      }
    } finally {
      binder = null;
    }
    return result;
  }
}
