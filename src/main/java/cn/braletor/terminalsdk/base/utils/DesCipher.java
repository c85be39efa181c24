/*
 * Encrypts a string with DES under a key string and returns uppercase hex, and decrypt reverses
 * that. Both directions build the key the same way: the key string's default-charset bytes go
 * through DESKeySpec and SecretKeyFactory. The cipher is requested by the bare name "DES", so the
 * provider's default mode and padding apply. bytesToHex and hexToBytes are the matching text
 * encoding that lets ciphertext travel as a string.
 */
package cn.braletor.terminalsdk.base.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * @Description DES算法工具类
 */
public class DesCipher {

    /**
     *使用 DES/ECB/PKCS5algorithm 加密算法,构建数据加密
     *@param data 待加密字符串
     *@param key 密钥
     *@throws InvalidKeyException
     *@throws NoSuchAlgorithmException
     *@throws InvalidKeySpecException
     *@throws BadPaddingException
     *@throws IllegalBlockSizeException
     *@throws NoSuchPaddingException
     */
    public static final String encrypt(String data, String key)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        // DES算法要求有一个可信任的随机数源
        byte[] rawKeyData = data.getBytes();
        // The key must yield at least eight bytes or DESKeySpec throws InvalidKeyException, and
        // only the first eight bytes are used, so keys differing only after byte eight act alike.
        byte[] rawKeyPass = key.getBytes();
        SecureRandom sr = new SecureRandom();

        DESKeySpec dks = new DESKeySpec(rawKeyPass);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey ks = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, ks, sr);
        // With PKCS5 padding the ciphertext is a whole number of 8-byte blocks: a 5-byte input
        // gives 8 bytes, and an 8-byte input gives 16.
        byte[] encryptedData = cipher.doFinal(rawKeyData);

        // Each ciphertext byte becomes two hex digits, so 16 bytes give a 32-character string.
        return bytesToHex(encryptedData);
    }

    /**
     *使用 DES/ECB/PKCS5algorithm 加密算法,构建数据解密
     *@param data 待解密字符串
     *@param key 密钥
     *@throws InvalidKeyException
     *@throws NoSuchAlgorithmException
     *@throws InvalidKeySpecException
     *@throws BadPaddingException
     *@throws IllegalBlockSizeException
     *@throws NoSuchPaddingException
     */
    public static String decrypt(String data, String key)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Input must be hex as produced by encrypt: an odd length is rejected by hexToBytes, and a
        // non-hex character makes parseInt throw NumberFormatException.
        byte[] src = hexToBytes(data.getBytes());
        // DES算法要求有一个可信任的随机数源
        byte[] rawKeyPass = key.getBytes();
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(rawKeyPass);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey ks = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, ks, sr);
        // A wrong key or altered data usually surfaces here as BadPaddingException.
        byte[] encryptedData = cipher.doFinal(src);
        // Bytes become text with the platform default charset, which matches the getBytes call in
        // encrypt only when both run under the same default.
        return new String(encryptedData);
    }

    /**
     * Parses each pair of hex characters into one byte, e.g. "0AFF" gives 0x0A and 0xFF; parseInt
     * yields 0 to 255, and the byte cast wraps 255 to -1.
     */
    private static byte[] hexToBytes(byte[] src) {
        int len = src.length;
        if (len % 2 != 0) {
            throw new IllegalArgumentException("长度不是偶数");
        }
        byte[] b2 = new byte[len / 2];

        for (int n = 0; n < src.length; n += 2) {
            byte b = (byte) Integer.parseInt(new String(src, n, 2), 16);
            b2[n / 2] = b;
        }
        return b2;
    }

    private static String bytesToHex(byte src[]) {
        StringBuffer stringBuffer = new StringBuffer();
        String temp = "";
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 before formatting, and a
            // single-digit result gets a leading zero, so 0x0A becomes "0A" rather than "A".
            temp = Integer.toHexString(src[i] & 0XFF);
            if (temp.length() == 1) {
                stringBuffer.append("0" + temp);
            } else {
                stringBuffer.append(temp);
            }
        }
        return stringBuffer.toString().toUpperCase();
    }
}
