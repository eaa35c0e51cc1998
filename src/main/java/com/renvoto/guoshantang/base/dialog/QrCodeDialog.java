/*
 * Dialog that draws the given content as a 500-pixel QR code and closes when touched outside. A
 * long press on the image regenerates the code as a bitmap and writes it to the root of external
 * storage. The save result is reported with a toast, and the bitmap is recycled afterwards.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.util.DateTimeHelper;
import com.renvoto.guoshantang.util.QrCodeUtils;
import com.renvoto.guoshantang.util.ToastUtils;

import java.io.File;
import java.util.Date;

/**
 * 二维码对话框,点击取消框，长按处理保存二维码到本地
 * 
 *
 */
public class QrCodeDialog extends BaseDialog {

	private String content;
	
	private ImageView qrImageView;
	
	public QrCodeDialog(Context context, String content) {
		super(context, R.layout.dialog_qrcode);
		setCanceledOnTouchOutside(true);
		this.content = content;
		loadQrCode();
	}
	
	/**
	 * 生成二维码
	 */
	private void loadQrCode() {
		qrImageView = (ImageView)findViewById(R.id.dialogQrcode_qrCode);
		
		qrImageView.setOnLongClickListener(new QrLongClickListener(this));
		
		// The code is drawn at a size of 500, the same size that saveQrCodeToGallery uses.
		QrCodeUtils.showQrCode(content, 500, qrImageView);
	}
	
	/**
	 * 保存二维码到外部存储根目录。
	 */
	final void saveQrCodeToGallery() {
		Bitmap qrcodeBitmap = null;
		// A failure is told with a toast.
		try {
			// The bitmap is generated again from content rather than taken from the ImageView. If
			// it comes back null, nothing is saved and no toast is shown.
			qrcodeBitmap = QrCodeUtils.createQrCode(content, 500);
			if (qrcodeBitmap != null) {
				// The file is named by the current time to the second, so two saves within the
				// same second use the same path.
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ DateTimeHelper.format(new Date(),
								"yyyyMMddHHmmss") + ".jpg";
				QrCodeUtils.saveBitmap(context, path, qrcodeBitmap, 100);
				ToastUtils.showToastText(context, "保存至"+path);
			} 
		} catch (Exception e) {
			ToastUtils.showToastText(context, "保存失败");
		} finally {
			try {
				// The bitmap is needed only for this save, so it is recycled on both the success
				// and the failure paths.
				if(qrcodeBitmap != null && !qrcodeBitmap.isRecycled()) {
					qrcodeBitmap.recycle();
				}
			} catch (Exception e) {}
		}
	}
}
