/*
 * Builds storage paths under the app's cache directory, plus the app's database directory, all
 * resolved through the context held by AppInitializer.
 */
package cn.evvidor.tv.utils;

import android.content.Context;

import cn.evvidor.tv.AppInitializer;

public class PathUtils {
    public static String getJniPath() {
        // The returned path has no trailing separator.
        return AppInitializer.getInstance().requireContext().getCacheDir().getPath() + "/jni";

    }

    public static String getDownloadPath() {
        try {
            return AppInitializer.getInstance().requireContext().getCacheDir().getPath() + "/download";
        } catch (Exception e) {
            e.printStackTrace();
            return AppInitializer.getInstance().requireContext().getCacheDir().getPath()  + "/download";
        }
    }
    public static String getRecommendPath() {
        try {
            return AppInitializer.getInstance().requireContext().getCacheDir().getPath() + "/recommend";
        } catch (Exception e) {
            e.printStackTrace();
            return AppInitializer.getInstance().requireContext().getCacheDir().getPath()  + "/recommend";
        }
    }

    public static String getDatabasePath() {
    	// Used only when fetching the context throws or yields null; otherwise the path is built
    	// from the running package name.
    	String path = "/data/data/cn.braletor.ott/databases";
    	try {
    		Context ctx = AppInitializer.getInstance().requireContext();
    		if(ctx != null){
    			path = "/data/data/"+ctx.getPackageName()+"/databases";
    		}
    	} catch (Throwable e) {
    	}
    	return path;
    }
}
