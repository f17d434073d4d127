/*
 * Hashes a string's UTF-8 bytes with MD5 and returns either the raw 16-byte digest or its
 * 32-character lowercase hex form; checked exceptions are rethrown unchecked.
 */
package com.galtanix.commons.hash;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	public static byte[] md5Bytes(String value) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(value.getBytes("UTF-8"));
			return digest.digest();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static String md5Hex(String value) {
		final StringBuilder buffer = new StringBuilder(32);
		for (byte hashByte : md5Bytes(value)) {
			// Masking turns a negative byte such as -1 into 255 ("ff") rather than a sign-extended
			// int; single digits such as 10 ("a") get a leading '0'.
			String hex = Integer.toHexString(hashByte & 0xff);
			if (hex.length() < 2) {
				buffer.append('0');
			}
			buffer.append(hex);
		}
		return buffer.toString();
	}

}
