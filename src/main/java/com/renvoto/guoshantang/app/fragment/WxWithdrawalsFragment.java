/*
 * Withdrawal form for a preset account: the inherited account's number is shown read-only, and the
 * amount is checked against maxMoney before startWithdrawal sends it. In commitSuccess the
 * withdrawn amount is taken off maxMoney, the hint and input are reset, and the new limit is
 * passed to the host WithdrawalsCashActivity.
 */
package com.renvoto.guoshantang.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.activity.WithdrawalsCashActivity;
import com.renvoto.guoshantang.util.StringUtils;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class WxWithdrawalsFragment extends BaseWithdrawalsFragment
{
    @ViewInject(R.id.fragmentWithdrawalsWx_account)
    private EditText accountInput;
    @ViewInject(R.id.fragmentWithdrawalsWx_monkey)
    private EditText amountInput;
    @ViewInject(R.id.fragmentWithdrawals_commit)
    private Button commitButton;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_withdrawals_wx;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initView();

        accountInput.setEnabled(false);
        if (account != null)
        {
            accountInput.setText(account.getAccountNo());
        }

        updateHint();
    }

    private void initView()
    {

    }

    /**
     * 更新提示信息
     */
    private void updateHint()
    {
        // A negative limit is shown as zero: -5 becomes 0 and the hint reads 可提现金额:0.0元, since
        // maxMoney is a double.
        if (maxMoney < 0)
        {
            maxMoney = 0;
        }
        amountInput.setHint("可提现金额:" + maxMoney + "元");
        amountInput.setText(null);
    }

    @OnClick(value = { R.id.fragmentWithdrawals_commit })
    public void commitClick(View view)
    {
        // The button is disabled only while validation and startWithdrawal run on this thread,
        // then enabled again whatever the outcome.
        commitButton.setEnabled(false);
        if (validateInput())
        {
            startWithdrawal(new String[] { amountInput.getText().toString().trim() });
        }
        commitButton.setEnabled(true);
    }

    /**
     * 校验输入数据的合法性
     */
    private boolean validateInput()
    {
        // The account field is filled from account in onActivityCreated, so it is empty only when
        // no account was set.
        String temp = accountInput.getText().toString();
        if (TextUtils.isEmpty(temp))
        {
            ToastUtils.showToastRes(activity, R.string.error_empty_account);
            return false;
        }

        temp = amountInput.getText().toString();
        if (TextUtils.isEmpty(temp))
        {
            ToastUtils.showToastRes(activity, R.string.error_input_monkey);
            return false;
        }

        // Unparsable text falls back to the 0.0 passed in, so it fails the same check as zero or
        // negative amounts.
        double amount = StringUtils.parseDoubleOr(temp, 0.0);
        if (amount <= 0)
        {
            ToastUtils.showToastRes(activity, R.string.error_monkey_must_grat_than_zero);
            return false;
        }

        if (amount > maxMoney)
        {
            ToastUtils.showToastRes(activity, R.string.error_beyond_withdrawals_cash);
            return false;
        }
        return true;
    }

    @Override
    public void commitSuccess(double amount)
    {
        ToastUtils.showToastRes(activity, R.string.withdrawals_cash_success_tip);
        // For example, a limit of 100.0 and a withdrawal of 30.0 leave 70.0, and updateHint then
        // shows 可提现金额:70.0元 with the input cleared.
        maxMoney = maxMoney - amount;
        updateHint();

        ((WithdrawalsCashActivity) activity).setMaxMoney(maxMoney);
    }
}
