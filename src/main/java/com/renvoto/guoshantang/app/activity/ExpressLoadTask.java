/*
 * ExpressTypeTask subclass that ties an express-options request to the order screen. It forwards
 * the address codes and goods quantities to the base task. When asked, it shows and dismisses the
 * screen's loading dialog around the request. On success it caches the returned list on the
 * activity, and OrderGenerateGoodsAdapter clears that cache when quantities change.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;
import android.text.TextUtils;

import com.renvoto.guoshantang.app.task.ExpressTypeTask;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches express options for the order. With showLoading false it runs silently: the list is
 * still stored, but no dialog, chooser or toast appears.
 */
class ExpressLoadTask extends ExpressTypeTask {

	/**
	 * The activity is taken separately from the context because its loadingDialog and expressList
	 * fields are used directly.
	 */
	ExpressLoadTask(OrderGenerateActivity activity, Context context, String provinceCode,
                    String cityCode, String sectionCode, HashMap goodsNums,
                    boolean showLoading) {
		super(context, provinceCode, cityCode, sectionCode, goodsNums);
        this.activity = activity;
		this.showLoading = showLoading;
	}

	@Override
	protected void onPreExecute() {
		if (showLoading)
            activity.loadingDialog.show();
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		if (showLoading)
            activity.loadingDialog.dismiss();
		
		if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
			// 获取成功
            activity.expressList = new ArrayList<>((List) result.obj);
			// Only a visible load goes on to open the chooser; a silent one just fills the cache
			// for later.
			if (showLoading)
                activity.openExpressChooser();
		} else {
			// A failed silent load leaves expressList as it was and tells the user nothing.
			if (showLoading) {
				// Non-empty server text is shown first. Otherwise the message is looked up from
				// both the HTTP code and the business code.
				if (result.obj != null && 
						(result.obj instanceof String) &&
						!TextUtils.isEmpty((String)result.obj)) {
					ToastUtils.showToastText(activity, (String)result.obj);
				} else {
					String message = ResultCodes.getErrorMessage(result.resultcode, 
							result.business_resultcode, null);
					ToastUtils.showToastText(activity, message);
				}
			}
		}
	}
    
    private final OrderGenerateActivity activity;
	// 是否显示加载进度
	private final boolean showLoading;
}
