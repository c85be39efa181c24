package cn.braletor.terminalsdk.base.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	static MessageDigest md5Digest = null;

	static {
		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public static String fileMd5(File file) {
		MessageDigest MD5 = null;
		RandomAccessFile raf = null;
		try {
			MD5 = MessageDigest.getInstance("MD5");
			if (file == null) {
				return "";
			}
			if (!file.exists()) {
				return "";
			}
			raf = new RandomAccessFile(file, "r");
			byte[] b = new byte[1024 * 1024 * 10];
			int n;
			while ((n = raf.read(b)) != -1) {
				MD5.update(b, 0, n);
			}
			BigInteger bi = new BigInteger(1, MD5.digest());
			String fileMd5 = bi.toString(16);
			while (fileMd5.length() < 32) {
				fileMd5 = "0" + fileMd5;
			}
			return fileMd5;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * @param bytes 字节数组
	 * @return String 大写十六进制字符串
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] hexDigits = {
				'0', '1', '2', '3', '4', '5',
				'6', '7', '8', '9', 'A', 'B',
				'C', 'D', 'E', 'F' };
		char[] resultCharArray =new char[bytes.length * 2];
		int index = 0;
		for (byte b : bytes) {
			resultCharArray[index++] = hexDigits[b>>> 4 & 0xf];
			resultCharArray[index++] = hexDigits[b& 0xf];
		}
		return new String(resultCharArray);
	}

	public static String stringMd5(String str) {
		byte[] digest;
		try {
			// 生成一个MD5加密计算摘要
			MessageDigest md = MessageDigest.getInstance("MD5");
			// 计算md5函数
			digest = md.digest(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// 转成小写十六进制字符串，每字节两位
		StringBuilder builder = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			int value = b & 0xff;
			if (value < 16) {
				builder.append("0");
			}
			builder.append(Integer.toHexString(value));
		}
		return builder.toString();
	}
}
