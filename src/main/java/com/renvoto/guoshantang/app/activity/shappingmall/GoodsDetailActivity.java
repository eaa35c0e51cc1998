/*
 * Shows one goods item fetched by id and lets the user buy, praise, share, text or call about it.
 * onCreate reads bookId and an optional recommendation code, and onResume starts GoodsLoadTask,
 * whose result becomes bookEntity. showGoodsInfo then draws the header images and prices, while
 * the pager adapter pushes the entity's details, catalog and recommendations into the tab
 * fragments. The action handlers first check that bookEntity is loaded. When the server or a
 * protected action needs login, LoginActivity is opened for result, and a successful login reloads
 * the goods through onActivityResult.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.activity.LoginActivity;
import com.renvoto.guoshantang.app.activity.OrderGenerateActivity;
import com.renvoto.guoshantang.app.bean.BookEntity;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.app.bean.OrderGoodEntity;
import com.renvoto.guoshantang.app.fragment.BaseCourseFragment;
import com.renvoto.guoshantang.app.fragment.BookCatelogFragment;
import com.renvoto.guoshantang.app.fragment.BookIntroductionFragment;
import com.renvoto.guoshantang.app.fragment.BookRelateRecommendFragment;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.renvoto.guoshantang.util.NetworkUtil;
import com.renvoto.guoshantang.util.ShareHelper;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.PromptLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详细信息
 */
@ContentView(R.layout.activity_goods_info)
public class GoodsDetailActivity extends BaseActionBarActivity {
	/**
	 * Request code for every login started here; onActivityResult reloads only for this code.
	 */
	private static final int REQUEST_LOGIN = 100;

	@ViewInject(R.id.activityBookInfo_courseImg_LL)
	private LinearLayout courseImgContainer;

	@ViewInject(R.id.activityBookInfo_content)
	private View contentView;

	@ViewInject(R.id.activityBookInfo_name)
	private TextView nameView;
	@ViewInject(R.id.activityBookInfo_presentPrice)
	private TextView presentPriceView;
	@ViewInject(R.id.activityBookInfo_originalPrice)
	private TextView originalPriceView;
	@ViewInject(R.id.activityBookInfo_memo_tv)
	private TextView memoView;

	@ViewInject(R.id.id_stickynavlayout_viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.id_stickynavlayout_indicator)
	private TabPageIndicator tabIndicator;

	@ViewInject(R.id.commonInfoBarLayout_go)
	private Button goButton;

	@ViewInject(R.id.commonInfoBarLayout_sms)
	private View smsView;

	@ViewInject(R.id.commonInfoBarLayout_callPhone)
	private View callPhoneView;

	@ViewInject(R.id.commonInfoBarLayout_share)
	private View shareView;

	@ViewInject(R.id.promptLayout)
	private PromptLayout promptLayout;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	private String[] tabTitles;
	/**
	 * Read from the bookId extra. It is the id sent by both load and praise requests, the id in
	 * the share link, and the courseId argument of each tab fragment.
	 */
	String bookId;
	/**
	 * Optional code extra, passed on as the order's recommending user.
	 */
	private String recommendCode;

	/**
	 * Null until a load succeeds and reset to null when one fails, so each action checks it before
	 * use.
	 */
	private BookEntity bookEntity;
	private GoodsPagerAdapter pagerAdapter = null;

