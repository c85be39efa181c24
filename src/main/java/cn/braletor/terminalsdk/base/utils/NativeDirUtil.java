/*
 * Puts the app's private "libs" directory onto the native library search path of the app's
 * PathClassLoader by rewriting the loader's internal fields through reflection.
 * initNativeDirectory is the entry point. When BaseDexClassLoader exists, it tries three
 * DexPathList rewrites in turn, each reached only if the one before it threw. Otherwise it edits
 * the older mLibPaths array. Every variant puts the same getDir("libs", 0) directory first in an
 * array or last in a list. loadSdkLibrary copies libsdk.so from assets into that directory and
 * loads it by absolute path.
 */
package cn.braletor.terminalsdk.base.utils;

import android.content.Context;
import android.os.Build;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 通过反射把应用私有的 libs 目录加入类加载器的 so 搜索路径
 */
class NativeDirUtil {

    private static final String TAG = "NativeDirUtil";

    /**
     * Any Throwable moves on to the next strategy, including ClassCastException from a field of an
     * unexpected type. A strategy counts as done once it returns, and the numbered debug message
     * records which branch ran.
     */
    public static void initNativeDirectory(Context context) {
        boolean supportsDexClassLoader = supportsDexClassLoader();
        if (supportsDexClassLoader) {
            try {
                prependNativeLibraryDir(context);
                LogUtil.debug(TAG, "----------SOS------" + "initNativeDirectory--->>1");
                return;
            } catch (Throwable t) {
                try {
                    // Reached only when the File[] rewrite threw. On SDK levels below 23 this call
                    // returns without changes and without throwing, so the chain stops here with
                    // message 2.
                    addElementForApi23(context);
                    LogUtil.debug(TAG, "----------SOS------" + "initNativeDirectory--->>2");
                    return;
                } catch (Throwable t1) {
                    try {
                        // Last DexPathList attempt, using the one-argument NativeLibraryElement
                        // constructor that is looked up for SDK 26 and later.
                        addNativeLibraryElement(context);
                        LogUtil.debug(TAG, "----------SOS------" + "initNativeDirectory--->>3");
                        return;
                    } catch (Throwable t2) {
                        LogUtil.debug(TAG, "----------SOS------" + "initNativeDirectory--->>4");
                        return;
                    }
                }
            }
        } else {
            try {
                // Path for loaders without BaseDexClassLoader. A failure here is dropped with no
                // log line.
                addLibPath(context);
                LogUtil.debug(TAG, "----------SOS------" + "initNativeDirectory--->>5");
                return;
            } catch (Throwable rr) {
                return;
            }
        }
    }

    //for android api >= 23

