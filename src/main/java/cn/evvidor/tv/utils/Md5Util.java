/*
 * Computes MD5 digests of files and strings and renders them as hex text. fileMd5 streams a file
 * through its own digest and returns lowercase hex, or "" on failure. md5 hashes UTF-8 bytes to
 * lowercase hex, md5Upper hashes default-charset bytes through bytesToHex and uppercases the
 * result, and toHexString formats any byte array in uppercase. Each hashing method obtains a fresh
 * MessageDigest, so none of them share digest state.
 */
package cn.evvidor.tv.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    static MessageDigest digest;
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for a null or missing file and for any read error; it reads in 10 MB chunks, so a
     * large file is never loaded whole.
     */
    public static String fileMd5(File file) {
        String backString = "";
        RandomAccessFile in = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            if (file == null) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }

            in = new RandomAccessFile(file, "r");
            byte[] buffer = new byte[1024 * 1024 * 10];
            int len;
            while ((len = in.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, len);
            }

            // Signum 1 keeps the value non-negative, but toString(16) drops leading zeros, so a
            // digest starting with byte 00 gives 30 characters and the loop below pads it back to
            // 32.
            BigInteger bigInt = new BigInteger(1, messagedigest.digest());
            backString = bigInt.toString(16);
            while (backString.length() < 32) {
                backString = "0" + backString;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return backString;
    }

    public static String toHexString(byte[] b) {
        char[] chars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        StringBuilder sb = new StringBuilder(2 * b.length);
        for (int i = 0; i < b.length; i++) {
            // Each byte yields two digits, high nibble first; the mask stops sign extension, so
            // byte 0xA5 gives "A5".
            sb.append(chars[(b[i] & 0xF0) >>> 4]).append(chars[b[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Integer.toHexString gives a single digit for values below 16, so byte 0x05 would
                // become "5" without this zero.
                if ((b & 0xFF) < 0x10) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5Upper(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so for non-ASCII input this can differ
            // from md5 above, which always encodes UTF-8.
            messageDigest.update(str.getBytes());
            return bytesToHex(messageDigest.digest()).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder md5StrBuff = new StringBuilder();
        if (null == bytes || bytes.length <= 0) {
            return "";
        }
        for (int i = 0; i < bytes.length; ++i) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                md5StrBuff.append(0);
            }
            md5StrBuff.append(hex);
        }
        return md5StrBuff.toString();
    }

}
