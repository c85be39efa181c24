/*
 * Writes an int into four bytes, most significant first, either into a new array or into a
 * caller's array that must be exactly four long.
 */
package com.security.codec;

/***************************************************************
 * 文件名称：ByteUtils.java
 * 文件描述：字节数组数据方法
 ***************************************************************/
public class ByteUtils {

	/**
	 * 函数描述：int整形转换成字节数组方法，大端模式
	 * 函数名称：intToBytes
	 * 参数：value i整数
	 * @param value
	 * @return
	 */
	public static byte[] intToBytes(int value) {
		byte []src = new byte[4];
		// Each step keeps the low eight bits and shifts right. Casting value % 256 to byte gives
		// the same bits for negative values too; for example, 258 gives {0, 0, 1, 2}.
		src[3] = (byte) (value % 256);
		value = value >> 8;
		src[2] = (byte) (value % 256);
		value = value >> 8;
		src[1] = (byte) (value % 256);
		value = value >> 8;
		src[0] = (byte) (value % 256);
		return src;
	}

	/***************************************************************
	 * 函数描述：向字节数组填充int整形方法，大端模式
	 * 函数名称：fillIntBytes
	 * 参数：src 字节数组  i整数
	 ***************************************************************/
	public static byte[] fillIntBytes(byte []src, int value) {
		// Any other length returns null and leaves src unchanged.
		if(src.length == 4){
			src[3] = (byte) (value % 256);
			value = value >> 8;
			src[2] = (byte) (value % 256);
			value = value >> 8;
			src[1] = (byte) (value % 256);
			value = value >> 8;
			src[0] = (byte) (value % 256);
			return src;
		}
		return null;
	}

}