	private GoodsLoadTask goodsLoadTask = null;
	/** Set when a load answered -9999 and opened login; only a login then reloads. */
	private boolean loginForLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initImageLoader also runs initViews, so the pager and the wait dialog exist before
		// onResume starts a load.
		initImageLoader();
		Intent intent = getIntent();
		bookId = intent.getStringExtra("bookId");
		recommendCode = intent.getStringExtra("code");
		// Finishing from onCreate skips onStart and onResume, so no load runs with a null id.
		if (TextUtils.isEmpty(bookId)) {
			ToastUtils.showToastText(this, "未传入参数");
			finish();
		}
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.img_load_wait_center)
				.showImageOnFail(R.drawable.img_load_wait_center)
				.showImageOnLoading(R.drawable.img_load_wait_center)
				.resetViewBeforeLoading(true).build();
		initViews();
	}

	private void initViews() {
		waitDialog = new WaitDialog(this);
		tabTitles = getResources().getStringArray(R.array.bookInfo_tabs);
		pagerAdapter = new GoodsPagerAdapter(getSupportFragmentManager());
		// Keeps every tab's fragment alive, so getItemPosition can update all of them after a
		// load.
		viewPager.setOffscreenPageLimit(tabTitles.length);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);

		goButton.setText(R.string.go_buy_book);

		// ANTI_ALIAS is ORed in because setFlags replaces the paint's existing flags rather than
		// adding to them.
		originalPriceView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Reloads each time the screen returns to the front, except from the login that a load opened;
	 * loadGoodsInfo cancels a request still in flight.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (loginForLoad) {
			loginForLoad = false;
		} else {
			loadGoodsInfo();
		}
	}

	@OnClick({ R.id.activityBookInfo_back, R.id.commonInfoBarLayout_go,
			R.id.commonInfoBarLayout_sms, R.id.commonInfoBarLayout_callPhone,
			R.id.commonInfoBarLayout_share, R.id.activityBookInfo_zan })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.activityBookInfo_back:
			finish();
			break;
		case R.id.commonInfoBarLayout_go:
			if (bookEntity == null) {
				ToastUtils.showToastRes(this, R.string.not_get_data);
				break;
			}
			if (AppContext.getInstance().isLoggedIn()) {
				// Buying wraps the goods as a single-item order (quantity 1, goods type 3)
				// carrying the recommendation code, for OrderGenerateActivity.
				OrderGoodEntity orderGood = new OrderGoodEntity();
				orderGood.setQuantity(1);
				orderGood.setGoodsInfo(bookEntity);
				orderGood.setGoodsType(3);

				List<OrderGoodEntity> orderGoods = new ArrayList<OrderGoodEntity>();
				orderGoods.add(orderGood);
				OrderEntity entity = new OrderEntity();
				entity.setOrderGoodsInfoList(orderGoods);
				entity.setRecommendUser(recommendCode);

				Intent intent = new Intent(this, OrderGenerateActivity.class);
				intent.putExtra("order", entity);
				startActivity(intent);
			} else {
				// Only the goods are reloaded after a successful login; the purchase itself is not
				// resumed and must be tapped again.
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("result", true);
				startActivityForResult(intent, REQUEST_LOGIN);
			}

			break;
		case R.id.commonInfoBarLayout_sms:
			if (bookEntity == null) {
				ToastUtils.showToastRes(this, R.string.not_get_data);
				break;
			}
			// SMS and calling both need a non-empty phone on the loaded entity.
			if (TextUtils.isEmpty(bookEntity.getPhone())) {
				ToastUtils.showToastRes(this, R.string.empty_phone);
				break;
			}
			NetworkUtil.sendSms(this, bookEntity.getPhone(), null);
			break;
		case R.id.commonInfoBarLayout_callPhone:
			if (bookEntity == null) {
				ToastUtils.showToastRes(this, R.string.not_get_data);
				break;
			}
			if (TextUtils.isEmpty(bookEntity.getPhone())) {
				ToastUtils.showToastRes(this, R.string.empty_phone);
				break;
			}
			NetworkUtil.callPhone(this, bookEntity.getPhone());
			break;
		case R.id.commonInfoBarLayout_share:
			if (bookEntity == null) {
				ToastUtils.showToastRes(this, R.string.not_get_data);
				break;
			}
			// The link carries the book id and, for a logged-in user, that user's uuid as the code
			// parameter.
			String shareUrl = DeviceInfo.serverUrl
					+ "bookW?id="
					+ bookId
					+ (AppContext.getInstance().isLoggedIn() ? ("&code=" + AppContext
							.getInstance().getUserInfo().getUserUuid())
							: "");
			String shareContent = bookEntity.getName();
			String remark = bookEntity.getRemark();

			// An empty remark falls back to a fixed description, and both listeners receive the
			// same link.
			ShareHelper
					.showShareDialog(
							this,
							shareUrl,
							shareContent,
							TextUtils
									.isEmpty(remark) ? "在书香园你能找到最好的学习技巧书" : remark,
							new GoodsDetailShareListener(this, shareUrl), true,
							new GoodsDetailDialogListener(this, shareUrl));
			break;
		case R.id.activityBookInfo_zan:
			if (AppContext.getInstance().isLoggedIn()) {
				if (bookEntity == null) {
					ToastUtils.showToastRes(this, R.string.not_get_data);
					break;
				}
				// State 1 means already praised; PraiseTask sets it after success, so a second tap
				// is refused without a request.
				if (bookEntity.getState() == 1) {
					ToastUtils.showToastRes(this, R.string.has_zan);
					break;
				}
				// Cancelling first keeps at most one praise request running.
				if (praiseTask != null) {
					praiseTask.cancel(true);
					praiseTask = null;
				}
				praiseTask = new PraiseTask();
				praiseTask.execute();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("result", true);
				startActivityForResult(intent, REQUEST_LOGIN);
			}
			break;
		}
	}

	private void showGoodsInfo() {
		contentView.setVisibility(View.VISIBLE);
		promptLayout.setVisibility(View.GONE);

		courseImgContainer.removeAllViews();

		// With no spec images, a single header image from getImgUrl is shown at full screen width.
		if (!CollectionUtil.isNotEmpty(bookEntity.getImgList())) {
			// 沒有数据,展示头图
			ImageView digestImage = (ImageView) LayoutInflater.from(this)
					.inflate(R.layout.activity_detail_imv, null);
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			// The height is derived from the screen width by AppConstants.shrinkForDisplay.
			int imgHeight = AppConstants.shrinkForDisplay(screenWidth);
			ViewGroup.LayoutParams params = digestImage.getLayoutParams();
			if (params == null) {
				// inflated without a parent, so no params exist yet
				params = new ViewGroup.LayoutParams(screenWidth, imgHeight);
				digestImage.setLayoutParams(params);
			}
			// Applied in both branches, so params that already existed also get the screen size.
			params.height = imgHeight;
			params.width = screenWidth;
			imageLoader.displayImage(bookEntity.getImgUrl(), digestImage,
					imageOptions);
			courseImgContainer.addView(digestImage);
		} else {
			// Each spec image gets its own full-width view, with imgLocalDir used as the image
			// URI.
			for (int i = 0; i < bookEntity.getImgList().size(); i++) {
				ImageView digestImage = (ImageView) LayoutInflater.from(this)
						.inflate(R.layout.activity_detail_imv, null);
				int screenWidth = getWindowManager().getDefaultDisplay()
						.getWidth();
				int imgHeight = AppConstants.shrinkForDisplay(screenWidth);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						screenWidth, imgHeight);
				digestImage.setLayoutParams(params);
				imageLoader.displayImage(bookEntity
						.getImgList().get(i).getImgLocalDir(), digestImage,
						imageOptions);
				courseImgContainer.addView(digestImage);
			}
		}

		nameView.setText(bookEntity.getName());
		presentPriceView.setText(String.valueOf(bookEntity.getSalePrice()));
		memoView.setText(bookEntity.getRemark());
		// An all-price of zero hides the struck-through original price; its text is still set.
		if (bookEntity.getAllPrice() == 0) {
			originalPriceView.setVisibility(View.GONE);
		} else {
			originalPriceView.setVisibility(View.VISIBLE);
		}
		originalPriceView.setText(String.valueOf(bookEntity.getAllPrice()));
		// Makes the pager call getItemPosition on each live fragment, which pushes the new entity
		// data into it.
		pagerAdapter.notifyDataSetChanged();

	}

	/**
	 * Only the newest load is kept: an earlier task is cancelled before the new one starts.
	 */
	protected void loadGoodsInfo() {
		if (goodsLoadTask != null) {
			goodsLoadTask.cancel(true);
			goodsLoadTask = null;
		}
		goodsLoadTask = new GoodsLoadTask();
		goodsLoadTask.execute();
	}

	/**
	 * FragmentPagerAdapter keeps the fragments it creates, so getItem builds each tab only once;
	 * data that arrives later reaches them through getItemPosition.
	 */
	private class GoodsPagerAdapter extends FragmentPagerAdapter {

		public GoodsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			Bundle bundle = new Bundle();
			// Every tab receives the goods id as courseId; content is added only once bookEntity
			// exists, otherwise the fragment starts without it.
			bundle.putString("courseId", bookId);

			if (position == 0) {// 详情
				fragment = new BookIntroductionFragment();
				if (bookEntity != null) {
					// The details tab gets a server page address built from the entity id and a
					// fixed type 2.
					String intro = String.format(DeviceInfo.serverUrl
							+ "detail?id=%s&type=%s", bookEntity.getId(), 2);
					bundle.putString("content", intro);
				}
			} else if (position == 1) {// 目录
				fragment = new BookCatelogFragment();
				if (bookEntity != null) {
					bundle.putString("content",
							bookEntity.getCatalog());
				}
			} else {// 推荐
				// Any position past 1 shows recommendations.
				fragment = new BookRelateRecommendFragment();
				if (bookEntity != null && bookEntity.getListRecommend() != null) {
					bundle.putSerializable("content",
							(Serializable) bookEntity.getListRecommend());
				}
			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			if (null != object) {
				if (object instanceof BookIntroductionFragment) {
					if (bookEntity != null) {
						String intro = String.format(DeviceInfo.serverUrl
								+ "detail?id=%s&type=%s", bookEntity.getId(), 2);
						((BaseCourseFragment) object).update(intro);
					}
				} else if (object instanceof BookCatelogFragment) {
					if (bookEntity != null) {
						((BaseCourseFragment) object).update(bookEntity
								.getCatalog());
					}
				} else if (object instanceof BookRelateRecommendFragment) {
					if (bookEntity != null) {
						((BaseCourseFragment) object).update(bookEntity
								.getListRecommend());
					}
				}
			}
			// The default answer keeps every fragment in place, so tabs are updated rather than
			// recreated.
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}

	class GoodsLoadTask extends AsyncTask<Void, Void, HttpResult> {
		final GoodsDetailActivity activity = GoodsDetailActivity.this;

		private GoodsLoadTask() {
		}

		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			param.add("id", bookId);
			// The service and method are sent as one slash-joined methodname parameter.
			param.add("methodname", "wzAppInterface" + "/" + "getOneGoodsInfo");

			// Runs off the main thread; the parser given here turns the response into the result's
			// business code and object.
			return ApiRequest.request(
					GoodsDetailActivity.this, DeviceInfo.serverUrl, param,
					null, new GoodsDetailQueryParser(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			waitDialog.dismiss();
			// On success result.obj holds the BookEntity.
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				bookEntity = (BookEntity) result.obj;
				showGoodsInfo();
			} else {
				if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
					// Trace: on a successful login, onActivityResult reloads and the next onResume
					// clears the flag. If the login is cancelled, that onResume only clears the
					// flag, so the error prompt stays until a retry.
					loginForLoad = true;
					Intent intent = new Intent(GoodsDetailActivity.this,
							LoginActivity.class);
					intent.putExtra("result", true);
					startActivityForResult(intent, REQUEST_LOGIN);
				} else {
					// A non-empty string in obj is the server's message; otherwise a message is
					// built from both result codes.
					if (result.obj != null && result.obj instanceof String
							&& !TextUtils.isEmpty((String) result.obj)) {
						ToastUtils.showToastText(GoodsDetailActivity.this,
								(String) result.obj);
					} else {
						ToastUtils.showToastText(GoodsDetailActivity.this,
								ResultCodes.getErrorMessage(result.resultcode,
										result.business_resultcode, null));
					}
				}
				// Every failure clears the entity and shows a retry prompt, so the actions report
				// missing data until a reload succeeds.
				bookEntity = null;
				contentView.setVisibility(View.GONE);
				promptLayout.setVisibility(View.VISIBLE);
				promptLayout.setPromptLayout(R.layout.error_request_fail,
						new GoodsDetailRetryListener(this));
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any successful REQUEST_LOGIN result reloads, whether the login came from loading, buying
		// or praising.
		if (RESULT_OK == resultCode) {
			if (requestCode == REQUEST_LOGIN) {
				loadGoodsInfo();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarded so the share library receives results of screens it started.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	public static Intent newIntent(Context context, String bookId, String name) {
		return newIntentWithCode(context, bookId, name, null);
	}

	public static Intent newIntentWithCode(Context context, String bookId,
			String name, String code) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		// Empty values are left out, so an empty id reaches onCreate as a missing extra and closes
		// the screen.
		if (!TextUtils.isEmpty(bookId)) {
			intent.putExtra("bookId", bookId);
		}
		if (!TextUtils.isEmpty(name)) {
			intent.putExtra("bookName", name);
		}
		if (!TextUtils.isEmpty(code)) {
			intent.putExtra("code", code);
		}
		return intent;
	}

	/**
	 * Replaced on each praise tap after the running one is cancelled.
	 */
	private PraiseTask praiseTask = null;

	/**
	 * Sends praiseGoods for bookId. On success it shows the server message and raises the local
	 * praise count by one, marking the goods praised.
	 */
	class PraiseTask extends AsyncTask<Void, Void, HttpResult> {

		private PraiseTask() {
		}

		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			param.add("id", bookId);
			param.add("methodname", "wzAppInterface" + "/" + "praiseGoods");

			return ApiRequest.request(
					GoodsDetailActivity.this, DeviceInfo.serverUrl, param,
					null, new GoodsDetailActionParser(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			waitDialog.dismiss();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				ToastUtils.showToastText(GoodsDetailActivity.this,
						(String) result.obj);
				// The count and state change only while an entity is loaded; if a failed load
				// cleared it meanwhile, only the toast appears.
				if (bookEntity != null) {
					bookEntity.setPraiseNum(bookEntity.getPraiseNum() + 1);
					bookEntity.setState(1);
				}
			} else if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
				// loginForLoad stays false here, so a successful login reloads once in
				// onActivityResult and again in the following onResume, the second load cancelling
				// the first.
				Intent intent = new Intent(GoodsDetailActivity.this,
						LoginActivity.class);
				intent.putExtra("result", true);
				startActivityForResult(intent, REQUEST_LOGIN);
			} else {
				// A failure with an empty message shows nothing.
				if (!TextUtils.isEmpty((String) result.obj)) {
					ToastUtils.showToastText(GoodsDetailActivity.this,
							(String) result.obj);
				}
			}
		}
	};

}
