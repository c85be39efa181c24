/*
 * MD5 helpers that turn a file or a string into a hex digest, plus a byte-to-hex converter. Each
 * hashing method gets its own MessageDigest per call, so calls share no digest state. The results
 * differ in letter case and in how failures are reported.
 */
package cn.braletor.terminalsdk.image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    static MessageDigest md5Digest;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static String fileMd5(File bigFile) {
        RandomAccessFile randomAccessFile = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            if (bigFile == null) {
                // Null or missing files, like any read error below, give an empty string rather
                // than null.
                return "";
            }
            if (!bigFile.exists()) {
                return "";
            }
            randomAccessFile = new RandomAccessFile(bigFile, "r");
            // The file is hashed in 10 MiB chunks, so memory use stays fixed for any file size.
            byte[] buffer = new byte[1024 * 1024 * 10];
            int len;
            while ((len = randomAccessFile.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a prints 31
            // digits and the loop pads it back to 32.
            String md5 = bigInt.toString(16);
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //关闭流资源
            if (null != randomAccessFile) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String bytesToHex(byte[] bytes) {
        char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] result = new char[bytes.length * 2];
        int resultIndex = 0;
        for (byte b : bytes) {
            // The unsigned shift and the mask take the high nibble even for negative bytes. For
            // example, 0xAF (-81) becomes 0xFFFFFFAF as an int, >>> 4 then & 0xf gives 0xA, and
            // the pair written is 'A','F'.
            result[resultIndex++] = DIGITS_UPPER[(b >>> 4) & 0xf];
            result[resultIndex++] = DIGITS_UPPER[b & 0xf];
        }
        return new String(result);
    }

    /**
     * 对字符串md5加密
     */
    public static String stringMd5(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The string is hashed as UTF-8; a null str throws NullPointerException, which is not
            // caught here.
            digest = md.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            int bi = b & 0xff;
            // Integer.toHexString gives a single digit below 16, so without this 0x05 would print
            // as 5.
            if (bi < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(bi));
        }
        return sb.toString();
    }

    /**
     * md5加密字符串 并且输出大写
     */
    public static String stringMd5Upper(String str) {
        try {
            if (str == null) {
                return null;
            }

            // 加密后的字符串
            String encodeStr = "";
            // getBytes() uses the platform default charset while stringMd5 uses UTF-8, so
            // non-ASCII input may hash differently between the two.
            byte[] byteArray = MessageDigest.getInstance("MD5").digest(str.getBytes());
            StringBuilder md5StrBuffer = new StringBuilder();

            if (byteArray != null && byteArray.length > 0) {
                for (int i = 0; i < byteArray.length; i++) {
                    if (Integer.toHexString(0xFF & byteArray[i]).length() < 2)
                        md5StrBuffer.append(0);
                    md5StrBuffer.append(Integer.toHexString(0xFF & byteArray[i]));
                }
                encodeStr = md5StrBuffer.toString();
            }

            // For ASCII input the result has the same digits as stringMd5, upper-cased; any
            // exception yields null.
            return encodeStr.toUpperCase();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
