/*
 * Shows one book's details, loaded from the server by id, and offers praise, buying, SMS, phone
 * call and sharing. The id and an optional recommend code arrive as intent extras, which
 * createIntent builds. Every onResume starts LoadBookTask, which fills the shared book field,
 * draws it in showBook and refreshes the three tab fragments through BookPagerAdapter. The click
 * handlers read that same field and refuse to act while it is null. Login is opened for a result
 * under one request code; a successful return reloads the book, and loginForLoad stops onResume
 * from loading a second time after a login that a failed load opened.
 */
package com.renvoto.guoshantang.app.activity;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.DeviceInfo;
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

@SuppressWarnings("deprecation")
@ContentView(R.layout.activity_book_info)
public class BookInfoActivity extends BaseActionBarActivity {

	/**
	 * One request code serves the praise, buy and failed-load login paths; onActivityResult
	 * reloads the book whenever that login returns RESULT_OK.
	 */
	private static final int REQUEST_LOGIN = 100;
	
	@ViewInject(R.id.activityBookInfo_courseImg)
	private ImageView image;
	@ViewInject(R.id.activityBookInfo_content)
	private View contentLayout;
	@ViewInject(R.id.activityBookInfo_name)
	private TextView name;
	@ViewInject(R.id.activityBookInfo_presentPrice)
	private TextView presentPrice;
	@ViewInject(R.id.activityBookInfo_originalPrice)
	private TextView originalPrice;
	@ViewInject(R.id.activityBookInfo_zan)
	private TextView zanView;
	@ViewInject(R.id.id_stickynavlayout_viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.id_stickynavlayout_indicator)
	private TabPageIndicator indicator;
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
	private DisplayImageOptions displayOptions;
	private String[] tabTitles;
	
	/**
	 * Used as the request id for both tasks, in the share URL and as the "courseId" argument of
	 * every tab fragment.
	 */
	String bookId;		//当前图书Id
	/**
	 * Taken from the "code" extra and copied into the order as its recommend user; it stays null
	 * when the extra is absent.
	 */
	private String recommendCode;
	private BookEntity book;
	private BookPagerAdapter pagerAdapter = null;
	
	private LoadBookTask loadTask = null;
	private PraiseBookTask praiseTask = null;
	/** Set when a load answered -9999 and opened login; only a login then reloads. */
	private boolean loginForLoad = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initImageOptions also calls initViews, so the pager, tabs and image size are set up
		// inside this call.
		this.initImageOptions();
		
		Intent it = getIntent();
		this.bookId = it.getStringExtra("bookId");
		this.recommendCode = it.getStringExtra("code");
		
