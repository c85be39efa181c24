package com.security.codec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.MessageDigest;
import java.security.NoSuchProviderException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/***************************************************************
 * 文件名称：AesUtils.java
 * 文件描述：AES加解密工具
 ***************************************************************/
public class AesUtils {

	//加解密标记
	public static final String TAG = "AESUtils";

	/**
	 * 加密
	 *
	 * @param seed      密钥种子
	 * @param plainText 待加密的文本
	 * @return 16进制形式的密文
	 */
	public static String encrypt(String seed, String plainText) {
		byte[] result = null;
		try {
			result = aesEncrypt(deriveKey(seed.getBytes()), plainText.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null) {
			return bytesToHex(result);
		}
		return null;
	}

	/**
	 * 解密
	 *
	 * @param seed       密钥种子
	 * @param encrString 16进制形式的密文
	 * @return
	 */
	public static String decrypt(String seed, String encrString) {
		byte[] result = null;
		try {
			byte[] bytes = deriveKey(seed.getBytes());
			result = aesDecrypt(bytes, AesUtils.hexToBytes(encrString));
		} catch (Exception e) {
			return null;
		}
		return new String(result);
	}

	/**
	 * 生成KEY
	 *
	 * @param seed
	 * @return
	 */
	private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
		// 128 位密钥取自种子的 SHA-256：SHA1PRNG 的 "Crypto" provider 自 Android 9 起已移除，其它 SHA1PRNG 不按种子生成
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
	}

	/**
	 * 加密
	 *
	 * @param secretKey
	 * @param message
	 * @return
	 * @throws java.security.InvalidAlgorithmParameterException
	 *
	 * @throws java.security.InvalidKeyException
	 * @throws java.security.NoSuchAlgorithmException
	 *
	 * @throws javax.crypto.BadPaddingException
	 * @throws javax.crypto.IllegalBlockSizeException
	 * @throws javax.crypto.NoSuchPaddingException
	 */
	private static byte[] aesEncrypt(byte[] secretKey, byte[] message)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec sks = new SecretKeySpec(secretKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec(new byte[cipher.getBlockSize()]));
		return cipher.doFinal(message);
	}

	/**
	 * 解密
	 *
	 * @param secretKey
	 * @param encrString
	 * @return
	 * @throws java.security.InvalidAlgorithmParameterException
	 *
	 * @throws java.security.InvalidKeyException
	 * @throws java.security.NoSuchAlgorithmException
	 *
	 * @throws javax.crypto.BadPaddingException
	 * @throws javax.crypto.IllegalBlockSizeException
	 * @throws javax.crypto.NoSuchPaddingException
	 */
	private static byte[] aesDecrypt(byte[] secretKey, byte[] encrString)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec sks = new SecretKeySpec(secretKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(new byte[cipher.getBlockSize()]));
		return cipher.doFinal(encrString);
	}

	/***************************************************************
	 * 函数描述：转为16进制形式
	 * 函数名称：toHexString
	 * 参数：s 需要转换的字符串
	 ***************************************************************/
	public static String toHexString(String s) {
		return bytesToHex(s.getBytes());
	}

	/**
	 * 16进制表示的字符串转换为字符串
	 *
	 * @param hex 16进制表示的字符串
	 * @return String 字符串
	 */
	public static String hexToString(String hex) {
		String str = new String(hexToBytes(hex));
		return str;
	}

	public static byte[] hexToBytes(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			int index = i * 2;
			int v = Integer.valueOf(s.substring(index, index + 2), 16).intValue();
			b[i] = (byte) v;
		}
		return b;
	}

	/**
	 * 函数描述：字节数组转十六进制字符串
	 * 函数名称：bytesToHex
	 * 参数：bytes 待转换的二进制数组
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) return "";
		StringBuffer hex = new StringBuffer(bytes.length * 2);
		// 把数组每一字节换成16进制连成字符串
		for (int i = 0; i < bytes.length; i++) {
			appendHexByte(hex, bytes[i]);
		}
		return hex.toString();
	}

	/**
	 * 函数描述：单字节转十六进制并追加
	 * 函数名称：appendHexByte
	 * 参数：sb, b
	 */
	private static void appendHexByte(StringBuffer sb, byte b) {
		final String digit = "0123456789ABCDEF";
		sb.append(digit.charAt((b >> 4) & 15));
		sb.append(digit.charAt(b & 15));
	}

}
