/*
 * Collects a refund request for an order passed in as the serializable "data" extra: a reason
 * picked from a list dialog, a phone number, an optional remark and photos. Photos from the camera
 * or gallery go through a 200x200 crop. The shared photoUri field names the working image file and
 * is saved across recreation. On submit, checkInput validates the reason and phone, submitRefund
 * copies the inputs into the RefundBean, and SubmitRefundTask posts them with the photos attached
 * as files. A success code closes the screen with RESULT_OK.
 */
package com.renvoto.guoshantang.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.PhotoPickAdapter;
import com.renvoto.guoshantang.app.bean.RefundBean;
import com.renvoto.guoshantang.base.dialog.ChooseImageDialog;
import com.renvoto.guoshantang.base.dialog.ListDialog;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.renvoto.guoshantang.util.FileUtils;
import com.renvoto.guoshantang.util.ImageUtil;
import com.renvoto.guoshantang.util.StringUtils;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.NoScrollGridView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

import java.io.File;
import java.util.List;

@ContentView(R.layout.activity_refund_apply)
public class RefundApplyActivity extends BaseActionBarActivity {
	
	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;
	
	@ViewInject(R.id.activityRefundApply_orderName)
	private TextView orderNameView;
	
	@ViewInject(R.id.activityRefundApply_orderMoney)
	private TextView orderMoneyView;
	
	@ViewInject(R.id.activityRefundApply_orderNum)
	private TextView orderNumView;
	
	@ViewInject(R.id.activityRefundApply_orderTime)
	private TextView orderTimeView;
	
	/**
	 * Starts as the default prompt text; checkInput treats that exact text as "no reason chosen".
	 */
	@ViewInject(R.id.activityRefundApply_refundReason)
	TextView refundReasonView;
	
	@ViewInject(R.id.activityRefundApply_tel)
	private EditText telView;
	
	@ViewInject(R.id.activityRefundApply_remark)
	private EditText remarkView;
	
	@ViewInject(R.id.activityRefundApply_picGv)
	private NoScrollGridView picGridView;
	
	@ViewInject(R.id.activityRefundApply_commit)
	private Button commitButton;
	
	/**
	 * 退款原因对话框
	 */
	private ListDialog reasonDialog;
	
	
	ChooseImageDialog photoChooser;
	
	/**
	 * 照相机拍照的图片存储地址
	 */
	Uri photoUri;
	
	/**
	 * 商城订单信息实体类
	 */
	private RefundBean refundBean;
	
	/**
	 * 提交申请任务
	 */
	private SubmitRefundTask submitTask;
	
	/**
	 * 调用相机请求码
	 */
	final int REQUEST_CAMERA = 1;

	/**
	 * 裁剪图片请求码
	 */
	private final int REQUEST_CROP = 2;

	/**
	 * 调用相册请求码
	 */
	final int REQUEST_GALLERY = 3;
	
	/**
	 * 图片结果请求码
	 */
	private final int REQUEST_PIC_RESULT = 4;
	
	/**
	 * 备注信息最大长度
	 */
	private final int MAX_REMARK_LENGTH = 200;
	
	/**
	 * 图片适配器
	 */
	private PhotoPickAdapter picAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before anything else, because a camera or crop result can arrive after the
		// activity is recreated and needs the same file Uri.
		if(null != savedInstanceState) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		
		initViews();
		
