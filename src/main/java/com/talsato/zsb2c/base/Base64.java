package com.talsato.zsb2c.base;

/**
 * Base64 with the standard alphabet, on one line (request parameters, avatar upload).
 */
public class Base64 {

	public static String encode(byte[] data) {
		// Standard alphabet with padding and no line breaks. This class needs API 26 or later on
		// Android.
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
