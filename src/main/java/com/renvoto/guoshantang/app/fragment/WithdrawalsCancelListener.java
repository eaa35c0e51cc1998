package com.renvoto.guoshantang.app.fragment;

import android.content.DialogInterface;

/**
 * When the progress dialog is cancelled, the fragment's pending load is stopped through
 * cancelTask.
 */
class WithdrawalsCancelListener implements DialogInterface.OnCancelListener
{
    final BaseWithdrawalsFragment fragment;

    WithdrawalsCancelListener(BaseWithdrawalsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        fragment.cancelTask();
    }

}
