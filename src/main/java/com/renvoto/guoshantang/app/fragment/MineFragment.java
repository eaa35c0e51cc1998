/*
 * "Mine" tab. On each resume it shows the avatar, name and level for the logged-in user, or a
 * not-logged-in state, and refreshes the cache-size label. For logged-in users, a ProfitTask
 * fetches the earnings figure and passes it to update, which falls back to zero when there is no
 * data. Menu entries that need an account go through ensureLoggedIn. That method opens the login
 * screen for result 10001, and a successful return reloads the profit.
 */
package com.renvoto.guoshantang.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.activity.AboutActivity;
import com.renvoto.guoshantang.app.activity.CouponMallActivity;
import com.renvoto.guoshantang.app.activity.CourseListActivity;
import com.renvoto.guoshantang.app.activity.FeedbackActivity;
import com.renvoto.guoshantang.app.activity.LoginActivity;
import com.renvoto.guoshantang.app.activity.MyCertificateActivity;
import com.renvoto.guoshantang.app.activity.MyOrderActivity;
import com.renvoto.guoshantang.app.activity.MyShareActivity;
import com.renvoto.guoshantang.app.activity.MyShareIndexActivity;
import com.renvoto.guoshantang.app.activity.UserInfoActivity;
import com.renvoto.guoshantang.app.bean.MyShareBean;
import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.base.ui.BaseFragment;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.FileUtils;
import com.renvoto.guoshantang.util.NetworkUtil;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.util.VersionChecker;
import com.renvoto.guoshantang.widget.CircleImage;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;

/** 我的中心 */
public class MineFragment extends BaseFragment {
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	@ViewInject(R.id.fragmentMine_infoLayout)
	private View infoLayout;
	@ViewInject(R.id.mine_money)
	private TextView moneyText;
	@ViewInject(R.id.minecount_total_numtv)
	private TextView totalIncomeText;
	@ViewInject(R.id.fragmentMine_userAvatar)
	private CircleImage avatar;
	@ViewInject(R.id.fragmentMine_userName)
	private TextView userNameText;
	@ViewInject(R.id.fragmentMine_leveltv)
	private TextView levelText;
	@ViewInject(R.id.fragmentMine_about)
	private View aboutView;
	@ViewInject(R.id.fragmentMine_cacheSpace)
	private TextView cacheSizeText;
	@ViewInject(R.id.fragmentMine_checkVersion)
	private View checkVersionView;
	@ViewInject(R.id.fragmentMine_version)
	private TextView versionText;
	@ViewInject(R.id.fragmentMine_feedback)
	private View feedbackView;

	@ViewInject(R.id.fragmentMine_logout)
	private View logoutView;


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_mine;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// 完善加载图片的设置
		imageLoader = ImageLoader.getInstance();
		// Avatar options: cached in memory and on disk, decoded as RGB_565. The default avatar is
		// shown for an empty URI, on failure and while loading, and the view is reset before each
		// load.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.showImageOnLoading(R.drawable.default_avatar)
				.resetViewBeforeLoading(true).build();
		
