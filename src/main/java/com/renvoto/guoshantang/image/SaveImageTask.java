/*
 * Writes a bitmap to a JPEG file on a background thread and reports the outcome on the main
 * thread. doInBackground prepares the folder and calls ImageUtil.saveBitmap, and its Boolean
 * result decides in onPostExecute which callback method runs. The path given to the constructor is
 * both the write target and the source of the reported name.
 */
package com.renvoto.guoshantang.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.renvoto.guoshantang.app.activity.shappingmall.ConsultationFaceActivity;
import com.renvoto.guoshantang.app.activity.shappingmall.SpecImgInfo;
import com.renvoto.guoshantang.util.ImageUtil;

import java.io.File;

/**
 * 在后台把图片以JPEG写入path，写好后把图片交给callback
 */
public class SaveImageTask extends AsyncTask<String, Void, Boolean> {

	private final String path;

	private final Bitmap bitmap;

	private final ConsultationFaceActivity.ImageSelectCallback callback;

	public SaveImageTask(Context context, String path, Bitmap bitmap,
			ConsultationFaceActivity.ImageSelectCallback callback) {
		this.path = path;
		this.bitmap = bitmap;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// A null bitmap counts as a failed save, so the callback's onImageFailed still runs.
		if (bitmap == null) {
			return false;
		}
		// FileOutputStream fails when the folder is missing, so the folder is created first; a
		// bare file name has no parent and skips this step.
		File parent = new File(path).getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		return ImageUtil.saveBitmap(bitmap, path);
	}

	/**
	 * A saved image goes to onSpecImageSelected with its local path and file name; a failure
	 * goes to onImageFailed with no message, so the callback shows its own.
	 */
	@Override
	protected void onPostExecute(Boolean saved) {
		if (saved) {
			SpecImgInfo info = new SpecImgInfo();
			info.setImgLocalDir(path);
			info.setImgName(new File(path).getName());
			callback.onSpecImageSelected(info);
		} else {
			callback.onImageFailed(null);
		}
	}
}
