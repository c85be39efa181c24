package cn.evvidor.kaibo.jni.persistent;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 存放在外部存储 dir/name 下的键值文件（卸载重装后仍在），外部存储不可用时放在应用的 files 目录。
 * putString 只改内存，commit 写回文件。
 */
public class PersistentConfiguration {
    private final File file;
    private final Properties properties = new Properties();

    /**
     * @param encrypt     是否加密存放（调用方都传 false，按明文存放）
     * @param createIfMissing 目录不存在时创建
     */
    public PersistentConfiguration(Context context, String dir, String name, boolean encrypt, boolean createIfMissing) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File folder = new File(root, dir);
        if (createIfMissing && !folder.exists() && !folder.mkdirs()) {
            folder = new File(context.getFilesDir(), dir);
            folder.mkdirs();
        }
        file = new File(folder, name);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public void putString(String key, String value) {
        properties.setProperty(key, value);
    }

    public boolean commit() {
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
