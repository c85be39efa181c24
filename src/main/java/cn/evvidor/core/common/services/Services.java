package cn.evvidor.core.common.services;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IInterface;
import android.util.Log;

import cn.evvidor.core.common.services.TrackableServiceConnection.ConnectionStateListener;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Binds AIDL services synchronously on worker threads. Bindings made through an Activity are
 * undone when that activity is destroyed. Other bindings are undone when the returned instance is
 * garbage-collected.
 */
public class Services {
  public static class InvocationOnMainThreadException extends RuntimeException {
    private static final long serialVersionUID = -2830620447552102268L;
  }
  
  /**
   * Binds the given connection to a service.
   * @param context activity or application context, must match the context used to unbind
   * @param service  the service interface class
   * @param packageName package name of the service
   * @param className action name of the service intent
   * @param serviceConnection connection to bind
   */
  public static <T extends IInterface> boolean bindService(Context context,
          Class<T> service, String packageName, String className, ServiceConnection serviceConnection) {
    final Intent createServiceIntent = ServiceUtils.createServiceIntent(
        context, service, packageName, className);
    // This connection is not tracked. The caller must unbind it with the same context.
    return context.bindService(createServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
  }
  
  
  
  private static final String TAG = "Services";
  
  private static final long TIMEOUT_MS = 10000;
  
  /**
   * Holds the connections bound through each Activity. unbindActivityServices releases them all
   * together.
   */
  private static final Map<Activity, List<ServiceConnection>> activityConnections =
      new HashMap<Activity, List<ServiceConnection>>(); 
  
  /**
   * Keys compare by referent identity, so a new IdentityWeakReference built from the same instance
   * finds the entry. Keys registered with referenceQueue are enqueued once the instance is
   * collected.
   */
  private static final Map<IdentityWeakReference<IInterface>, TrackableServiceConnection> weakConnections =
      Collections.synchronizedMap(new HashMap<IdentityWeakReference<IInterface>, TrackableServiceConnection>());
  
  private static Object lock = new Object();
  
  /**
   * volatile so the unlocked first check in registerCallbacks sees the write made inside the lock.
   */
  private static volatile boolean initialized = false;
  
  private static final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<Object>();
  
  /**
   * Each key polled from the queue belongs to a service instance nobody holds any more. Its
   * connection is unbound and the stack where it was created is logged. get() finds the entry
   * because a reference equals itself.
   */
  private static void cleanupLeakedServices(Context context) {
    while (true) {
      Reference<?> reference = referenceQueue.poll();
      if (null == reference) {
        break;
      }
      TrackableServiceConnection con = weakConnections.remove(reference);
      if (con != null) {
        Log.e(TAG, "Service instance leaked, it was created here:" + Log.getStackTraceString(con.creationStack));
        try {
          context.unbindService(con);
        } catch (RuntimeException e) {
          Log.e(TAG, "Failed to unbind service: " + con + e);
        }
      }
    }
  }
  
  private static void unbindActivityServices(Activity activity) {
    List<ServiceConnection> list;
    synchronized (activityConnections) {
      list = activityConnections.remove(activity);
    }
    if (list != null && !list.isEmpty()) {
      for (ServiceConnection connection : list) {
        try {
          activity.unbindService(connection);
          Log.d(TAG, "Unbind service upon activity destruction: " + connection);
        } catch (RuntimeException e) {
          Log.e(TAG, "Failed to unbind service: " + connection + e);
        } 
      }
      // Uses the application context because the activity is being torn down. This runs only when
      // the activity had connections.
      cleanupLeakedServices(activity.getApplication());
    }
  }
  
  private static void registerCallbacks(final Context context) {
    if (!initialized) {
      synchronized (lock) {
        // Requires SDK 14 or above. Otherwise nothing is registered and initialized stays false, so
        // this check repeats on every call.
        if (!initialized && Build.VERSION.SDK_INT >= 14) {
          final Application application = ServiceUtils.findApplication(context);
          application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onLowMemory() {
              cleanupLeakedServices(application);
            }
            
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }
          });
          
          application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
              Log.d(TAG, "onActivityStopped");;
            }
            
            @Override
            public void onActivityStarted(Activity activity) {
              Log.d(TAG, "onActivityStarted");;
            }
            
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
              Log.d(TAG, "onActivitySaveInstanceState");;
            }
            
            @Override
            public void onActivityResumed(Activity activity) {
              Log.d(TAG, "onActivityResumed");;
            }
            
