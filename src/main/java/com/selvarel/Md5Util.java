package com.selvarel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String content) {
	String hexString1 = null;
	if (content != null) {
	    try {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] md5Bytes = md5.digest(content.getBytes("UTF-8"));
		hexString1 = toHex(md5Bytes);

	    } catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
	    }
	}
	return hexString1;
    }

    private static String toHex(byte[] input) {
	DataInputStream in = new DataInputStream(new ByteArrayInputStream(input));
	String value = "";
	try {
	    for (int i = 0; i < input.length; i++) {
		String t = Integer.toHexString(in.readUnsignedByte());
		if (t.length() == 1) {
		    t = '0' + t;
		}
		value = value + t;
	    }
	} catch (Exception localException) {
	}
	return value;
    }

    public static String md5(byte[] content) {
	String hexString1 = null;
	try {
	    MessageDigest md5 = MessageDigest.getInstance("MD5");
	    byte[] md5Bytes = md5.digest(content);
	    hexString1 = toHex(md5Bytes);

	} catch (NoSuchAlgorithmException e) {
	}
	return hexString1;
    }
}
