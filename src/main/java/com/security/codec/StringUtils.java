/*
 * Small string helpers: an emptiness test, a null-tolerant conversion to text, and a hash matching
 * String.hashCode.
 */
package com.security.codec;

/***************************************************************
 * 文件名称：StringUtils.java
 * 文件描述：字符串相关方法
 ***************************************************************/
public class StringUtils {

	/**
	 * 函数描述：字符串判空方法
	 * 函数名称：isEmpty
	 * 参数：text
	 */
	public static boolean isEmpty(String text){
		// Only null or zero length counts as empty; a whitespace-only string does not.
		return text == null || text.length() <= 0;
	}

	/**
	 * 函数描述：判断对象值方法
	 * 函数名称：toSafeString
	 * 参数：value
	 */
	public static String toSafeString(Object value){
		// Null becomes an empty string. Every other type, including each listed wrapper, yields
		// the same text as toString; for example, Integer 5 gives "5".
		if(value != null){
			if (value instanceof java.lang.String) {
				return value.toString();
			} else if (value instanceof java.lang.Integer) {
				return "" + value;
			} else if (value instanceof java.lang.Long) {
				return "" + value;
			} else if (value instanceof java.lang.Double) {
				return "" + value;
			} else if (value instanceof java.lang.Float) {
				return "" + value;
			} else if (value instanceof java.lang.Short) {
				return "" + value;
			} else if (value instanceof java.lang.Byte) {
				return "" + value;
			} else if (value instanceof java.lang.Boolean) {
				return value.toString();
			} else if (value instanceof java.lang.Character) {
				return value.toString();
			} else { return value.toString(); }
		}
		return "";
	}

	/**
	 * 函数描述：按java.lang.String的hashcode算法计算字符串哈希值
	 */
	public static int stringHash(String str) {
		int hash = 0;
		int len = str.length();
		if( len > 0)
		{
			char val[] = str.toCharArray();
			for (int i = 0; i < val.length; i++)
			{
				// Same recurrence as String.hashCode, with int overflow wrapping: "ab" gives
				// 31*97+98 = 3105, and an empty string gives 0.
				hash = 31*hash + val[i];
			}
		}
		return hash;
	}

}
