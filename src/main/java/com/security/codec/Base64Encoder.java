package com.security.codec;

import android.util.Base64;

/**
 * Base64 编码，编码由 android.util.Base64 完成；调用方按 doPadding/doNewline/doCr 算好 output 的长度。
 */
class Base64Encoder {
	public byte[] output;
	public int outputLength;
	public final boolean doPadding;
	public final boolean doNewline;
	public final boolean doCr;
	private final int flags;

	public Base64Encoder(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
		doPadding = (flags & Base64Utils.NO_PADDING) == 0;
		doNewline = (flags & Base64Utils.NO_WRAP) == 0;
		doCr = (flags & Base64Utils.CRLF) != 0;
	}

	public boolean process(byte[] input, int offset, int len, boolean finish) {
		byte[] encoded = Base64.encode(input, offset, len, flags);
		System.arraycopy(encoded, 0, output, 0, encoded.length);
		outputLength = encoded.length;
		return true;
	}
}
