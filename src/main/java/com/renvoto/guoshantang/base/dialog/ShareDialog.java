/*
 * Dialog that lists share targets in a grid and reports the chosen one to the subclass. The
 * constructor stores showQrCode before initItems runs, because initItems reads it to decide
 * whether to add a fifth, QR-code item. It also wires an item click listener, which dismisses the
 * dialog and passes the 1-based grid position as the share type. Touching outside or pressing back
 * closes the dialog.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.Context;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.adapter.ShareAdapter;
import com.renvoto.guoshantang.app.adapter.ShareAdapter.ShareItem;
import com.renvoto.guoshantang.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分享的应用，或其它选项。
 * 
 *
 */
public abstract class ShareDialog extends BaseDialog {

	private boolean showQrCode;

	private NoScrollGridView gridView;

	private List<ShareItem> shareItems = null;

	public ShareDialog(Context context, boolean showQrCode) {
		super(context, R.layout.dialog_share);
		setCanceledOnTouchOutside(true);
		this.showQrCode = showQrCode;
		initItems(context);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The super call cancels only a cancelable dialog, so dismiss here also closes a
		// non-cancelable one.
		dismiss();
	}
	
	/**
	 * 初始化分享项目
	 * @param context
	 */
	private void initItems(Context context) {
		// The order in which items are added sets the share types: position + 1 gives 1 Sina, 2
		// WeChat, 3 Moments, 4 QQ and 5 QR code.
		shareItems = new ArrayList<ShareAdapter.ShareItem>();
		
		ShareItem sinaItem = new ShareItem(context.getString(R.string.share_sina), R.drawable.umeng_socialize_sina_on);
		shareItems.add(sinaItem);
		
		ShareItem wxItem = new ShareItem(context.getString(R.string.share_weixin), R.drawable.umeng_socialize_wechat);
		shareItems.add(wxItem);
		
		ShareItem wxCircleItem = new ShareItem(context.getString(R.string.share_wx_circle), R.drawable.umeng_socialize_wxcircle);
		shareItems.add(wxCircleItem);
		
		ShareItem qqItem = new ShareItem(context.getString(R.string.share_qq), R.drawable.umeng_socialize_qq_on);
		shareItems.add(qqItem);
		
		// With showQrCode false, only types 1 to 4 can be reported.
		if (showQrCode) {
			ShareItem qrItem = new ShareItem(context.getString(R.string.share_qrcode), R.drawable.qr_code);
			shareItems.add(qrItem);
		}
		
		ShareAdapter adapter = new ShareAdapter(context, shareItems);

		gridView = (NoScrollGridView) findViewById(R.id.dialogShare_gv);

		gridView.setAdapter(adapter);

		// The listener calls back into this dialog through onShareItemSelected.
		gridView.setOnItemClickListener(new ShareItemClickListener(this));
	}

	/**
	 * 分享项目被选择后的回调
	 * 
	 * 1=新浪微博，2=微信，3=朋友圈，4=QQ，5=二维码
	 */
	public abstract void onShareItemSelected(int shareType);
}
