package cn.evvidor.core.common.focus;

import java.io.File;

import cn.evvidor.tv.utils.Md5Util;

/**
 * MD5 摘要，由 Md5Util 计算
 */
public final class FileHasher {

    private FileHasher() {
    }

    /** 文件的 MD5，读取失败时为 null */
    public static String getMd5(File file) {
        return Md5Util.fileMd5(file);
    }

    /** 字符串的 MD5 */
    public static String hash(String text) {
        return Md5Util.md5(text);
    }
}