    @SuppressWarnings("unchecked")
    private static void addElementForApi23(Context context) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // 23 - 1 makes the guard SDK_INT >= 23. Below that the method does nothing.
        if (Build.VERSION.SDK_INT > 23 - 1) {
            PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
            Object pathListObj = getPathList(pathClassLoader);
            Class elementClass = ReflectUtil.findClass("dalvik.system.DexPathList$Element");
            // Looks up the four-argument Element constructor (File, boolean, File, DexFile).
            // Below, only the first two arguments get values and the other two are null.
            Constructor elementConstructor = ReflectUtil.getConstructor(elementClass, File.class, boolean.class, File.class, DexFile.class);
            // All fields and their values are read before any write, so a missing field throws
            // before anything in DexPathList has changed.
            Field systemNativeLibraryDirectories = ReflectUtil.getField(pathListObj.getClass(), "systemNativeLibraryDirectories");
            Field nativeLibraryDirectories = ReflectUtil.getField(pathListObj.getClass(), "nativeLibraryDirectories");
            Field nativeLibraryPathElements = ReflectUtil.getField(pathListObj.getClass(), "nativeLibraryPathElements");
            List<File> systemDirectories = (List<File>) ReflectUtil.getFieldValue(pathListObj, systemNativeLibraryDirectories);
            List<File> libraryDirs = (List<File>) ReflectUtil.getFieldValue(pathListObj, nativeLibraryDirectories);
            Object[] pathElements = (Object[]) ReflectUtil.getFieldValue(pathListObj, nativeLibraryPathElements);
            Object o = Array.newInstance(elementClass, pathElements.length + 1);
            List<File> systemNewLibraries = systemDirectories;
            List<File> newLibraries = libraryDirs;
            // The lists read from DexPathList are changed in place, so the directory is appended
            // after the existing entries. The set calls that follow write the same list objects
            // back.
            systemNewLibraries.add(context.getDir("libs", 0));
            newLibraries.add(context.getDir("libs", 0));

            ReflectUtil.setFieldValue(pathListObj, systemNativeLibraryDirectories, systemNewLibraries);
            ReflectUtil.setFieldValue(pathListObj, nativeLibraryDirectories, newLibraries);

            // When ReflectUtil.getConstructor yields null, the two lists above are already
            // extended but nativeLibraryPathElements is left as it was.
            if (elementConstructor != null) {
                Object object = elementConstructor.newInstance(new File(context.getDir("libs", 0).getAbsolutePath()), true, null, null);
                Array.set(o, 0, object);
                // Copies old element i-1 into slot i, so the new element leads. For example, 3 old
                // elements give a 4-slot array [new, e0, e1, e2].
                for (int i = 1; i < pathElements.length + 1; i++) {
                    Array.set(o, i, pathElements[i - 1]);
                }
                ReflectUtil.setFieldValue(pathListObj, nativeLibraryPathElements, o);
            }
        }
    }

    //for android api >= 26
    @SuppressWarnings("unchecked")
    private static void addNativeLibraryElement(Context context) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Class elementClass;
        Constructor elementConstructor;
        // 27 - 2 makes the guard SDK_INT >= 26. Below that the method does nothing.
        if (Build.VERSION.SDK_INT > 27 - 2) {
            PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
            Object pathListObj = getPathList(pathClassLoader);
            elementClass = ReflectUtil.findClass("dalvik.system.DexPathList$NativeLibraryElement");
            elementConstructor = ReflectUtil.getConstructor(elementClass, File.class);
            Field systemNativeLibraryDirectories = ReflectUtil.getField(pathListObj.getClass(), "systemNativeLibraryDirectories");
            Field nativeLibraryDirectories = ReflectUtil.getField(pathListObj.getClass(), "nativeLibraryDirectories");
            Field nativeLibraryPathElements = ReflectUtil.getField(pathListObj.getClass(), "nativeLibraryPathElements");


            // Same list and array edits as addElementForApi23. The only differences are the
            // element type and its one-argument constructor.
            List<File> systemDirectories = (List<File>) ReflectUtil.getFieldValue(pathListObj, systemNativeLibraryDirectories);
            List<File> libraryDirs = (List<File>) ReflectUtil.getFieldValue(pathListObj, nativeLibraryDirectories);
            Object[] pathElements = (Object[]) ReflectUtil.getFieldValue(pathListObj, nativeLibraryPathElements);
            Object o = Array.newInstance(elementClass, pathElements.length + 1);
            List<File> systemNewLibraries = systemDirectories;
            List<File> newLibraries = libraryDirs;

            systemNewLibraries.add(context.getDir("libs", 0));
            newLibraries.add(context.getDir("libs", 0));

            ReflectUtil.setFieldValue(pathListObj, systemNativeLibraryDirectories, systemNewLibraries);
            ReflectUtil.setFieldValue(pathListObj, nativeLibraryDirectories, newLibraries);

            if (elementConstructor != null) {
                Object object = elementConstructor.newInstance(new File(context.getDir("libs", 0).getAbsolutePath()));
                Array.set(o, 0, object);

                for (int i = 1; i < pathElements.length + 1; i++) {
                    Array.set(o, i, pathElements[i - 1]);
                }

                ReflectUtil.setFieldValue(pathListObj, nativeLibraryPathElements, o);

            }
        }
    }

    // 没有 BaseDexClassLoader 时，改写 PathClassLoader 的 mLibPaths
    private static void addLibPath(Context context) throws IllegalAccessException, NoSuchFieldException {
        // The cast assumes a PathClassLoader. Any other loader throws ClassCastException, which
        // initNativeDirectory ignores.
        PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
        Field fmLibPaths = ReflectUtil.getField(pathClassLoader.getClass(), "mLibPaths");
        String[] mLibPaths = (String[]) ReflectUtil.getFieldValue(pathClassLoader, fmLibPaths);
        // The new array is one slot longer, with the libs directory's absolute path at index 0 so
        // it is searched first. For example, [a, b] becomes [libs, a, b].
        Object o = Array.newInstance(String.class, mLibPaths.length + 1);
        Array.set(o, 0, context.getDir("libs", 0).getAbsolutePath());
        for (int i = 1; i < mLibPaths.length + 1; i++) {
            Array.set(o, i, mLibPaths[i - 1]);
        }

        ReflectUtil.setFieldValue(pathClassLoader, fmLibPaths, o);
    }

    /**
     * Copies the libsdk.so asset into the private libs directory, then loads it by absolute path.
     * Exceptions from System.load are ignored, while Errors such as UnsatisfiedLinkError are not
     * caught here.
     */
    private static void loadSdkLibrary(Context context) {
        File f = context.getDir("libs", 0);
        File libFile = new File(f, "libsdk.so");
        AssetCopyUtil.copyAssetToFile(context, "libsdk.so", libFile);
        try {
            System.load(libFile.getAbsolutePath());
        } catch (Exception e) {
        }
    }

    /**
     * Handles the layout in which nativeLibraryDirectories is a File[]. When the field holds a
     * List, as the other two rewrites expect, the cast on the read throws ClassCastException and
     * initNativeDirectory falls through to addElementForApi23.
     */
    private static void prependNativeLibraryDir(final Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {

        PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
        Object pathListObj = getPathList(pathClassLoader);

        Field nativeLibraryDirectories = ReflectUtil.getField(pathListObj.getClass(), "nativeLibraryDirectories");
        nativeLibraryDirectories.setAccessible(true);
        File[] libs = (File[]) ReflectUtil.getFieldValue(pathListObj, nativeLibraryDirectories);


        // Rebuilds the array with the libs directory at index 0, ahead of the existing
        // directories, then replaces the field value.
        Object o = Array.newInstance(File.class, libs.length + 1);
        Array.set(o, 0, context.getDir("libs", 0));

        for (int i = 1; i < libs.length + 1; i++) {
            Array.set(o, i, libs[i - 1]);
        }

        ReflectUtil.setFieldValue(pathListObj, nativeLibraryDirectories, o);


    }

    /**
     * The pathList field is looked up on BaseDexClassLoader itself, not on the runtime class of
     * the loader passed in.
     */
    private static Object getPathList(Object classLoaderObj) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        return ReflectUtil.getDeclaredFieldValue(classLoaderObj, ReflectUtil.findClass("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    /**
     * The result chooses between the DexPathList rewrites and the mLibPaths fallback in
     * initNativeDirectory.
     */
    private static boolean supportsDexClassLoader() {
        return ReflectUtil.classExists("dalvik.system.BaseDexClassLoader");
    }




}
