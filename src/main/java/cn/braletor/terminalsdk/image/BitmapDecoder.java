/*
 * Reads a whole image file into memory and decodes it into a Bitmap, returning null on any
 * failure. decodeFile has readAll buffer the stream through FullSkipInputStream into a byte array.
 * It then decodes that array twice with one Options object: first for bounds only, then for
 * pixels.
 */
package cn.braletor.terminalsdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {

    public static Bitmap decodeFile(File file) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            // If readAll hit an I/O error it returns null, so bytes.length throws, and the catch
            // below turns that into a null result.
            byte bytes[] = readAll(fis);
            int byteSize = bytes.length;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel and no alpha, so a 100x100 image takes about
            // 20,000 bytes.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            BitmapFactory.decodeByteArray(bytes, 0, byteSize, options);
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, byteSize, options);
        } catch (Throwable throwable) {
            // 读取或解码失败时返回 null
        }

        return bitmap;
    }

    private static byte[] readAll(InputStream fileInputStream) {
        FullSkipInputStream inputStream = null;
        byte[] bytes = null;
        try {
            inputStream = new FullSkipInputStream(new BufferedInputStream(fileInputStream, 8192));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int c;
            while ((c = inputStream.read()) != -1) {
                baos.write(c);
            }
            bytes = baos.toByteArray();
        } catch (IOException ignored) {
        } finally {
            try {
                if (inputStream != null) {
                    // Closing the outer wrapper also closes the file stream it wraps.
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
        return bytes;
    }

}