		// Without an id there is nothing to request, so the user sees a toast and the activity
		// finishes.
		if(TextUtils.isEmpty(bookId)){
			ToastUtils.showToastText(this, "未传入参数");
			finish();
		}
	}
	
	private void initImageOptions(){
		this.imageLoader = ImageLoader.getInstance();
		// One placeholder drawable covers an empty URI, a failed load and loading in progress;
		// RGB_565 drops alpha to use less memory per pixel, and resetViewBeforeLoading clears the
		// previous image first.
		this.displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.img_load_wait_center)
				.showImageOnFail(R.drawable.img_load_wait_center)
				.showImageOnLoading(R.drawable.img_load_wait_center)
				.resetViewBeforeLoading(true)
				.build();
		
		this.initViews();
	}
	
	private void initViews(){
		// Both tasks show this dialog before their request and dismiss it when the result arrives.
		this.waitDialog = new WaitDialog(this);
		
		tabTitles = getResources().getStringArray(R.array.bookInfo_tabs);
		this.pagerAdapter = new BookPagerAdapter(this.getSupportFragmentManager());
		// Keeping as many off-screen pages as there are tabs keeps every tab fragment alive, so
		// getItemPosition can push fresh data into each one after a reload.
		viewPager.setOffscreenPageLimit(tabTitles.length);
		viewPager.setAdapter(pagerAdapter);
		this.indicator.setViewPager(this.viewPager);
		
		this.goButton.setText(R.string.go_buy_book);
		
		// setFlags replaces every paint flag, so anti-aliasing is set again together with the
		// strike-through on the original price.
		originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		//根据屏幕大小修改课程图片高度
		int imgHeight = AppConstants.shrinkForDisplay(getWindowManager().getDefaultDisplay().getWidth());
		// The cover height is recomputed from the screen width through
		// AppConstants.shrinkForDisplay and written back to the image's layout params.
		ViewGroup.LayoutParams lp = this.image.getLayoutParams();
		lp.height = imgHeight;
		this.image.setLayoutParams(lp);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads on every resume, so praise state and counts refresh after returning from login
		// or ordering, except from the login that a load opened.
		if(loginForLoad){
			loginForLoad = false;
		} else {
			this.loadBook();
		}
	}
	
	@OnClick({
		R.id.activityBookInfo_back,
		R.id.activityBookInfo_zan,
		R.id.commonInfoBarLayout_go,
		R.id.commonInfoBarLayout_share,
		R.id.commonInfoBarLayout_sms,
		R.id.commonInfoBarLayout_callPhone
	})
	public void click(View v){
		switch(v.getId()){
			case R.id.activityBookInfo_back:
				finish();
				break;
			case R.id.activityBookInfo_zan:
				// Praising needs a logged-in user; a successful login reloads the book, which also
				// refreshes its praise state.
				if(!AppContext.getInstance().isLoggedIn()){
					Intent it = new Intent(this, LoginActivity.class);
					it.putExtra("result", true);
					startActivityForResult(it, REQUEST_LOGIN);
					return;
				}
				if(this.book == null){
					ToastUtils.showToastRes(this, R.string.not_get_data);
					return;
				}
				
				// State 1 marks a book already praised by this user, the same value that selects
				// zanView in showBook.
				if(this.book.getState() == 1){
					ToastUtils.showToastRes(this, R.string.has_zan);
					return;
				}
				
				// Any praise request still running is cancelled, so only the newest task is left
				// to update the view.
				if(this.praiseTask != null){
					this.praiseTask.cancel(true);
					this.praiseTask = null;
				}
				this.praiseTask = new PraiseBookTask();
				this.praiseTask.execute();
				break;
			case R.id.commonInfoBarLayout_go:
				if(this.book == null){
					ToastUtils.showToastRes(this, R.string.not_get_data);
					return;
				}
				
				//已经登录
				if(AppContext.getInstance().isLoggedIn()){
					//1. 订单商品
					OrderGoodEntity orderGoodEntity = new OrderGoodEntity();
					// Buying builds a one-item order: quantity 1, the book as goods info, goods
					// type 3, with the recommend code attached to the order.
					orderGoodEntity.setQuantity(1);
					orderGoodEntity.setGoodsInfo(this.book);
					orderGoodEntity.setGoodsType(3);
					List<OrderGoodEntity> goodsList = new ArrayList<OrderGoodEntity>();
					goodsList.add(orderGoodEntity);
					
					//2. 订单实体
					OrderEntity order = new OrderEntity();
					order.setOrderGoodsInfoList(goodsList);
					order.setRecommendUser(this.recommendCode);
					
					//3. 跳转到订单页
					Intent it = new Intent(this, OrderGenerateActivity.class);
					it.putExtra("order", order);
					startActivity(it);
				} else {
					Intent it = new Intent(this, LoginActivity.class);
					it.putExtra("result", true);
					startActivityForResult(it, REQUEST_LOGIN);
				}
				break;
			case R.id.commonInfoBarLayout_sms:
				if(this.book == null){
					ToastUtils.showToastRes(this, R.string.not_get_data);
					return;
				}
				if(TextUtils.isEmpty(this.book.getPhone())){
					ToastUtils.showToastRes(this, R.string.empty_phone);
					return;
				}
				
				// SMS and call both need a phone number from the loaded book; an empty number only
				// shows a toast.
				NetworkUtil.sendSms(this, this.book.getPhone(), null);
				break;
			case R.id.commonInfoBarLayout_callPhone:
				if(this.book == null){
					ToastUtils.showToastRes(this, R.string.not_get_data);
					return;
				}
				if(TextUtils.isEmpty(this.book.getPhone())){
					ToastUtils.showToastRes(this, R.string.empty_phone);
					return;
				}
				
				NetworkUtil.callPhone(this, this.book.getPhone());
				break;
			case R.id.commonInfoBarLayout_share:
				if(this.book == null){
					ToastUtils.showToastRes(this, R.string.not_get_data);
					return;
				}
				
				// For example, book id 42 gives serverUrl + "bookW?id=42", and "&code=" plus the
				// user's uuid is appended only when someone is logged in.
				String currentUrl = DeviceInfo.serverUrl
						+ "bookW?id=" + this.bookId
						+ (AppContext.getInstance().isLoggedIn() 
								? "&code=" + AppContext.getInstance().getUserInfo().getUserUuid()
								: "");
				
				String title = this.book.getName();
				
				String content = this.book.getRemark();
				if(TextUtils.isEmpty(content)){
					// The fixed text is used only when the book has no remark.
					content = "在知行书屋你能找到最好的学习技巧书";
				}
				
				// The share URL is passed both to the share listener and to the dialog click
				// listener.
				ShareHelper.showShareDialog(this, 
					currentUrl, 
					title, 
					content,
					new BookShareListener(this, currentUrl),
					true,
					new BookShareDialogClickListener(this, currentUrl)
				);
				break;
		}
	}
	
	private void showBook(){
		this.contentLayout.setVisibility(View.VISIBLE);
		this.promptLayout.setVisibility(View.GONE);
		
		// When CollectionUtil reports the image list empty, the book's single imgUrl is used;
		// otherwise the first list entry's local path is shown.
		if(!CollectionUtil.isNotEmpty(this.book.getImgList())){	//返回的图片为空，使用原来的URL
			this.imageLoader.displayImage(this.book.getImgUrl(), this.image, this.displayOptions);
		} else {
			this.imageLoader.displayImage(this.book
					.getImgList().get(0).getImgLocalDir(), this.image, this.displayOptions);
		}
		this.name.setText(this.book.getName());
		this.presentPrice.setText(String.valueOf(this.book.getSalePrice()));
		this.originalPrice.setText(String.valueOf(this.book.getAllPrice()));
		this.zanView.setText(String.valueOf(this.book.getPraiseNum()));
		
		// zanView's selected state mirrors state 1, so the praised look persists across reloads.
		if(this.book.getState() == 1){
			this.zanView.setSelected(true);
		} else {
			this.zanView.setSelected(false);
		}
		
		// notifyDataSetChanged makes the pager call getItemPosition for every live fragment, and
		// that is where the tabs receive the newly loaded data.
		this.pagerAdapter.notifyDataSetChanged();
	}
	
	protected void loadBook(){
		// Starting a new load cancels the previous task, so back-to-back resumes or logins leave
		// only one load running.
		if(this.loadTask != null){
			this.loadTask.cancel(true);
			this.loadTask = null;
		}
		this.loadTask = new LoadBookTask();
		this.loadTask.execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful login triggers a reload; cancelled or failed logins leave the current
		// screen as it is.
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_LOGIN){	//登录成功，重新取数据
				this.loadBook();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed to the Umeng share API so its share callbacks are delivered.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	private class BookPagerAdapter extends FragmentPagerAdapter {
		public BookPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Fragments built before the first load finishes get only "courseId"; their "content"
			// is supplied later through getItemPosition.
			Bundle data = new Bundle();
			data.putString("courseId", bookId);
			Fragment fragment;
			if(position == 0){
				fragment = new BookIntroductionFragment();
				if(book != null){
					// For example, book id 42 gives serverUrl + "detail?id=42&type=2" as the
					// introduction page.
					String url = String.format(DeviceInfo.serverUrl + "detail?id=%s&type=%s", book.getId(), 2);
					data.putString("content", url);
				}
			} else if(position == 1){
				fragment = new BookCatelogFragment();
				if(book != null){
					data.putString("content", book.getCatalog());
				}
			} else {
				fragment = new BookRelateRecommendFragment();
				if(book != null && book.getListRecommend() != null){
					data.putSerializable("content", (Serializable)book.getListRecommend());
				}
			}
			
			fragment.setArguments(data);
			return fragment;
		}
		
		/**
		 * Returns the inherited result, so existing fragments stay in place and only receive
		 * updated content instead of being recreated.
		 */
		public int getItemPosition(Object object) {
			if(object != null){
				if(object instanceof BookIntroductionFragment){
					if(book != null){
						BaseCourseFragment fragment = (BaseCourseFragment)object;
						String url = String.format(DeviceInfo.serverUrl + "detail?id=%s&type=%s", book.getId(), 2);
						fragment.update(url);
					}
				} else if(object instanceof BookCatelogFragment){
					if(book != null){
						BaseCourseFragment fragment = (BaseCourseFragment)object;
						fragment.update(book.getCatalog());
					}
				} else if(object instanceof BookRelateRecommendFragment){
					if(book != null){
						 BaseCourseFragment fragment = (BaseCourseFragment)object;
						 fragment.update(book.getListRecommend());
					}
				}
			}
			
			return super.getItemPosition(object);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}
	
	/**
	 * 获取图书信息任务
	 */
	class LoadBookTask extends AsyncTask<Void, Void, HttpResult>{
		final BookInfoActivity activity = BookInfoActivity.this;
		
		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}
		
		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam requestParam = new HttpRequestParam();
			requestParam.add("id", bookId);	//id: 商品id
			requestParam.add("methodname", "wzAppInterface/getOneGoodsInfo");	
			// Sends the book id with method name "wzAppInterface/getOneGoodsInfo"; on success the
			// parser leaves a BookEntity in result.obj.
			return ApiRequest.request(BookInfoActivity.this, 
					DeviceInfo.serverUrl,
					requestParam, 
					null, 
					new BookInfoParser(this));
		}
		
		@Override
		protected void onPostExecute(HttpResult result) {
			waitDialog.dismiss();
			
			if(result.business_resultcode == ResultCodes.BUSINESS_OK){	//成功
				book = (BookEntity)result.obj;
				showBook();
			} else {
				// On the login-timeout code, loginForLoad is set before login opens, so only
				// onActivityResult reloads after a successful login.
				if(result.business_resultcode == ResultCodes.LOGIN_TIMEOUT){
					loginForLoad = true;
					Intent it = new Intent(BookInfoActivity.this, LoginActivity.class);
					it.putExtra("result", true);
					startActivityForResult(it, REQUEST_LOGIN);
				} else {
					// A non-empty message string from the server is shown; otherwise ResultCodes
					// builds the message from the network and business codes.
					if(result.obj !=null && result.obj instanceof String && !TextUtils.isEmpty((String)result.obj)){	//如果有返回信息，取返回信息
						ToastUtils.showToastText(BookInfoActivity.this, (String)result.obj);
					} else {	//使用网络返回码函数取错误信息
						String errorMsg = ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null);
						ToastUtils.showToastText(BookInfoActivity.this, errorMsg);
					}
				}
				
				// Clearing book makes every action button show the not-loaded toast, and the
				// prompt layout's listener gives the user a way to request again.
				book = null;
				
				contentLayout.setVisibility(View.GONE);
				promptLayout.setVisibility(View.VISIBLE);
				promptLayout.setPromptLayout(R.layout.error_request_fail, new BookInfoClickListener(this));
			}
		}
		
	}
	
	/**
	 * 点赞图书任务
	 */
	class PraiseBookTask extends AsyncTask<Void, Void, HttpResult>{
		
		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}
		
		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam requestParam = new HttpRequestParam();
			
			requestParam.add("id", bookId);		//id: 商品id
			requestParam.add("methodname", "wzAppInterface/praiseGoods");	
			return ApiRequest.request(BookInfoActivity.this, 
					DeviceInfo.serverUrl,
					requestParam, 
					null, 
					new BookPraiseParser(this));
		}
		
		@Override
		protected void onPostExecute(HttpResult result) {
			waitDialog.dismiss();
			
			// Success updates the count locally instead of reloading: a praise count of 12 becomes
			// 13 and the state becomes 1.
			if(result.business_resultcode == ResultCodes.BUSINESS_OK){	//成功
				ToastUtils.showToastText(BookInfoActivity.this, (String)result.obj);
				// With no loaded book there is no old count, so the view simply shows 1 and
				// selected.
				if(book == null){
					zanView.setText("1");
					zanView.setSelected(true);
				} else {
					book.setPraiseNum(book.getPraiseNum() + 1);
					book.setState(1);
					zanView.setText(String.valueOf(book.getPraiseNum()));
					zanView.setSelected(true);
				}
			} else if(result.business_resultcode == ResultCodes.LOGIN_TIMEOUT){
				// loginForLoad stays false here, so after the login returns, onActivityResult
				// starts a load and the following onResume starts another, which cancels the
				// first.
				Intent it = new Intent(BookInfoActivity.this, LoginActivity.class);
				it.putExtra("result", true);
				startActivityForResult(it, REQUEST_LOGIN);
			} else {
				if(!TextUtils.isEmpty((String)result.obj)) {	//如果有返回信息，取返回信息
					ToastUtils.showToastText(BookInfoActivity.this, (String)result.obj);
				}
			}
		}
	
	}
	
	/**
	 * 创建Intent
	 * @param context
	 * @param id
	 * @param title
	 */
	public static Intent createIntent(Context context, String id, String title){
		// Same as the full overload with no recommend code.
		return createIntent(context, id, title, null);
	}
	
	public static Intent createIntent(Context context, String id, String title, String recommendCode){
		Intent intent = new Intent(context, BookInfoActivity.class);
		// Empty values are left out, so an intent built with an empty id carries no "bookId", and
		// onCreate shows a toast and finishes.
		if(!TextUtils.isEmpty(id)) {
			intent.putExtra("bookId", id);
		}
		if(!TextUtils.isEmpty(title)) {
			intent.putExtra("bookName", title);
		}
		if(!TextUtils.isEmpty(recommendCode)){	//推荐码
			intent.putExtra("code", recommendCode);
		}
		
		return intent;
	}
}
