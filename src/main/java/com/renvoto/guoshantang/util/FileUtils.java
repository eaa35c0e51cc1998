/*
 * Static helpers for reading text from raw resources and assets, and for creating, copying, sizing
 * and emptying files and folders. The text readers share readText and the stream copiers share
 * copy. Failures are printed and turned into null or false rather than thrown.
 */
package com.renvoto.guoshantang.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写工具类
 */
public class FileUtils {

	/**
	 * 读取raw资源中的文本（UTF-8），读取失败返回null
	 */
	public static String readRawResource(Context context, int rawId) {
		try {
			return readText(context.getResources().openRawResource(rawId));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取assets中的文本文件（UTF-8），读取失败返回null
	 */
	public static String readFileToString(Context context, String assetName) {
		try {
			return readText(context.getAssets().open(assetName));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The stream is closed in every case, including when the copy fails. All bytes are gathered
	 * before decoding, so a multi-byte UTF-8 character split across two reads still decodes whole.
	 */
	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 创建文件及其所在目录，文件已存在时不改动
	 */
	public static boolean createFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			// An existing file returns true without being touched; createNewFile returns false if
			// the file appears between the two checks.
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 复制文件，成功返回true
	 */
	public static boolean copyFile(String srcPath, String destPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srcPath);
			// An existing destination is overwritten. If this open fails, in is already open and
			// is still closed in finally.
			out = new FileOutputStream(destPath);
			copy(in, out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * 文件或目录（含子目录）的字节数
	 */
	public static long getFileSize(File file) {
		File[] children = file.listFiles();
		// listFiles returns null for a plain file or an unreadable folder, and the unreadable
		// folder counts as 0 bytes. An empty folder gives an empty array and also sums to 0.
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += getFileSize(child);
		}
		return size;
	}

	/**
	 * 删除目录中的所有文件和子目录，目录本身保留
	 */
	public static void clearDirectory(String path) {
		File[] children = new File(path).listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Subfolders are emptied first because delete fails on a folder that still has
				// entries.
				clearDirectory(child.getPath());
			}
			child.delete();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			// Only len bytes are written because the last read is usually short: a 10000-byte file
			// arrives as 8192 bytes and then 1808.
			out.write(buffer, 0, len);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
