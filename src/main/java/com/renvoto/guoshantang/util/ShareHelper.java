/*
 * Opens the share dialog at the bottom of the screen and performs a single share on a chosen
 * platform. The dialog calls share back, with its own wrapping callback, for each picked platform,
 * so both entry points end in one ShareAction.
 */
package com.renvoto.guoshantang.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renvoto.guoshantang.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {

	/** 显示分享菜单，分享路径通过url指定, 分享文本内容通过text指定 */
	public static void showShareDialog(Activity activity, String url, String title, String text,
			final UMShareListener shareListener, boolean showQrCode, final View.OnClickListener qrCodeListener) {
		// The activity serves both as the dialog's context and as the Activity that the share
		// action runs in.
		ShareDialog shareDialog = new ShareDialog(activity, showQrCode, activity, title, url, text, qrCodeListener,
				shareListener);
		Window window = shareDialog.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setGravity(Gravity.BOTTOM);
		// The window gets the dialogWindowAnim animation, bottom gravity and full screen width,
		// and these are applied before show.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		shareDialog.show();
	}

	public static void showShareDialogSimple(Activity activity, String url, String title, String text,
			final UMShareListener shareListener) {
		// Same as showShareDialog, with the QR code item hidden and no QR code listener.
		showShareDialog(activity, url, title, text, shareListener, false, null);
	}

	/** 分享到某个平台, 路径通过url指定，文本内容通过text指定 */
	static void share(Activity activity, SHARE_MEDIA platform, String url, String title, String text, UMImage image,
			UMShareListener callback) {
		ShareAction action = new ShareAction(activity);
		action.setPlatform(platform).setCallback(callback).withTargetUrl(url).withMedia(image);
		// Title and text are added only when non-empty. Platform, callback, target URL and image
		// are always set.
		if (!TextUtils.isEmpty(title)) {
			action.withTitle(title);
		}
		if (!TextUtils.isEmpty(text)) {
			action.withText(text);
		}
		action.share();
	}
}
