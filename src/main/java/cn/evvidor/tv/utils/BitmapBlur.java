package cn.evvidor.tv.utils;

import android.graphics.Bitmap;

import cn.evvidor.kaibo.jni.JNIInterface;

/**
 * 高斯模糊，由 native 库（JNIInterface.blurBitmap/blurPixels）在原数据上完成
 */
public class BitmapBlur {

    /**
     * 模糊（已缩小的）位图，返回同一位图
     */
    public static Bitmap blurBitmapScaled(Bitmap bitmap, int radius) {
        JNIInterface.getInstance().blurBitmap(bitmap, radius);
        return bitmap;
    }

    /**
     * 模糊像素数组，返回同一数组
     */
    public static int[] blurPixels(int[] pixels, int width, int height, int radius) {
        JNIInterface.getInstance().blurPixels(pixels, width, height, radius);
        return pixels;
    }
}
