package com.renvoto.guoshantang.app.fragment;

import android.view.View;

/**
 * Its field holds the failed query task and reaches the fragment through outer.
 */
class RetryClickListener implements View.OnClickListener
{
    final MyOrderFragment.OrderQueryTask fragment;

    RetryClickListener(MyOrderFragment.OrderQueryTask fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The list is shown again before the refresh starts, so its pull indicator can be seen.
        fragment.outer.refreshView.setVisibility(View.VISIBLE);
        fragment.outer.promptLayout.setVisibility(View.GONE);
        fragment.outer.startRefreshDelayed();
    }
}
