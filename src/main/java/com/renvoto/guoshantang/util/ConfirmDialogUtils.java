/*
 * Shows a yes/no dialog for deletes and forwards OK to a view click listener, so callers can reuse
 * their existing listeners.
 */
package com.renvoto.guoshantang.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.renvoto.guoshantang.R;

/**
 * 确认对话框工具类
 */
public class ConfirmDialogUtils {

	/**
	 * 弹出删除确认框，点击确定后调用okListener（参数为确定按钮），取消则只关闭
	 */
	public static void showConfirmDialog(Context context, final View.OnClickListener okListener) {
		final AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(R.string.w_confirm_delete)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		// The OK button is added after create so the inner listener can reach the dialog and pass
		// the real Button from getButton(BUTTON_POSITIVE) as the clicked view.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						okListener.onClick(dialog.getButton(which));
					}
				});
		dialog.show();
	}
}
