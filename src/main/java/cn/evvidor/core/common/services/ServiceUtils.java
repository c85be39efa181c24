package cn.evvidor.core.common.services;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ServiceUtils {
  /**
   * @param binder a binder instance.
   * @return the service interface of the binder instance, null if binder is null
   */
  public static <T extends IInterface> T toBinderInterface(IBinder binder, Class<T> serviceIntf)
      throws ClassNotFoundException, NoSuchMethodException,
      InvocationTargetException, IllegalAccessException {
    if (binder == null) {
      return null;
    }
    // Returns the object only when the service lives in this process and its descriptor equals the
    // interface name.
    IInterface serviceInstance = (IInterface)binder.queryLocalInterface(serviceIntf.getName());
    if (serviceInstance != null) {
      // In same process, return local instance
      return (T) serviceInstance;
    } else {
      // In different process, return proxy instance
      Class<?> proxyCls = Class.forName(serviceIntf.getName() + "$Stub", false, serviceIntf.getClassLoader());
      Method asInterfaceMtd = proxyCls.getMethod("asInterface", IBinder.class);
      return (T) asInterfaceMtd.invoke(null, binder);
    }
  }
  
  /**
   * @param context an activity or application context
   * @param service service class
   * @param packageName package name of the service
   * @param className action name of the service intent
   * @return a service intent with the given action, limited to the given package
   */
  public static Intent createServiceIntent(Context context, Class<?> service, String packageName, String className) {
    // The intent names an action, and setPackage limits resolution to one package. Since Android
    // 5.0, bindService rejects intents that are fully implicit.
    Intent intent = new Intent(className);
    intent.setPackage(packageName);
    return intent;
  }
  
  /**
   * @param context android context
   * @return the first activity found in context chain of this context, null if do not find one
   */
  public static Activity findActivity(Context context) {
    // Unwraps ContextWrapper layers, for example a theme wrapper around an Activity. Returns null
    // for application and service contexts.
    while (!(context instanceof Activity)) {
      if (context instanceof ContextWrapper) {
        context = ((ContextWrapper)context).getBaseContext();
      } else {
        return null;
      }
    }
    return (Activity) context;
  }
  
  /**
   * @param context android context
   * @return application context
   * @throws IllegalArgumentException not supported context is found in chain
   */
  public static Application findApplication(Context context) {
    // Prefers getApplicationContext, then falls back to Activity or Service getApplication,
    // unwrapping wrappers in between. A bare context that reaches none of these throws.
    while (true) {
      Context cAppContext = context.getApplicationContext();
      if (cAppContext instanceof Application) {
        return (Application) cAppContext;
      }
      if (context instanceof Activity) {
        return ((Activity) context).getApplication();
      } else if (context instanceof Service) {
        return ((Service)context).getApplication();
      } else if (context instanceof ContextWrapper) {
        context = ((ContextWrapper)context).getBaseContext();
      } else {
        throw new IllegalArgumentException("Failed to find application from context: " + context);
      }
    }
  }
}
