package com.security.codec;

import android.util.Base64;

/**
 * Base64 解码，解码由 android.util.Base64 完成；结果写入 output，长度在 outputLength。
 */
class Base64Decoder {
	public byte[] output;
	public int outputLength;
	private final int flags;

	public Base64Decoder(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
	}

	/**
	 * 输入不是合法的 Base64 时返回 false。
	 */
	public boolean process(byte[] input, int offset, int len, boolean finish) {
		byte[] decoded;
		try {
			decoded = Base64.decode(input, offset, len, flags);
		} catch (IllegalArgumentException e) {
			return false;
		}
		System.arraycopy(decoded, 0, output, 0, decoded.length);
		outputLength = decoded.length;
		return true;
	}
}
