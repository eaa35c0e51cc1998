/*
 * Shows one inquiry record as a before-and-after comparison. The record is taken from TempHolder
 * when the activity is created. showRecords sorts the record's images by type into a before group
 * (type 1) and an after group (type 2). For each group it inflates a detail block holding the
 * block's time, three readings and one thumbnail per image. The after block is only added when
 * both of its gating readings are present. Every thumbnail is tagged with its position and its
 * group's list, and all of them share one click listener.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.TblInquiry;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.util.StringUtils;
import com.renvoto.guoshantang.util.TempHolder;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_consulationface_detail)
public class ConsultationFaceDetailActivity extends BaseActionBarActivity {
	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;

	@ViewInject(R.id.comm_facetest_comm_ll)
	private LinearLayout contentLayout;

	@ViewInject(R.id.comm_facetest_tip_ll)
	private LinearLayout tipLayout;

	private TblInquiry inquiry;

	/**
	 * Stays null until initData builds it, so showRecords must run after that point.
	 */
	private DisplayImageOptions imageOptions = null;

	/**
	 * One listener is created with this activity and shared by every thumbnail in both groups; it
	 * tells thumbnails apart only by their tags.
	 */
	protected final View.OnClickListener clickListener = new DetailImagePreviewClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		waitDialog = new WaitDialog(this);
		titleView.setText("理疗前后对比");
		// The object is cast to TblInquiry; if it is null, showRecords adds nothing and the screen
		// shows only the title.
		inquiry = (TblInquiry) TempHolder.takeObject();
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory. The
		// same placeholder covers an empty URI, a failed load and a load in progress.
		// resetViewBeforeLoading clears the view so it never shows a stale image.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.img_load_wait_center)
				.showImageOnFail(R.drawable.img_load_wait_center).showImageOnLoading(R.drawable.img_load_wait_center)
				.resetViewBeforeLoading(true).build();
		showRecords();
	}

	private void showRecords() {
		if (inquiry != null) {
			List<SpecImgInfo> infos = inquiry.getSpecImgInfoList();
			List<SpecImgInfo> beforeImages = new ArrayList<SpecImgInfo>();
			List<SpecImgInfo> afterImages = new ArrayList<SpecImgInfo>();

			// Only images with a non-empty local path are kept; any other type is dropped.
			// Example: types 1, 2, 3, 1, all with paths, give two before images and one after
			// image.
			for (SpecImgInfo info : infos) {
				if (info.getImgType() == 1 && !StringUtils.isEmpty(info.getImgLocalDir())) {
					beforeImages.add(info);
				} else if (2 == info.getImgType() && !StringUtils.isEmpty(info.getImgLocalDir())) {
					afterImages.add(info);
				}
			}

			// Inflating with a null parent means the root's XML layout params are not applied; the
			// block takes default params when it is added to contentLayout.
			LinearLayout beforeLayout = (LinearLayout) LayoutInflater.from(ConsultationFaceDetailActivity.this).inflate(
					R.layout.activity_face_detail, null);
			((TextView) beforeLayout.findViewById(R.id.comm_facetest_lable)).setText("理疗前");
			((TextView) beforeLayout.findViewById(R.id.comm_facetest_time)).setText(inquiry.getCreateTimeStr());
			LinearLayout beforeReadings = (LinearLayout) beforeLayout.findViewById(R.id.comm_facetest_content_ll);
			// The readings are filled by position, not by id: child 0 gets getSugarBegin1, child 1
			// gets getPressureBegin1 and child 2 gets getPressureBegin3. Reordering the layout's
			// children, or making one of them a non-TextView, changes or breaks this.
			TextView beforeSugarView = (TextView) beforeReadings.getChildAt(0);
			beforeSugarView.setText(inquiry.getSugarBegin1());
			TextView beforeSystolicView = (TextView) beforeReadings.getChildAt(1);
			beforeSystolicView.setText(inquiry.getPressureBegin1());
			TextView beforeDiastolicView = (TextView) beforeReadings.getChildAt(2);
			beforeDiastolicView.setText(inquiry.getPressureBegin3());
			LinearLayout beforeImgLayout = (LinearLayout) beforeLayout.findViewById(R.id.comm_facetest_img_ll);

			// index only advances after a thumbnail has been added, so an image whose inflate or
			// display throws does not use up a position.
			int index = 0;
			// The block is attached before its thumbnails are added; thumbnails added to
			// beforeImgLayout afterwards still appear inside it.
			contentLayout.addView(beforeLayout);
			for (SpecImgInfo info : beforeImages) {
				try {
					LinearLayout imgLayout = (LinearLayout) LayoutInflater.from(ConsultationFaceDetailActivity.this)
							.inflate(R.layout.add_img, null);
					ImageView iv = (ImageView) imgLayout.getChildAt(0);
					ImageLoader.getInstance().displayImage(info.getImgLocalDir(), iv, imageOptions);

					iv.setTag(info.getImgLocalDir());
					// This array is the tag the click listener receives: element 0 is the
					// thumbnail's position as a String, element 1 is the whole before list.
					iv.setTag(new Object[] { index + "", beforeImages });
					iv.setOnClickListener(clickListener);

					beforeImgLayout.addView(imgLayout);
					index++;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			// Both getSugarEnd1 and getPressureEnd3 must be non-empty; getPressureEnd1 is not
			// checked. Example: sugar-end set but pressure-end-3 empty returns here, leaving only
			// the before block on screen.
			if (StringUtils.isEmpty(inquiry.getSugarEnd1()) || StringUtils.isEmpty(inquiry.getPressureEnd3())) {
				return;
			}

			LinearLayout afterLayout = (LinearLayout) LayoutInflater.from(ConsultationFaceDetailActivity.this).inflate(
					R.layout.activity_face_detail, null);
			((TextView) afterLayout.findViewById(R.id.comm_facetest_lable)).setText("理疗后");
			((TextView) afterLayout.findViewById(R.id.comm_facetest_time)).setText(inquiry.getUpdateTimeString());
			LinearLayout afterReadings = (LinearLayout) afterLayout.findViewById(R.id.comm_facetest_content_ll);
			TextView afterSugarView = (TextView) afterReadings.getChildAt(0);
			afterSugarView.setText(inquiry.getSugarEnd1());
			TextView afterSystolicView = (TextView) afterReadings.getChildAt(1);
			afterSystolicView.setText(inquiry.getPressureEnd1());
			TextView afterDiastolicView = (TextView) afterReadings.getChildAt(2);
			afterDiastolicView.setText(inquiry.getPressureEnd3());
			LinearLayout afterImgLayout = (LinearLayout) afterLayout.findViewById(R.id.comm_facetest_img_ll);
			contentLayout.addView(afterLayout);
			// Positions restart at 0 because they index into afterImages, not into the combined
			// list.
			index = 0;
			for (SpecImgInfo info : afterImages) {
				try {
					LinearLayout imgLayout = (LinearLayout) LayoutInflater.from(ConsultationFaceDetailActivity.this)
							.inflate(R.layout.add_img, null);
					ImageView iv = (ImageView) imgLayout.getChildAt(0);
					ImageLoader.getInstance().displayImage(info.getImgLocalDir(), iv, imageOptions);

					iv.setTag(info.getImgLocalDir());
					iv.setTag(new Object[] { index + "", afterImages });
					iv.setOnClickListener(clickListener);

					afterImgLayout.addView(imgLayout);
					index++;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Only the back item is handled; clicks on the two consultationFaceDetail ids fall through to
	 * default and do nothing.
	 */
	@OnClick({ R.id.commonTitleLayout_left_rll, R.id.consultationFaceDetail_click1, R.id.consultationFaceDetail_click2 })
	public void click(View view) {
		switch (view.getId()) {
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
	}

	@Override
	protected void onDestroy() {

		titleView = null;
		super.onDestroy();
	}
}
