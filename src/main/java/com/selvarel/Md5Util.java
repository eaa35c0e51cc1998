/*
 * Computes MD5 digests of text or raw bytes and returns each one as a 32-character lowercase hex
 * string built from the 16-byte digest.
 */
package com.selvarel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String content) {
	String hexString = null;
	// Null text gives null. Text is hashed as its UTF-8 bytes, and if hashing fails the result is
	// also null.
	if (content != null) {
	    try {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] md5Bytes = md5.digest(content.getBytes("UTF-8"));
		hexString = toHex(md5Bytes);

	    } catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
	    }
	}
	return hexString;
    }

    private static String toHex(byte[] input) {
	DataInputStream in = new DataInputStream(new ByteArrayInputStream(input));
	String value = "";
	try {
	    for (int i = 0; i < input.length; i++) {
		// readUnsignedByte yields 0 to 255, so no sign-extended digits appear. A single digit gets
		// a leading zero, for example 0x0a becomes "0a".
		String hex = Integer.toHexString(in.readUnsignedByte());
		if (hex.length() == 1) {
		    hex = '0' + hex;
		}
		value = value + hex;
	    }
	} catch (Exception e) {
	}
	return value;
    }

    public static String md5(byte[] content) {
	String hexString = null;
	try {
	    MessageDigest md5 = MessageDigest.getInstance("MD5");
	    byte[] md5Bytes = md5.digest(content);
	    hexString = toHex(md5Bytes);

	} catch (NoSuchAlgorithmException e) {
	}
	return hexString;
    }
}
