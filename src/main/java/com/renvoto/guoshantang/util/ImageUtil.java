/*
 * Wraps the system camera, gallery and crop screens and the local file work around them. The start
 * methods only build intents. putCropExtras sets the shared square-crop options, and the caller
 * later reads the outcome with getBitmapFromIntent when return-data was true, or from the output
 * uri or file otherwise. getImagePath turns a returned uri into a path, saveBitmap writes JPEGs,
 * and fixOrientation reuses saveBitmap to overwrite a photo with upright pixels.
 */
package com.renvoto.guoshantang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、相册选图、裁剪等图片工具类。
 * Each start method opens the system app with the standard intent; the result comes back to
 * the activity's onActivityResult under the given request code.
 */
public class ImageUtil {

	private static final String ACTION_CROP = "com.android.camera.action.CROP";

	/**
	 * 调用系统相机拍照，照片写入uri
	 */
	public static void takePhoto(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full photo to uri instead of returning a small
		// preview in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 从相册选图并裁剪为width*height，结果为返回Intent中的"data"图片（或只有图片的uri）
	 */
	public static void pickPicture(Activity activity, int width, int height, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		putCropExtras(intent, width, height);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 用相册的裁剪页打开uri中的图片，结果为返回Intent中的"data"图片
	 */
	public static void pickFromGallery(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent(ACTION_CROP);
		intent.setDataAndType(uri, "image/*");
		putCropExtras(intent, 0, 0);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪uri中的图片为width*height，结果写回uri
	 */
	public static void cropImage(Activity activity, Uri uri, int width, int height, int requestCode) {
		Intent intent = new Intent(ACTION_CROP);
		intent.setDataAndType(uri, "image/*");
		putCropExtras(intent, width, height);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// return-data false pairs with EXTRA_OUTPUT: the cropped image is written back over the
		// source uri, so no bitmap travels in the result Intent.
		intent.putExtra("return-data", false);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪srcPath的图片，结果写入outFile
	 */
	public static void cropImage(Activity activity, String srcPath, File outFile, int requestCode) {
		Intent intent = new Intent(ACTION_CROP);
		intent.setDataAndType(Uri.fromFile(new File(srcPath)), "image/*");
		putCropExtras(intent, 0, 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		intent.putExtra("return-data", false);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Square crop; a width or height of 0 leaves the output size to the crop app.
	 */
	private static void putCropExtras(Intent intent, int width, int height) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Both sizes must be positive; cropImage(activity, uri, 300, 0, code) sets no output size
		// at all.
		if (width > 0 && height > 0) {
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
		}
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
	}

	/**
	 * 返回Intent中"data"的图片，没有时返回null
	 */
	public static Bitmap getBitmapFromIntent(Intent data) {
		if (data == null) {
			return null;
		}
		return data.getParcelableExtra("data");
	}

	/**
	 * 图片uri对应的文件路径：file uri取其路径，content uri查询媒体库，查不到返回null
	 */
	public static String getImagePath(Context context, Uri uri) {
		// A file uri needs no lookup. Any other scheme, or none, is queried for the media DATA
		// column. The uri must not be null.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor gives null, and the cursor is closed on every path.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 把图片以JPEG写入path，成功返回true
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// compress returns false when encoding fails. Opening the stream throws when the
			// folder is missing, and that is also reported as false.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 按照片EXIF中的方向旋转图片并写回path（有的相机只记录方向不旋转像素）
	 */
	public static void fixOrientation(Context context, String path) throws IOException {
		int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		int degrees;
		// Only the three pure rotations are handled; normal, missing, flipped or transposed values
		// return with the file untouched. For example, ROTATE_90 gives a 90-degree clockwise turn.
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		default:
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The rotation matrix swaps the sides for 90 and 270 degrees: a 4000x3000 photo becomes
		// 3000x4000. Filtering is on for smoother edges.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// The file is overwritten in place, and a failed write is raised as IOException, just like
		// a failed decode.
		if (!saveBitmap(rotated, path)) {
			throw new IOException("cannot write " + path);
		}
	}
}