            @Override
            public void onActivityPaused(Activity activity) {
              Log.d(TAG, "onActivityPaused");;
            }
            
            @Override
            public void onActivityDestroyed(Activity activity) {
              Log.d(TAG, "onActivityDestroyed");;
              // The only lifecycle callback that does work. It releases everything bound through
              // this activity.
              unbindActivityServices(activity);
            }
            
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
              Log.d(TAG, "onActivityCreated");;
            }
          });
          initialized = true;
        }
      }
    }
  }
  
  /**
   * Returns a service instance. 
   * <p>Must not be called from main thread.</p>
   * @param context activity or application context
   * @param service  the service to be connected, used to create interface instance
   * @param packageName package name of the service
   * @param className action name of the service intent
   * @param listener (optional) listener to notified on service connection state changes
   * @return instance of the service, null if the connection failed
   */
  public static <T extends IInterface> T connectService(Context context,
      Class<T> service,
      String packageName,
      String className,
      ConnectionStateListener listener) {
    if (context == null) {
      throw new IllegalArgumentException("Context is null");
    }
    if (service == null) {
      throw new IllegalArgumentException("Service interface is null");
    }
    // onServiceConnected is delivered on the main thread. Waiting for the binder there would block
    // that delivery and always end in a timeout.
    if (ServiceEnvironment.isMainThread()) {
      throw new InvocationOnMainThreadException();
    }
    registerCallbacks(context);
    T instance = null;
    TrackableServiceConnection serviceConnection = new TrackableServiceConnection(listener);
    final Intent createServiceIntent = ServiceUtils.createServiceIntent(context, service, packageName, className);
    if (context.bindService(createServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
      // Only contexts that unwrap to an Activity tie the connection to that activity's lifetime.
      Activity activity = ServiceUtils.findActivity(context);
      if (activity != null) {
        synchronized (activityConnections) {
          List<ServiceConnection> list = activityConnections.get(activity);
          if (list == null) {
            list = new ArrayList<ServiceConnection>();
            activityConnections.put(activity, list);
          }
          list.add(serviceConnection);
        }
      }
      try {
        // Blocks for up to TIMEOUT_MS, which is 10 seconds.
        instance = ServiceUtils.toBinderInterface(serviceConnection.awaitBinder(TIMEOUT_MS), service);
        // Without an activity, the connection is tracked through a weak reference to the instance.
        // The creation stack is kept for the leak log.
        if (activity == null) {
          weakConnections.put(new IdentityWeakReference<IInterface>(instance, referenceQueue), serviceConnection);
          // Save stack trace just in case we forget to unbind
          serviceConnection.creationStack = new Throwable();
        }
        cleanupLeakedServices(context);
      } catch (TimeoutException e) {
        // Returns null. Without an activity the bind is undone here. For an activity it stays
        // listed for unbinding on destroy.
        instance = null;
        Log.e(TAG, "Service connection timeout: " + service.getName());
        if (activity == null) {
          context.unbindService(serviceConnection);
        }
      } catch (InterruptedException e) {
        instance = null;
        Log.i(TAG, "Service connection interrupted.");
        Thread.currentThread().interrupt();
        if (activity == null) {
          context.unbindService(serviceConnection);
        }
      } catch (Exception e) {
        Log.e(TAG, "Failed to cast binder to interface, please ensure interface class is correctly included: " + service.getName());
        throw new RuntimeException(e);
      }
    } else {
      Log.e(TAG, "Bind Service connection error");
      // A failed bindService can still leave a registration behind, so it is undone here.
      context.unbindService(serviceConnection);
    }
    return instance;
  }
  
  /**
   * Unbind service connection
   * @param context activity or application context, must match the context used to connect
   * @param serviceConnection connection to unbind
   */
  public static void unbindService(Context context, ServiceConnection serviceConnection) {
    context.unbindService(serviceConnection);
  }
  
  /**
   * Disconnect a service based on its instance.
   * @param context activity or application context, must match the context used to connect
   * @param service  the service to be disconnected
   */
  public static <T extends IInterface> void unbindInstance(Context context, T service) {
    if (service == null) {
      throw new IllegalArgumentException("Service instance is null");
    }
    // The lookup key has no queue and is used only for this lookup, since equality is by identity.
    ServiceConnection connection = weakConnections.remove(new IdentityWeakReference<IInterface>(service));
    if (connection != null) {
      context.unbindService(connection);
    } else {
      Log.e(TAG, "No service connection bound to instance: " + service);
    }
    cleanupLeakedServices(context);
  }
}
