/*
 * Hosts the withdrawal request screen, where a radio group switches between an Alipay and a WeChat
 * withdrawal fragment, each given the matching account and the maximum amount. Accounts are
 * reloaded on every resume through a single tracked task. The maximum amount arrives under the
 * "maxMonkey" intent extra and is sent back under the same key with RESULT_OK when the user
 * leaves.
 */
package com.renvoto.guoshantang.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.AccountWithdrawalsBean;
import com.renvoto.guoshantang.app.task.QueryCashAccountTask;
import com.renvoto.guoshantang.app.fragment.AlipayWithdrawalsFragment;
import com.renvoto.guoshantang.app.fragment.BaseWithdrawalsFragment;
import com.renvoto.guoshantang.app.fragment.WxWithdrawalsFragment;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.widget.PromptLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 提现申请（包含微信和支付宝）
 */
@ContentView(R.layout.activity_withdrawals)
public class WithdrawalsCashActivity extends BaseActionBarActivity {
	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;
	@ViewInject(R.id.activityAccountWithdrawals_radioGroup)
	RadioGroup radioGroup;
	@ViewInject(R.id.activityAccountWithdrawals_wxRadio)
	private RadioButton wxRadio;
	@ViewInject(R.id.activityAccountWithdrawals_alipayRadio)
	private RadioButton alipayRadio;
	@ViewInject(R.id.promptLayout)
	PromptLayout promptLayout;

	// 提现账号
	AccountWithdrawalsBean alipayAccount;
	AccountWithdrawalsBean wxAccount;
	
	/**
	 * The upper amount passed to each withdrawal fragment; it is 0.0 when the starting intent
	 * lacks the extra, and setMaxMoney can change it before it is sent back.
	 */
	private double maxMoney;
	
	private QueryCashAccountTask loadTask = null;
	private FragmentManager fragmentManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		initListeners();
		maxMoney = getIntent().getDoubleExtra("maxMonkey", 0.0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取账号
		loadAccounts();
	}

	private void initListeners() {
		waitDialog = new WaitDialog(this);
		// Cancelling the wait dialog goes to WithdrawalsCashCancelListener and radio changes go to
		// WithdrawalsCashCheckedListener, both holding this activity.
		waitDialog.setOnCancelListener(new WithdrawalsCashCancelListener(this));
		radioGroup.setOnCheckedChangeListener(new WithdrawalsCashCheckedListener(this));
	}

	// 供单选监听调用
	static void showFragmentFor(WithdrawalsCashActivity activity, int selectId) {
		activity.showFragment(selectId);
	}

	/**
	 * 显示相应的提现界面
	 * @param selectId
	 */
	void showFragment(int selectId) {
		// Each selection builds a fresh fragment whose arguments bundle maxMoney with the current
		// account field, which is still null if no account has been assigned yet; ids other than
		// the two radios change nothing.
		switch (selectId) {
		case R.id.activityAccountWithdrawals_alipayRadio:
			// 支付宝
			AlipayWithdrawalsFragment alipayFragment = new AlipayWithdrawalsFragment();
			alipayFragment.setArguments(BaseWithdrawalsFragment.getBundle(alipayAccount, maxMoney));
			replaceFragment(alipayFragment);
			break;
		case R.id.activityAccountWithdrawals_wxRadio:
			// 微信
			WxWithdrawalsFragment wxFragment = new WxWithdrawalsFragment();
			wxFragment.setArguments(BaseWithdrawalsFragment.getBundle(wxAccount, maxMoney));
			replaceFragment(wxFragment);
			break;
		default:
			break;
		}
	}

	private void replaceFragment(Fragment fragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.activityWithdrawals_frag, fragment);
		// commitAllowingStateLoss lets the swap happen even after the activity state is saved,
		// where commit would throw IllegalStateException; the change may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	final void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	final void loadAccounts() {
		// Cancelling and clearing the previous task first keeps at most one account query running,
		// since onResume calls this every time.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new WithdrawalsCashRequestCallback(this,this);
		loadTask.execute();
	}

	@OnClick({ R.id.commonTitleLayout_title, R.id.activityWithdrawals_records })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonTitleLayout_title:
			// The title doubles as a back button and goes through onBackPressed, so tapping it
			// also returns the amount.
			onBackPressed();
			break;
		case R.id.activityWithdrawals_records:
			// 跳转到提现记录
			startActivity(new Intent(this, WithdrawalsCashRecordListActivity.class));
			break;
		default:
			break;
		}
	}
	
	public void setMaxMoney(double maxMoney) {
		this.maxMoney = maxMoney;
	}
	
	public double getMaxMoney() {
		return maxMoney;
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; the screen finishes itself with RESULT_OK and the
		// current maxMoney under the same "maxMonkey" key read in onCreate.
		Intent intent =new Intent();
		intent.putExtra("maxMonkey",maxMoney);//带回去一些数据
		setResult(Activity.RESULT_OK,intent);//第一个参数表示结果返回码
		finish();
	}
	
}