		refundBean = (RefundBean) getIntent().getSerializableExtra("data");
		// Missing data closes the screen; the else branch keeps the field setters from touching a
		// null bean.
		if(null == refundBean) {
			ToastUtils.showToastRes(this, R.string.no_arguments);
			finish();
		} else {
			orderNameView.setText(refundBean.getOrderName());
			orderMoneyView.setText(String.valueOf(refundBean.getOrderMoney()));
			orderNumView.setText(refundBean.getOrderNum());
			orderTimeView.setText(refundBean.getOrderTime());
			refundReasonView.setText(R.string.refundApply_refundReason_default);
		}
	}
	
	private void initViews() {
		waitDialog = new WaitDialog(this);
		
		// The phone field accepts at most 11 characters and the remark at most MAX_REMARK_LENGTH
		// (200).
		telView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		remarkView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_REMARK_LENGTH)});
		
		picAdapter = new RefundPhotoPickAdapter(this, this);
		picGridView.setAdapter(picAdapter);
		
		photoChooser = new RefundPhotoChooserDialog(this, this);
		
		
		// The reason choices come from a string-array resource, each shown through the
		// item_refund_reason layout.
		String[] items = getResources().getStringArray(R.array.refund_reson_list);
		reasonDialog = new ListDialog(this, R.layout.item_refund_reason, R.id.itemRefundReason_txt, items);
		reasonDialog.setItemClickListener(new RefundTextCallback(this));
	}
	
	@OnClick({R.id.commonTitleLayout_title, R.id.activityRefundApply_refundReason, R.id.activityRefundApply_commit})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonTitleLayout_title:
			finish();
			break;
			
		case R.id.activityRefundApply_refundReason:
			reasonDialog.show();
			break;
			
		case R.id.activityRefundApply_commit:
			// On failure the generic argument-error toast is shown; a missing reason has also
			// produced its own toast inside checkInput.
			if(checkInput()) {
				submitRefund();
			} else {
				ToastUtils.showToastRes(this, R.string.address_add_commit_error_check_args);
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 检查退款申请信息录入
	 * @return 录入信息是否有效
	 */
	private boolean checkInput() {
		// Example: a reason still equal to the default prompt yields false. A chosen reason with
		// an empty phone yields false with no specific toast. A chosen reason with a phone
		// accepted by StringUtils.isPhone yields true.
		boolean isOk = false;
		String reason = refundReasonView.getText().toString().trim();
		if(TextUtils.isEmpty(reason) || getString(R.string.refundApply_refundReason_default).equals(reason)) {
			ToastUtils.showToastRes(this, R.string.error_no_choose_refundReason);
		} else {
			String tel = telView.getText().toString().trim();
			if(TextUtils.isEmpty(tel)) {
				
			} else {
				if(StringUtils.isPhone(tel)) {
					isOk = true;
				}
			}
		}
		
		return isOk;
	}
	
	/**
	 * 提交退款申请
	 */
	private void submitRefund() {
		// Reads the same trimmed values that checkInput just validated.
		String reason = refundReasonView.getText().toString().trim();
		String tel = telView.getText().toString().trim();
		String remark = remarkView.getText().toString().trim();
		
		refundBean.setRefundReason(reason);
		refundBean.setTel(tel);
		refundBean.setRemark(remark);
		refundBean.setPics(picAdapter.getSelectedPhotos());
		
		// Cancels an earlier submission so that only one request is sent at a time.
		if(null != submitTask) {
			submitTask.cancel(true);
			submitTask = null;
		}
		
		submitTask = new SubmitRefundTask();
		submitTask.execute();
	}
	
	/**
	 * 生成拍照图片的保存地址
	 */
	final void createPhotoUri() {
		// The path has the form <tmpDir>/<current millis>.jpg. The file is created before the Uri
		// is handed out.
		StringBuilder sb = new StringBuilder(String.valueOf(AppConstants.tmpDir));
		sb.append("/");
		sb.append(System.currentTimeMillis());
		sb.append(".jpg");
		String path = sb.toString();
		FileUtils.createFile(path);
		
		photoUri = Uri.fromFile(new File(path));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled picks go straight to super.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 如果是调用相机拍照时 
			case REQUEST_CAMERA:
				// The camera has written into photoUri. The crop is requested with REQUEST_CROP,
				// and that result then adds photoUri's path, so photoUri must still name the image
				// when the crop returns.
				ImageUtil.cropImage(this, photoUri, 200, 200, REQUEST_CROP);
				break;
				
			// 取得裁剪后的图片
			case REQUEST_CROP:
				picAdapter.addPhoto(photoUri.getPath());
				break;

			// 从相册中选择
			case REQUEST_GALLERY:
				// The gallery can return either a bitmap inside the intent or a content Uri. The
				// Uri is resolved to a file path, and photoUri is pointed at that picked file
				// before cropping.
				Bitmap photoBmp = ImageUtil.getBitmapFromIntent(data);
				if (null == photoBmp) {
					Uri result = data.getData();
					if (null != result) {
						String path = ImageUtil.getImagePath(this, result);
						if (!TextUtils.isEmpty(path)) {
							photoUri = Uri.fromFile(new File(path));
							ImageUtil.cropImage(this, photoUri, 200, 200,
									REQUEST_CROP);
						}
					}
				} else {
					// Writes the returned bitmap to the file photoUri already names, so photoUri
					// must have been set before the gallery was opened.
					ImageUtil.saveBitmap(photoBmp, photoUri.getPath());
					ImageUtil.cropImage(this, photoUri, 200, 200, REQUEST_CROP);
				}
				
				break;
				
			// 添加图片结果
			case REQUEST_PIC_RESULT:
				picAdapter.addPhoto(photoUri.getPath());
				break;

			default:
				break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the working photo Uri across recreation; onCreate restores it from the same key.
		outState.putParcelable("photoUri", photoUri);
	}
	
	/**
	 * 结束当前操作并将结果提交到上一个Activity
	 */
	private void finishWithResult() {
		// Signals success with no data; the caller only checks the result code.
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	/**
	 * 提交退款申请
	 */
	class SubmitRefundTask extends AsyncTask<Void, Void, HttpResult> {

		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam requestParam = new HttpRequestParam();
			// methodname selects the server endpoint; the other pairs are that endpoint's form
			// fields.
			requestParam.add("methodname", "wzAppInterface/submitReturn");
			requestParam.add("orderId", refundBean.getOrderId()); //订单ID
			requestParam.add("reason", refundBean.getRefundReason()); //退货原因
			requestParam.add("note", refundBean.getRemark()); //退货备注
			requestParam.add("phoneNo", refundBean.getTel()); //联系电话
			
			List<String> pics = refundBean.getPics();
			// Each selected photo path is attached as a file part, and none are attached when the
			// list is empty.
			if(CollectionUtil.isNotEmpty(pics)) {
				for(String pic : pics) {
					requestParam.addFile(pic); //添加图片
				}
			}
			//提交退款申请
			return ApiRequest.request(RefundApplyActivity.this, DeviceInfo.serverUrl, 
					requestParam, null, new RefundApplyResponseHandler(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			waitDialog.dismiss();
			// Code 1 means success. Code -9999 opens the login screen while this screen stays
			// open. Otherwise, a non-empty string in obj is shown as the server message, and
			// failing that, ResultCodes builds one from both result codes.
			if(1 == result.business_resultcode) {
				finishWithResult();
			} else if(-9999 == result.business_resultcode) { //未登录
				startActivity(new Intent(RefundApplyActivity.this, LoginActivity.class));
			} else if(null != result.obj && result.obj instanceof String 
					&& !TextUtils.isEmpty((String) result.obj)) {
				ToastUtils.showToastText(RefundApplyActivity.this, (String) result.obj);
			} else {
				ToastUtils.showToastText(RefundApplyActivity.this, 
						ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null)); //提示错误
			}
		}
		
	}
}
