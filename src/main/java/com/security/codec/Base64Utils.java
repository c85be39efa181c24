package com.security.codec;

import java.io.UnsupportedEncodingException;

/***************************************************************
 * 文件名称：Base64Utils.java
 * 文件描述：Base64算法工具
 ***************************************************************/
public class Base64Utils {
	public static final int DEFAULT = 0;

	public static final int NO_PADDING = 1;

	public static final int NO_WRAP = 2;

	public static final int CRLF = 4;

	public static final int URL_SAFE = 8;

	public static final int NO_CLOSE = 16;

	public static byte[] decode(String str, int flags) {
		return decode(str.getBytes(), flags);
	}

	public static byte[] decode(byte[] input, int flags) {
		return decode(input, 0, input.length, flags);
	}

	public static byte[] decode(byte[] input, int offset, int len, int flags) {
		// Allocate space for the most data the input could represent.
		// (It could contain less if it contains whitespace, etc.)
		Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3/4]);

		if (!decoder.process(input, offset, len, true)) {
			throw new IllegalArgumentException("bad base-64");
		}

		// Maybe we got lucky and allocated exactly enough output space.
		if (decoder.outputLength == decoder.output.length) {
			return decoder.output;
		}

		// Need to shorten the array, so allocate a new one of the
		// right size and copy.
		byte[] temp = new byte[decoder.outputLength];
		System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
		return temp;
	}

	public static String encodeToString(byte[] input, int flags) {
		try {
			return new String(encode(input, flags), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			// US-ASCII is guaranteed to be available.
			throw new AssertionError(e);
		}
	}

	public static String encodeToString(byte[] input, int offset, int len, int flags) {
		try {
			return new String(encode(input, offset, len, flags), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			// US-ASCII is guaranteed to be available.
			throw new AssertionError(e);
		}
	}

	public static byte[] encode(byte[] input, int flags) {
		return encode(input, 0, input.length, flags);
	}

	public static byte[] encode(byte[] input, int offset, int len, int flags) {
		Base64Encoder encoder = new Base64Encoder(flags, null);

		// Compute the exact length of the array we will produce.
		int output_len = len / 3 * 4;

		// Account for the tail of the data and the padding bytes, if any.
		if (encoder.doPadding) {
			if (len % 3 > 0) {
				output_len += 4;
			}
		} else {
			switch (len % 3) {
				case 0: break;
				case 1: output_len += 2;         break;
				case 2: output_len += 3;         break;
			}
		}

		// Account for the newlines, if any.
		if (encoder.doNewline && len > 0) {
			output_len += (((len-1) / 57) + 1) *
					(encoder.doCr ? 2 : 1);
		}

		encoder.output = new byte[output_len];
		encoder.process(input, offset, len, true);

		assert encoder.outputLength == output_len;

		return encoder.output;
	}

	private Base64Utils() { }
}
