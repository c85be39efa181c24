package cn.braletor.terminalsdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import cn.braletor.advert.cache.bean.AdCache;
import cn.braletor.terminalsdk.AdSdk;
import cn.braletor.terminalsdk.base.TerminalSdk;
import cn.braletor.terminalsdk.base.config.SdkConfig;
import cn.braletor.terminalsdk.base.config.SystemConfig;
import cn.braletor.terminalsdk.base.dispatch.JarUpdater;
import cn.braletor.terminalsdk.listener.EventListener;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JarDirUtil {

    /**
     * jar 解析器
     */
    private static DexClassLoader dexClassLoader;

    /**
     * 应用程序解析器
     */
    private static PathClassLoader pathClassLoader;


    /**
     * jar中的类名
     */
    private static String jarClassName;

    private static final String TAG = "JarDirUtil";

    public static String lastError;

    private static String getJarClassName() {
        if (jarClassName == null) {
            jarClassName = SharedPrefsUtil.getString2("JAR_CLASS_NAME", "");
        }
        return jarClassName;
    }

    public static int loadJar(Context context, String jarPath, String jarClassName) {
        if (jarClassName != null && !jarClassName.equals("")) {
            JarDirUtil.jarClassName = jarClassName;
            SharedPrefsUtil.putString2("JAR_CLASS_NAME", jarClassName);
        }
        try {
            return loadJarAndRun(context, jarPath, jarClassName, 0, 0);
        } catch (Exception e) {
            recordError(e.toString());
            LogUtil.debug(TAG, "JAR--Throwable--->>" + e.toString());
            return 3;
        }
    }

    public static int loadHotJar(Context context, String jarPath, String jarClassName) {
        if (jarClassName != null && !jarClassName.equals("")) {
            JarDirUtil.jarClassName = jarClassName;
            SharedPrefsUtil.putString2("JAR_CLASS_NAME", jarClassName);
        }
        try {
            return applyHotUpdate(context, jarPath, jarClassName);
        } catch (Exception e) {
            recordError("HOT:" + e.toString());
            LogUtil.debug(TAG, "JAR--Throwable--->>" + e.toString());
            return 3;
        }
    }

    private static int applyHotUpdate(Context context, String jarPath, String jarClassName) {
        initClassLoaders(context, jarPath);
        if (patchDexElements() == 4) {
            return 4;
        }
        return 1;
    }

    public static int dispatchJarCall(Context context, String handleType, int handleCode, int loadMode, EventListener listener) {
        if (!SystemConfig.isReportAuthorized()) {
            try {
                String soPath = JarUpdater.getSoPath();
                if (new File(soPath).exists() && handleType != null) {
                    return loadJarAndDispatch(context, soPath, handleType, handleCode, loadMode, listener);
                }
            } catch (Exception e) {
                recordError("initJarDirectory:" + e.toString());
                LogUtil.debug(TAG, "JAR--Throwable--->>" + e.toString());
            }
        } else if (TerminalSdk.getInstance().getCallback() != null) {
            return TerminalSdk.getInstance().getCallback().handle(handleType, handleCode, listener);
        }
        return 0;
    }

    /**
     * @param context
     * @param url       jar文件路径
     * @param className 需要执行的类
     */

    private static int loadJarAndRun(final Context context, final String url, final String className, int functionCode, int loadMode) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return loadJarAndDispatch(context, url, className, functionCode, loadMode, null);
    }

    private static int loadJarAndDispatch(Context context, String url, String className, int functionCode, int loadMode, EventListener listener) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {


        initClassLoaders(context, url);

        switch (loadMode) {
            case 0:
                return initJarClass(className);
            case 1:
                return invokeHandle(className, functionCode, listener);
            default:
                return 0;
        }

    }

    private static void initClassLoaders(Context context, String url) {

        if (pathClassLoader == null) {
            pathClassLoader = (PathClassLoader) context.getClassLoader();
        }

        if (dexClassLoader == null) {


            String dexDir = SdkConfig.getDexDir(context);
            dexClassLoader = new DexClassLoader(url, dexDir, null, pathClassLoader);


        }
    }


    public static int initJarClass(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        Class<?> cls = dexClassLoader.loadClass(className);
        Object object = cls.getConstructor().newInstance();
        Method method = cls.getDeclaredMethod("init", Context.class);
        method.setAccessible(true);
        try {
            ReflectUtil.invokeMethod(method,object,SystemConfig.getContext());
        } catch (Exception e) {
            LogUtil.debug(TAG, "JAR--Throwable--->>" + e.toString());
            JarDirUtil.recordError(e.toString());
            return 2;
        }

        return 1;
    }



    public static int invokeHandle(String apkPath, int code, EventListener listener) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        int result = 0;
        String handleName = getJarClassName();

        Class<?> cls = dexClassLoader.loadClass(handleName);
        Object object = cls.getConstructor().newInstance();

        if (listener != null) {
            Method method = cls.getDeclaredMethod("handle", String.class, int.class, EventListener.class);
            method.setAccessible(true);
            final Activity activity = TopActivityHolder.getTopActivity();
            if (activity != null) {
                final Method finalMethod = method;
                final Object finalObj = object;
                final String finalApkPath = apkPath;
                final int finalCode = code;
                final EventListener callBack = listener;
                activity.runOnUiThread(new JarInvokeTask(finalMethod, finalObj, finalApkPath, finalCode, callBack));
            }

            LogUtil.debug(TAG, "JAR--YES1--->>" + method.toGenericString());
        } else {
            Method method = cls.getDeclaredMethod("handle", String.class, int.class);
            method.setAccessible(true);
            Integer r = (Integer) ReflectUtil.invokeMethod(method,object,apkPath, code);
            result = r;
            LogUtil.debug(TAG, "JAR--YES2--->>" + method.toGenericString());
        }


        return result;
    }


    private static void recordError(String data) {

        if (data != null) {
            String seed = AppUtil.stripWhitespace(data);
            if (seed.length() > 50) {
                data = seed.substring(0, 50);
            } else {
                data = seed.substring(0, seed.length() - 1);
            }
        }

        lastError = data;

    }

    /**
     * 加载jar执行对应的方法
     *
     * @param context
     * @param name      方法名
     * @param paramters 参数类型
     * @param args      参数
     * @return
     */
    public static Object callJarMethod(Context context, String name, Class[] paramters, Object... args) {
        try {
            if (!SystemConfig.isReportAuthorized()) {
                String soPath = JarUpdater.getSoPath();
                if (new File(soPath).exists() && name != null) {
                    initClassLoaders(context,soPath);
                    if (!name.equals("init")) {
                        AdSdk.initOnce();
                    }
                    return callAdMethod(name,paramters,args);
                }
            } else {
                return callAdMethod(name,paramters,args);
            }
        } catch (Throwable e) {
            if(name.equals("init")){
                AdSdk.resetInitialized();
            }
            recordError("initJarDirectoryAD:" + e.toString());
            LogUtil.debug(TAG, "JAR--Throwable--->>" + e.toString());
        }
        return 0;
    }

    public static Object callAdMethod(String name, Class[] paramters, Object... args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Object object=null;
        String className = SharedPrefsUtil.getString2("JAR_CLASS_NAME_AD", null);
        if(className==null){
            className = "cn.braletor.sdk.advert.CIBNAd";
        }
        Class cls =null ;
        if(SystemConfig.isReportAuthorized()){
            cls = ReflectUtil.loadClass(className);
        }else{
            cls =  dexClassLoader.loadClass(className);

        }
        object = cls.getConstructor().newInstance();
        Method method = cls.getDeclaredMethod(name, paramters);
        method.setAccessible(true);
        if (name.equals("getCache")) {
            AdCache r = (AdCache)ReflectUtil.invokeMethod(method,object,args);
            LogUtil.debug(TAG, "JAR--AD--->>" + method.toGenericString());
            return r;
        } else {
            ReflectUtil.invokeMethod(method,object,args);
            LogUtil.debug(TAG, "JAR--AD--->>" + method.toGenericString());
        }
        return 0;
    }

    private static int patchDexElements() {
        int hotCode = SharedPrefsUtil.getInt2("JAR_UPDATE_RESULT", 0);
        if (Build.VERSION.SDK_INT <= 21 && hotCode == 100) {
            recordError("SDK_INT:" + Build.VERSION.SDK_INT);
            return 4;
        }

        if (dexClassLoader == null || pathClassLoader == null) {
            return 0;
        }

        try {
            /**
             * 获取两个classolder的dexElements
             */
            Object dexPathList = getPathList(dexClassLoader);
            Object pathListObj = getPathList(pathClassLoader);
            Object dexElements = getDexElements(dexPathList);
            Object pathElements = getDexElements(pathListObj);
            /**
             * 合并dexElements
             */
            Object allDexElements = combineArrays(dexElements, pathElements);

            /**
             * 获取pathList类 然后赋值给pathClassLoader
             */
            Object pathList = getPathList(pathClassLoader);
            setField(pathList, pathList.getClass(), "dexElements", allDexElements);

        } catch (Exception e) {
            recordError("HOT:" + e.toString());
            return 4;
        }
        return 0;
    }

    private static void setField(Object obj, Class cl, String field, Object value) throws IllegalAccessException, NoSuchFieldException {
        Field localField = cl.getDeclaredField(field);
        localField.setAccessible(true);
        localField.set(obj, value);
    }

    private static Object getField(Object obj, Class cl, String field) throws IllegalAccessException, NoSuchFieldException {
        Field localField = cl.getDeclaredField(field);
        localField.setAccessible(true);
        return localField.get(obj);
    }

    private static Object getPathList(Object baseDexClassLoader) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        return getField(baseDexClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    private static Object getDexElements(Object pathList) throws IllegalAccessException, NoSuchFieldException {
        return getField(pathList, pathList.getClass(), "dexElements");
    }

    private static Object combineArrays(Object arrayLhs, Object arrayRhs) {
        Class<?> localClass = arrayLhs.getClass().getComponentType();
        int i = Array.getLength(arrayLhs);
        int j = Array.getLength(arrayRhs);
        int k = i + j;
        Object result = Array.newInstance(localClass, k);
        System.arraycopy(arrayLhs, 0, result, 0, i);
        System.arraycopy(arrayRhs, 0, result, i, j);
        return result;
    }
}
