/*
 * Retry action on MyOrderFragment's failed-load prompt: shows the list, hides the prompt and calls
 * startRefreshDelayed, reaching the fragment through the task's outer field.
 */
package com.renvoto.guoshantang.app.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    final MyOrderFragment.OrderQueryTask task;

    RetryClickListener(MyOrderFragment.OrderQueryTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(View v)
    {
        task.outer.refreshView.setVisibility(View.VISIBLE);
        task.outer.promptLayout.setVisibility(View.GONE);
        task.outer.startRefreshDelayed();
    }
}
