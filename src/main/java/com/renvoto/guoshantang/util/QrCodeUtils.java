/*
 * Encodes text as a QR code bitmap with zxing, can place it in an ImageView, and can save a bitmap
 * as a JPEG the gallery can see. createQrCode turns zxing's bit matrix into black and white ARGB
 * pixels, and showQrCode wraps it and swallows encoding errors.
 */
package com.renvoto.guoshantang.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码工具类（zxing）
 */
public class QrCodeUtils {

	/**
	 * 生成size*size的二维码并显示在imageView中，生成失败时不显示
	 */
	public static void showQrCode(String content, int size, ImageView imageView) {
		try {
			imageView.setImageBitmap(createQrCode(content, size));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成size*size的黑白二维码图片（UTF-8编码内容）
	 */
	public static Bitmap createQrCode(String content, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth();
		// The sizes come from the matrix, not from size, so the pixel array always matches what
		// zxing returned.
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Rows are stored one after another: in a code 200 pixels wide, the point (x=3,
				// y=2) lands at index 2*200+3 = 403.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 把图片以JPEG（quality 0-100）写入path，并通知媒体库以便在相册中看到
	 */
	public static void saveBitmap(Context context, String path, Bitmap bitmap, int quality) throws IOException {
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
		// The scan is requested only after the stream is closed, so the media library reads the
		// finished file.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
