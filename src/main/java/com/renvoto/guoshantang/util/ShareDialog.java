/*
 * Subclass of the app's base share dialog that turns a picked menu item into a share on one
 * platform, or into a QR code click. Each pick wraps the caller's listener in a ShareCallback and
 * attaches the logo drawable, decoded from resources, as the share image.
 */
package com.renvoto.guoshantang.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;

import com.renvoto.guoshantang.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/** 分享对话框，将分享回调包装后交给各平台 */
class ShareDialog extends com.renvoto.guoshantang.base.dialog.ShareDialog {
	private final Activity activity;
	private final String url;
	private final String title;
	private final String text;
	private final View.OnClickListener qrCodeListener;
	private final UMShareListener shareListener;

	ShareDialog(Context context, boolean showQrCode, final Activity activity, final String title, final String url,
			String text, View.OnClickListener qrCodeListener, UMShareListener shareListener) {
		super(context, showQrCode);
		this.activity = activity;
		this.title = title;
		this.url = url;
		this.text = text;
		this.qrCodeListener = qrCodeListener;
		this.shareListener = shareListener;
	}

	@Override
	public void onShareItemSelected(int item) {
		ShareCallback callback = new ShareCallback(this, shareListener);

		UMImage image = new UMImage(context,
				BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
		switch (item) {
		case 1:
			// Here the title is null, so ShareHelper adds none. The text is the title followed
			// directly by the url, e.g. "T" and "U" give "TU".
			ShareHelper.share(activity, SHARE_MEDIA.SINA, url, null, title + url, image, callback);
			break;
		case 2:
			// These platforms get the title and text separately, along with the same url, image
			// and callback.
			ShareHelper.share(activity, SHARE_MEDIA.WEIXIN, url, title, text, image, callback);
			break;
		case 3:
			ShareHelper.share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, text, image, callback);
			break;
		case 4:
			ShareHelper.share(activity, SHARE_MEDIA.QQ, url, title, text, image, callback);
			break;
		case 5:
			if (qrCodeListener != null) {
				// The QR code listener is called with a null View, so it must not rely on its
				// argument.
				qrCodeListener.onClick(null);
			}

			break;
		default:
			// Any other item number shares nothing.
			return;
		}
	}

}
