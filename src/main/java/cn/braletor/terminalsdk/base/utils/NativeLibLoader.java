/*
 * Copies native .so files from a given directory into an app-private directory named secret_lib,
 * and later loads libsdk.so from there. A lazily created process-wide instance keeps the Context
 * of its first caller through a weak reference. copyLibrariesFrom uses that stored Context, while
 * loadNativeLibrary uses the one passed to it. libsdk.so must already be in secret_lib before
 * loadNativeLibrary can load anything; otherwise loading is skipped without error. Both operations
 * report completion through a callback run on the calling thread.
 */
package cn.braletor.terminalsdk.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 提供NDK开发so文件拷贝与加载功能
 */
public class NativeLibLoader {

    /**
     * volatile is what lets the double-checked creation in getInstance publish a fully built
     * object to other threads.
     */
    private volatile static NativeLibLoader instance = null;

    /**
     * Held weakly so the singleton does not keep the first Context alive; get() can return null
     * once that Context is collected.
     */
    private WeakReference contextRef = null;

    private NativeLibLoader(Context context) {
        contextRef = new WeakReference(context);
    }

    /**
     * Only the first call's Context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static NativeLibLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (NativeLibLoader.class) {
                if (instance == null) {
                    instance = new NativeLibLoader(context);
                }
            }
        }
        return instance;
    }

    public void loadNativeLibrary(Context context, LoadCallback cb) {
        File libPath = context.getDir("secret_lib", Context.MODE_PRIVATE);
        File libFile = new File(libPath.getAbsolutePath() + "/libsdk.so");
        // A missing libsdk.so is not an error: the callback still runs. If System.load throws, the
        // callback is never reached.
        if (libFile.exists()) {
            System.load(libFile.getAbsolutePath());
        }
        cb.onLoaded();
    }

    /**
     * The callback also runs when the source path does not exist. Files are copied when their name
     * contains ".so" anywhere, so "a.so.1" matches as well as "a.so".
     */
    public void copyLibrariesFrom(String str, boolean clearExists, CopyCallback cb) {
        File f = new File(str);
        if (!f.exists()) {
            cb.onFinished();
            return;
        }
        Context context = (Context) contextRef.get();
        File files[] = f.listFiles();
        File libPath = context.getDir("secret_lib", Context.MODE_PRIVATE);
        if (!libPath.exists()) {
            libPath.mkdirs();
        } else if(clearExists) {
            File[] subFiles = libPath.listFiles();
            for(File subFile : subFiles){
                subFile.delete();
            }
        }
        for (int i = 0; i < files.length; i++) {
            if(files[i].getName().contains(".so")){
                NativeLibLoader.copyFile(files[i].getPath(), libPath.toString() + File.separator + files[i].getName());
            }
        }
        cb.onFinished();
    }

    /**
     * Reads the whole source into memory in 1 KB chunks, then writes it in one call. On any
     * exception the partly written target is deleted, so no truncated copy is left.
     */
    private static void copyFile(String s, String s1) {
        FileInputStream fileinputstream = null;
        FileOutputStream fileoutputstream = null;
        ByteArrayOutputStream bytearrayoutputstream = null;
        try {
            fileinputstream = new FileInputStream(s);
            fileoutputstream = new FileOutputStream(s1);
            bytearrayoutputstream = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            int i;
            while ((i = fileinputstream.read(buffer)) != -1) {
                bytearrayoutputstream.write(buffer, 0, i);
            }
            byte byte1[] = bytearrayoutputstream.toByteArray();
            fileoutputstream.write(byte1);
            bytearrayoutputstream.close();
            fileoutputstream.close();
            fileinputstream.close();
        } catch (Exception exception) {
            new File(s1).delete();
        } finally {
            closeQuietly(bytearrayoutputstream);
            closeQuietly(fileoutputstream);
            closeQuietly(fileinputstream);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
