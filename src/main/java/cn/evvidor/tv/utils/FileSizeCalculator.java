package cn.evvidor.tv.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 目录（或文件）占用大小
 */
public class FileSizeCalculator {

    /**
     * 以 MB 为单位，保留 scale 位小数；不存在时为 0
     */
    public static double calculateSizeMb(String path, int scale) {
        long bytes = sizeOf(new File(path));
        return new BigDecimal(bytes / 1024.0 / 1024.0).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
