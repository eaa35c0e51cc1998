/*
 * Collects a face-consultation entry of blood sugar, systolic and diastolic pressure and photos,
 * then uploads it; in detail mode it instead shows an existing inquiry read-only, with its before
 * and after readings and pictures. The mode comes from intent extras and the inquiry from
 * TempHolder; an inquiryId extra makes the upload send the form as that inquiry's end values.
 * Photos pass from the camera (request 100) through a crop or gallery step (request 101) to
 * imageHandler as a Bitmap, with photoUri kept across recreation. Submitting validates the form,
 * runs UploadInquiryTask in the background and finishes with RESULT_OK on success.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.image.ImagePaths;
import com.renvoto.guoshantang.image.SaveImageTask;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.activity.LoginActivity;
import com.renvoto.guoshantang.app.bean.TblInquiry;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.FileUtils;
import com.renvoto.guoshantang.util.ImageUtil;
import com.renvoto.guoshantang.util.NetworkUtils;
import com.renvoto.guoshantang.util.StringUtils;
import com.renvoto.guoshantang.util.TempHolder;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 面诊信息提交及结果对比
@ContentView(R.layout.activity_consulationface_info)
public class ConsultationFaceActivity extends BaseActionBarActivity {

	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;
	/**
	 * Blood sugar, systolic and diastolic entries; in detail mode they show the inquiry's begin
	 * values and are disabled.
	 */
	@ViewInject(R.id.actface_xt_startedt)
	private EditText sugarEdit;
	@ViewInject(R.id.actface_ssy_startedt)
	private EditText pressureSystolicEdit;
	@ViewInject(R.id.actface_szy_startedt)
	private EditText pressureDiastolicEdit;
	/**
	 * Holds new photo thumbnails in entry mode and the begin pictures in detail mode.
	 */
	@ViewInject(R.id.savecir_addimg_ll)
	LinearLayout imageContainer;
	@ViewInject(R.id.savecir_addimg_imv)
	private ImageView addImageView;
	@ViewInject(R.id.testact_detail_ll)
	private LinearLayout detailContainer;

	/**
	 * Listener set by showImagePicker, or again on recreation, that receives the chosen image.
	 */
	ImageSelectCallback imageListener;
	SaveImageTask saveImageTask;
	/**
	 * 待提交的面诊图片
	 */
	List<SpecImgInfo> imageList = new ArrayList<SpecImgInfo>();
	/**
	 * Crop output file on special device models; when it is non-null, request 101 decodes the
	 * result from this file instead of from the intent.
	 */
	private File photoFile;
	/**
	 * Only the latest upload is kept: submitInquiry cancels any earlier task, and onDestroy
	 * cancels the current one.
	 */
	private UploadInquiryTask uploadTask;
	private DisplayImageOptions imageOptions = null;
	/**
	 * Camera output location, also the source for the crop or gallery step of request 101.
	 */
	Uri photoUri = null;
	// 是否为详情（结果对比）模式
	private boolean isDetail = false;
	/**
	 * Non-empty when the form records the end values of an existing inquiry; see uploadInquiry.
	 */
	private String inquiryId;
	/**
	 * Inquiry taken from TempHolder; detail mode needs it non-null.
	 */
	TblInquiry inquiry;
	/**
	 * onActivityResult posts each decoded or returned bitmap to it with what set to 1.
	 */
	private final Handler imageHandler = new ConsultationFaceHandler(this);
	private final View.OnLongClickListener longClickListener = new ConsultationFaceLongClickListener(this);
	protected final View.OnClickListener clickListener = new ConsultationImagePreviewClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Recreated while the camera or crop app was open: its picture still goes to the form.
			photoUri = savedInstanceState.getParcelable("photoUri");
			imageListener = new ConsultationPhotoCallback(this);
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so the crop or gallery step can still find the camera file if the activity is
		// destroyed while the camera app is in front.
		outState.putParcelable("photoUri", photoUri);
	}

	private void initView() {
		this.waitDialog = new WaitDialog(this);

		inquiryId = getIntent().getStringExtra("inquiryId");
		isDetail = getIntent().getBooleanExtra("isDetail", false);
		// The held object is cast to TblInquiry; if it is null, entry mode is used even when
		// isDetail is set.
		inquiry = (TblInquiry) TempHolder.takeObject();

		if (isDetail && inquiry != null) { // 详情
			this.titleView.setText("面诊结果对比");
			bindExistingData();
		} else {
			this.titleView.setText("面诊信息");
		}
		// Shared by the begin row, the end row and new thumbnails.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.img_load_wait_center) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.img_load_wait_center) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnLoading(R.drawable.img_load_wait_center)// 设置图片在下载期间显示的图片
				.resetViewBeforeLoading(true).build();
	}

	/**
	 * Turns the form into a read-only comparison. It hides the submit and add-photo controls,
	 * fills the begin values, then splits the inquiry's pictures by imgType, 1 for before and 2
	 * for after, and drops those with an empty path.
	 */
	private void bindExistingData() {
		findViewById(R.id.testact_tj_bt).setVisibility(View.GONE);
		((View) findViewById(R.id.savecir_addimg_imv).getParent()).setVisibility(View.GONE);
		((TextView) findViewById(R.id.actface_lable_tv)).setText("面诊前信息");
		this.sugarEdit.setEnabled(false);
		this.pressureSystolicEdit.setEnabled(false);
		this.pressureDiastolicEdit.setEnabled(false);
		this.sugarEdit.setText(inquiry.getSugarBegin1());
		this.pressureSystolicEdit.setText(inquiry.getPressureBegin1());
		this.pressureDiastolicEdit.setText(inquiry.getPressureBegin3());
		List<SpecImgInfo> beginList = new ArrayList<SpecImgInfo>();
		List<SpecImgInfo> endList = new ArrayList<SpecImgInfo>();
		for (SpecImgInfo img : inquiry.getSpecImgInfoList()) {
			if (1 == img.getImgType() && !StringUtils.isEmpty(img.getImgLocalDir())) {
				beginList.add(img);
			} else if (2 == img.getImgType() && !StringUtils.isEmpty(img.getImgLocalDir())) {
				endList.add(img);
			}
		}
		// Each thumbnail is tagged with its index as a string plus its list, which clickListener
		// receives for previewing; for example, the third begin picture carries {"2", beginList}.
		int index = 0;
		for (SpecImgInfo img : beginList) {
			View view = LayoutInflater.from(imageContainer.getContext()).inflate(R.layout.add_img, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.commonImgAddLayout_addimg);
			ImageLoader.getInstance().displayImage(img.getImgLocalDir(), imageView, imageOptions);
			view.setTag(new Object[] { index + "", beginList });
			view.setOnClickListener(clickListener);
			imageContainer.addView(view);
			index++;
		}
		// 末次
		if (!StringUtils.isEmpty(inquiry.getSugarEnd1()) && !StringUtils.isEmpty(inquiry.getPressureEnd3())) {
			// Reached only when both sugarEnd1 and pressureEnd3 are non-empty; otherwise no end
			// pictures are shown. The after section is a second inflated copy of the info layout,
			// filled with the end values.
			LinearLayout afterView = (LinearLayout) LayoutInflater.from(ConsultationFaceActivity.this).inflate(R.layout.activity_face_info, null);
			((View) afterView.findViewById(R.id.savecir_addimg_imv).getParent()).setVisibility(View.GONE);
			((TextView) afterView.findViewById(R.id.actface_lable_tv)).setText("面诊后信息");
			LinearLayout afterImageLayout = (LinearLayout) afterView.findViewById(R.id.savecir_addimg_ll);
			EditText afterSugarEdit = (EditText) afterView.findViewById(R.id.actface_xt_startedt);
			afterSugarEdit.setEnabled(false);
			afterSugarEdit.setText(inquiry.getSugarEnd1());
			EditText afterSystolicEdit = (EditText) afterView.findViewById(R.id.actface_ssy_startedt);
			afterSystolicEdit.setEnabled(false);
			afterSystolicEdit.setText(inquiry.getPressureEnd1());
			EditText afterDiastolicEdit = (EditText) afterView.findViewById(R.id.actface_szy_startedt);
			afterDiastolicEdit.setEnabled(false);
			afterDiastolicEdit.setText(inquiry.getPressureEnd3());
			detailContainer.addView(afterView);
			// Index restarts, so after-picture tags count from 0 within endList.
			index = 0;
			for (SpecImgInfo info : endList) {
				try {
					LinearLayout imgView = (LinearLayout) LayoutInflater.from(ConsultationFaceActivity.this).inflate(R.layout.add_img, null);
					// Tag and click listener go on the ImageView here, not on the inflated row as
					// for the begin pictures.
					ImageView imv = (ImageView) imgView.getChildAt(0);
					ImageLoader.getInstance().displayImage(info.getImgLocalDir(), imv, imageOptions);
					imv.setTag(info.getImgLocalDir());
					imv.setTag(new Object[] { index + "", endList });
					imv.setOnClickListener(clickListener);
					afterImageLayout.addView(imgView);
					index++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stores the listener, creates an empty temp file and starts the camera into it with request
	 * code 100; photoUri is set first so onSaveInstanceState can keep it.
	 */
	public void showImagePicker(ImageSelectCallback listener) {
		this.imageListener = listener;
		String path = ImagePaths.newTempImagePath();
		FileUtils.createFile(path);
		photoUri = Uri.fromFile(new File(path));
		ImageUtil.takePhoto(this, photoUri, 100);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@OnClick({ R.id.testact_tj_bt, R.id.savecir_addimg_imv, R.id.commonTitleLayout_left_rll })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.testact_tj_bt: // 提交面诊信息
			// Connectivity is checked before validation, so an offline tap shows only the network
			// toast.
			if (!NetworkUtils.isNetworkConnected(ConsultationFaceActivity.this)) {
				ToastUtils.showToastText(this, "网络不可用，请先检查本地网络");
				return;
			}
			submitInquiry();
			break;
		case R.id.savecir_addimg_imv: {
			// Photos cannot be added in detail mode, which needs a held inquiry as well.
			if (!(isDetail && inquiry != null)) {
				showImagePicker(new ConsultationPhotoCallback(this));
			}
			break;
		}
		case R.id.commonTitleLayout_left_rll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100: {
			// A cancelled camera ends the flow without a crop step.
			if (resultCode != RESULT_OK) {
				return;
			}
			// Special models get the orientation fixed and a crop written to a new timestamped
			// JPEG in tempImageDir. Other models go through pickFromGallery with the same URI.
			// Either way the follow-up returns as request 101.
			if (DeviceInfo.isSpecialModel()) {
				this.photoFile = new File(AppConstants.tempImageDir, System.currentTimeMillis() + ".jpg");
				try {
					ImageUtil.fixOrientation(ConsultationFaceActivity.this, this.photoUri.getPath());
					ImageUtil.cropImage(ConsultationFaceActivity.this, photoUri.getPath(), this.photoFile, 101);
				} catch (Exception e) {
					// A failure here is only logged, so no request 101 follows and no image is
					// added.
					e.printStackTrace();
				}
			} else {
				ImageUtil.pickFromGallery(ConsultationFaceActivity.this, photoUri, 101);
			}
			break;
		}
		case 101: {
			// A set photoFile marks the crop path, so the bitmap is decoded from that file.
			// Otherwise it comes from the intent's data extra, which needs a non-null intent.
			if (DeviceInfo.isSpecialModel() && this.photoFile != null) {
				if (resultCode == Activity.RESULT_OK) {
					// decodeFile returns null when the file cannot be decoded, and that null is
					// posted unchanged.
					final Bitmap bitmap = BitmapFactory.decodeFile(this.photoFile.getAbsolutePath());
					imageHandler.obtainMessage(1, bitmap).sendToTarget();
				}
			} else {
				if (resultCode == Activity.RESULT_OK && data != null) {
					final Bitmap bitmap = data.getParcelableExtra("data");
					imageHandler.obtainMessage(1, bitmap).sendToTarget();
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		this.titleView = null;
		// A cancelled AsyncTask does not run onPostExecute, so the toast, setResult and finish are
		// skipped after destruction.
		if (this.uploadTask != null) {
			this.uploadTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Replaces the receiver without starting the camera.
	 */
	public void setImageListener(ImageSelectCallback listener) {
		this.imageListener = listener;
	}

	/**
	 * Receiver of a picker outcome: either a failure message or the SpecImgInfo of the new
	 * picture.
	 */
	public interface ImageSelectCallback {
		void onImageFailed(String message);

		void onSpecImageSelected(SpecImgInfo img);
	}

	/**
	 * Adds one thumbnail for a local picture by wrapping its path in the file scheme; a long press
	 * goes to longClickListener.
	 */
	void addImageThumbnail(SpecImgInfo spcImgInfo) {
		View view = LayoutInflater.from(imageContainer.getContext()).inflate(R.layout.add_img, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.commonImgAddLayout_addimg);
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(spcImgInfo.getImgLocalDir()), imageView, imageOptions);
		view.setOnLongClickListener(longClickListener);
		// Deleting goes by the view's position in imageContainer, which follows imageList.
		view.setTag(new Object[] { spcImgInfo.getImgType() - 1 + "", imageList });
		imageContainer.addView(view);
		// Visibility is judged from imageList's size, so the picture must already be in the list
		// for the count to include it.
		updateAddImageVisibility();
	}

	final void updateAddImageVisibility() {
		// For example, with three photos the add button stays visible, and with four it hides.
		if (this.imageList.size() == 4) {
			this.addImageView.setVisibility(View.GONE);
		} else {
			this.addImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Validates in order: at least one photo, then sugar, systolic and diastolic values, each
	 * trimmed. The first missing value shows a toast, takes focus and stops the submit.
	 */
	private void submitInquiry() {
		if (this.imageList.size() == 0) {
			ToastUtils.showToastText(ConsultationFaceActivity.this, "请先拍照");
			return;
		}
		// A local inquiry shadows the field, so detail data is not touched. Only begin fields are
		// set; uploadInquiry maps them to end fields when inquiryId is present.
		final TblInquiry inquiry = new TblInquiry();
		inquiry.setCreateTime(new Date());
		final String sugarBegin1 = this.sugarEdit.getText().toString().trim();
		if (StringUtils.isEmpty(sugarBegin1)) {
			ToastUtils.showToastText(ConsultationFaceActivity.this, "请输入血糖值");
			this.sugarEdit.requestFocusFromTouch();
			return;
		} else {
			inquiry.setSugarBegin1(sugarBegin1);
		}
		final String pressureBegin1 = this.pressureSystolicEdit.getText().toString().trim();
		if (StringUtils.isEmpty(pressureBegin1)) {
			ToastUtils.showToastText(ConsultationFaceActivity.this, "请输入收缩压值");
			this.pressureSystolicEdit.requestFocusFromTouch();
			return;
		} else {
			inquiry.setPressureBegin1(pressureBegin1);
		}
		final String pressureBegin3 = this.pressureDiastolicEdit.getText().toString().trim();
		if (StringUtils.isEmpty(pressureBegin3)) {
			ToastUtils.showToastText(ConsultationFaceActivity.this, "请输入舒张压值");
			this.pressureDiastolicEdit.requestFocusFromTouch();
			return;
		} else {
			inquiry.setPressureBegin3(pressureBegin3);
		}
		inquiry.setSpecImgInfoList(imageList);
		// An earlier upload still running is cancelled before the new one starts.
		if (this.uploadTask != null) {
			this.uploadTask.cancel(true);
			this.uploadTask = null;
		}
		this.uploadTask = new UploadInquiryTask(inquiry);
		this.uploadTask.execute();
	}

	/**
	 * Uploads one inquiry on a background thread, showing waitDialog during the call and handling
	 * the result on the main thread.
	 */
	class UploadInquiryTask extends AsyncTask<Void, Void, HttpResult> {

		TblInquiry inquiry;

		UploadInquiryTask(TblInquiry inquiry) {
			this.inquiry = inquiry;
		}

		@Override
		protected void onPreExecute() {
			// waitDialog may be null, so show and dismiss are both guarded.
			if (waitDialog != null) {
				waitDialog.show();
			}
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			return uploadInquiry(params);
		}

		protected HttpResult uploadInquiry(Void... params) {
			final HttpRequestParam req = new HttpRequestParam();
			req.add("methodname", "wzAppInterface/uploadTblInquiry");
			// Without inquiryId the form is a first record: its values go as begin fields with
			// imgType 1. With one, the same values go as that inquiry's end fields with imgType 2;
			// for example, the systolic entry becomes pressureEnd1.
			if (StringUtils.isEmpty(inquiryId)) {
				req.add("pressureBegin1", inquiry.getPressureBegin1());
				req.add("pressureBegin2", inquiry.getPressureBegin2());
				req.add("pressureBegin3", inquiry.getPressureBegin3());
				req.add("pressureBegin4", inquiry.getPressureBegin4());
				req.add("sugarBegin1", inquiry.getSugarBegin1());
				req.add("sugarBegin2", inquiry.getSugarBegin2());
				req.add("imgType", "1");
			} else {
				req.add("inquiryId", inquiryId);
				req.add("sugarEnd1", inquiry.getSugarBegin1());
				req.add("sugarEnd2", inquiry.getSugarBegin2());
				req.add("pressureEnd1", inquiry.getPressureBegin1());
				req.add("pressureEnd2", inquiry.getPressureBegin2());
				req.add("pressureEnd3", inquiry.getPressureBegin3());
				req.add("pressureEnd4", inquiry.getPressureBegin4());
				req.add("imgType", "2");
			}
			req.add("noteBegin", inquiry.getNoteBegin());
			req.add("noteEnd", inquiry.getNoteEnd());
			// Each picture's local path is added as a file, in list order.
			for (int i = 0; i < inquiry.getSpecImgInfoList().size(); i++) {
				req.addFile(inquiry.getSpecImgInfoList().get(i).getImgLocalDir());
			}
			// Sent to DeviceInfo.serverUrl, and the response parser is given this task.
			return ApiRequest.request(ConsultationFaceActivity.this, DeviceInfo.serverUrl, req, null, new ResponseResultParser(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			onUploadResult(result);
		}

		protected void onUploadResult(HttpResult result) {
			if (waitDialog != null) {
				waitDialog.dismiss();
			}
			// On success it reports RESULT_OK and closes. A login timeout opens LoginActivity and
			// leaves this screen open. Anything else shows a non-empty String obj, or else the
			// message built from both result codes.
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				ToastUtils.showToastText(ConsultationFaceActivity.this, "提交成功");
				setResult(Activity.RESULT_OK);
				finish();
			} else if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
				startActivity(new Intent(ConsultationFaceActivity.this, LoginActivity.class));
			} else {
				if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String) result.obj)) {
					ToastUtils.showToastText(ConsultationFaceActivity.this, (String) result.obj);
				} else {
					ToastUtils.showToastText(ConsultationFaceActivity.this, ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
				}
			}
		}
	}
}