		// The version label is set once per activity creation, not on every resume.
		versionText.setText(NetworkUtil.getVersionName(activity));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!AppContext.getInstance().isLoggedIn()) {//未登录
			// A null URI makes the loader show the default avatar configured above.
			imageLoader.displayImage(null, avatar, imageOptions);
			userNameText.setText(R.string.not_login);
			levelText.setText(null);
			logoutView.setVisibility(View.GONE);
		} else {
			UserInfo user = AppContext.getInstance().getUserInfo();
			imageLoader.displayImage(user.getHeadPic(), avatar, imageOptions);
			// Falls back to the phone number when no real name is set.
			if(TextUtils.isEmpty(user.getRealName())){
				userNameText.setText(user.getPhoneNo());
			} else {
				userNameText.setText(user.getRealName());
			}
			levelText.setText(user.getUserTypeStr());
			logoutView.setVisibility(View.VISIBLE);
			
			// Profit is reloaded on every resume while logged in; logged-out resumes leave the
			// earnings labels as they were.
			loadProfit();
		}
		// Runs whether or not the user is logged in.
		refreshCacheSize();
	}

	@OnClick({ R.id.fragmentMine_mySharecount, // 我的分享
			R.id.fragmentMine_infoLayout, // 基本信息
			R.id.fragmentMine_myOrder, // 我的定单
			R.id.fragmentMine_myCourse, // 我的课程
			R.id.fragmentMine_myCertificate, // 我的证书
			R.id.fragmentMine_myShareIndex,
			R.id.fragmentMine_coupon,
			R.id.fragmentMine_clearCache, // 清除缓存
			R.id.fragmentMine_checkVersion, // 版本检测
			R.id.fragmentMine_feedback, // 反馈
			R.id.fragmentMine_about, // 关于
			R.id.fragmentMine_logout, // 注销
			R.id.activityMyShare_withdraw })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.fragmentMine_infoLayout:// 基本信息
			// When not logged in, ensureLoggedIn has already opened the login screen and returns
			// false, so the target screen is not opened.
			if (ensureLoggedIn()) {
				Intent i = new Intent(activity, UserInfoActivity.class);
				startActivity(i);
			}
			break;
		case R.id.fragmentMine_myCertificate:// 我的证书
			if(ensureLoggedIn()){
				Intent i = new Intent(activity, MyCertificateActivity.class);
				startActivity(i);
			}
			break;
		case R.id.fragmentMine_mySharecount:// 我的分享
			if(ensureLoggedIn()){
				Intent i = new Intent(activity, MyShareActivity.class);
				startActivity(i);
			}
			break;
		case R.id.fragmentMine_myShareIndex:// 新版我的分享
			if(ensureLoggedIn()){
				Intent i = new Intent(activity, MyShareIndexActivity.class);
				startActivity(i);
			}
			break;
		case R.id.activityMyShare_withdraw:// 提现
			ToastUtils.showToastRes(activity, R.string.not_development_to_open);
			break;
		case R.id.fragmentMine_coupon: { //优惠券
			if (ensureLoggedIn()) {
				Intent intent = new Intent(activity, CouponMallActivity.class);
				startActivity(intent);
			}
		} break;
		case R.id.fragmentMine_myOrder:// 我的定单
			if (ensureLoggedIn()) {
				Intent intent = new Intent(activity, MyOrderActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.fragmentMine_myCourse:// 我的课程
			if (ensureLoggedIn()) {
				Intent intent = CourseListActivity.newMyCoursesIntent(activity,
						getString(R.string.mine_course));
				startActivity(intent);
			}
			break;
		// The size is recomputed right after clearing so the label reflects the emptied directory.
		case R.id.fragmentMine_clearCache:// 清除缓存
			clearCache();
			refreshCacheSize();
			break;
		case R.id.fragmentMine_checkVersion:// 检测版本
			checkForUpdate();
			break;
		// Feedback and About open without a login check.
		case R.id.fragmentMine_feedback:// 反馈
			Intent i = new Intent(activity, FeedbackActivity.class);
			startActivity(i);
			break;
		case R.id.fragmentMine_logout:// 注销
			// The earnings labels are reset to zero before the session data is cleared and the
			// login screen is opened.
			update(null);
			AppContext.getInstance().logout();// 清除个人数据
			startActivity(new Intent(activity, LoginActivity.class));
			break;
		case R.id.fragmentMine_about:// 关于
			Intent j = new Intent(activity, AboutActivity.class);
			startActivity(j);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode, data);
		// 10001 is the request code used by ensureLoggedIn; only a RESULT_OK return reloads the
		// profit.
		if(requestCode == 10001){//登录返回
			if(resultCode == Activity.RESULT_OK){//登录成功
				loadProfit();
			}
		}
	}

	private ProfitTask profitTask;
	private void loadProfit(){
		// Any earlier request is cancelled before a new one starts, so only one task is held at a
		// time.
		if (profitTask != null) {
			profitTask.cancel(true);
			profitTask = null;
		}
		profitTask = new ProfitTask();
		profitTask.execute();
	}
	
	class ProfitTask extends AsyncTask<Void, Void, HttpResult>{

		private ProfitTask() {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			param.add("methodname",
					"wzAppInterface/getProfitByUser");
			// MineShareResponseHandler is what puts a MyShareBean into result.obj for
			// onPostExecute.
			return ApiRequest.request(activity,
					DeviceInfo.serverUrl, param,
					null, new MineShareResponseHandler(this));
		}
		
		@Override
		protected void onPostExecute(HttpResult result) {
			// Any non-OK business code shows the zero defaults instead of an error message.
			if(result.business_resultcode == ResultCodes.BUSINESS_OK){
				update((MyShareBean)result.obj);
			} else {
				update(null);
			}
		}
		
	}
	
	/**
	 * 刷新页面
	 * 
	 * @param myShareBean
	 *            三级分销实体类
	 */
	public void update(MyShareBean myShareBean) {
		if (myShareBean != null) {
			// The same profit value fills both the balance and the cumulative-income labels.
			moneyText.setText(String.valueOf(myShareBean.getUserProfit()));
			totalIncomeText.setText("累计总收入："
					+ String.valueOf(myShareBean.getUserProfit()) + "元");
		} else {// 没数据，则显示默认值
			moneyText.setText(String.valueOf(0));
			totalIncomeText.setText("累计总收入：0元");
		}
	}
	
	/** 判断是否已经登录 */
	private boolean ensureLoggedIn() {
		if (!AppContext.getInstance().isLoggedIn()) {
			Intent intent = new Intent(activity, LoginActivity.class);
			// The "result" extra is set to true, and the screen is started for result 10001 so
			// onActivityResult can react to a successful login.
			intent.putExtra("result", true);
			startActivityForResult(intent, 10001);
			return false;
		}
		return true;
	}

	/** 检查新版本 */
	private void checkForUpdate() {
		new VersionChecker(activity, true).checkVersion();
	}

	/** 更新缓存 */
	private void refreshCacheSize() {
		// The directory size is treated as bytes and converted to megabytes; for example,
		// 5,242,880 bytes is 5.0 and shows as "5.00".
		double size = FileUtils
				.getFileSize(new File(AppConstants.appDir))
				/ (1024.0 * 1024.0);
		// Sizes of 0.1 MB (104,857.6 bytes) or less clear the label instead of showing a tiny
		// number; for example, 100 KB is about 0.098 MB and is hidden.
		if (size > 0.1) {
			DecimalFormat df = new DecimalFormat("######0.00");
			String cacheSize = df.format(size);
			cacheSizeText.setText(String.format(
					getString(R.string.default_cache), cacheSize));
		} else {
			cacheSizeText.setText(null);
		}
	}

	/** 清除缓存 */
	private void clearCache() {
		// Clears the whole app directory, the same one refreshCacheSize measures.
		FileUtils.clearDirectory(AppConstants.appDir);
		ToastUtils.showToastRes(activity, R.string.clear_cache_success);
	}
}
