package cn.evvidor.core.common.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

/**
 * 服务框架整个APP都只要有一个地方初始化就可以.
 * 
 */
public class ServiceEnvironment {
  private static Context appContext;
  
  /**
   * Captured once in the static initializer, so isMainThread is a single reference comparison.
   */
  private static final Thread mainThread;
  
  private static boolean sharedUserFlag = false;
  
  private static final String SHARED_USER_MARKER = "current.is.not.used";
  
  static {
    mainThread = Looper.getMainLooper().getThread();
  }
  
  /**
   * Initialize service environment with application context.
   * <p>Any {@link Context} passed into it must be based on the application context it was initialized with.</p>
   */
  public static void init(Context context) {
    // The first call wins. Later calls from the same application are ignored, and a different
    // application context throws.
    Context cAppContext = context.getApplicationContext();
    if (appContext == null) {
      appContext = cAppContext;
      try {
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // true only when the manifest sharedUserId equals SHARED_USER_MARKER. A lookup failure
        // leaves it false.
        sharedUserFlag = SHARED_USER_MARKER.equals(pi.sharedUserId);
      } catch (PackageManager.NameNotFoundException e) {
      }
    } else if (cAppContext != appContext) {
      throw new IllegalArgumentException("Already initialized with context of different application: " + appContext);
    } 
  }
  
  /**
   * @return true if it's currently running on main (UI) thread.
   */
  public static boolean isMainThread() {
    return Thread.currentThread() == mainThread;
  }
  
  public static boolean isSharedUserMode() {
    return sharedUserFlag;
  }
}
