/*
 * Lists the user's orders in a pull-to-refresh list, either all of them or only paid ones
 * depending on the "paid" argument, and outside paid-only mode lets selected orders be merged into
 * one payment. Loading, merging and deleting each run in their own AsyncTask, which sends one API
 * request and hands the response body to a callback class that sets the business code and obj that
 * onPostExecute then reads. Pull-down reloads page 1, pull-up appends the page after currentPage,
 * and each new query cancels the one before it. A successful merge opens the payment screen. A
 * successful delete, or a RESULT_OK return for either request code, refreshes the list.
 */
package com.renvoto.guoshantang.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.activity.LoginActivity;
import com.renvoto.guoshantang.app.activity.OrderPayActivity;
import com.renvoto.guoshantang.app.adapter.BaseOrderAdapter;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseRefreshListFragment;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.PromptLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

import java.util.List;

/**
 * 我的［订单］页面
 */
public class MyOrderFragment extends BaseRefreshListFragment
{
    @ViewInject(R.id.promptLayout)
    PromptLayout promptLayout;
    @ViewInject(R.id.fragmentMyOrder_pay)
    Button payButton;

    /**
     * Request code for OrderPayActivity; the package-visible REQUEST_REFUND is matched next to it
     * in onActivityResult.
     */
    private final int REQUEST_PAY = 100;
    final int REQUEST_REFUND = 110;

    private BaseOrderAdapter orderAdapter;
    private WaitDialog progressDialog;
    /**
     * At most one query and one merge task are kept; starting another cancels the previous one
     * first.
     */
    private OrderQueryTask queryTask;
    private MergeOrderTask mergeTask;

    /**
     * Page number of the last successful load; starts at 1 and is set to the task's pageNo after
     * every successful query, whether it appended or replaced.
     */
    private int currentPage;
    boolean paidOnly;// 只查询已付款的订单

    public MyOrderFragment()
    {
        progressDialog = null;
        paidOnly = false;
        queryTask = null;
        currentPage = 1;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_my_order;
    }

    @Override
    public int getRefreshListViewId()
    {
        return android.R.id.list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The "paid" argument is read before the adapter is created below, so setEditable and the
        // pay button visibility already see the final paidOnly.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            paidOnly = bundle.getBoolean("paid");
        }

        progressDialog = new WaitDialog(activity);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        orderAdapter = new MyOrderAdapter(this, activity);
        orderAdapter.setEditable(!paidOnly);
        // A ColorDrawable with no color is transparent, so the divider only adds margin_level_2 of
        // empty space between orders.
        listView.setDivider(new ColorDrawable());
        listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.margin_level_2));
        refreshView.setAdapter(orderAdapter);
        if (paidOnly)
        {
            payButton.setVisibility(View.GONE);
        }
        else
        {
            payButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(value = { R.id.fragmentMyOrder_pay })
    public void searchClick(View view)
    {
        switch (view.getId())
        {
        case R.id.fragmentMyOrder_pay:
            // Only orders selected in the adapter are sent; with none selected the click does
            // nothing.
            List<OrderEntity> list = orderAdapter.getSelectedOrders();
            if (CollectionUtil.isNotEmpty(list))
            {
                // A merge still running from an earlier click is cancelled and replaced, so
                // mergeTask only ever holds the latest selection.
                if (mergeTask != null)
                {
                    mergeTask.cancel(true);
                    mergeTask = null;
                }
                mergeTask = new MergeOrderTask(list);
                mergeTask.execute();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        cancelQuery();
        // Pull-down always restarts from page 1 and replaces the list instead of appending.
        queryTask = new OrderQueryTask(1, false);
        queryTask.execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        cancelQuery();
        // An empty adapter means no page is loaded yet, so pull-up asks for page 1; otherwise,
        // with currentPage 2, it asks for page 3 and appends.
        if (orderAdapter.getCount() == 0)
        {
            queryTask = new OrderQueryTask(1, true);
            queryTask.execute();
        }
        else
        {
            queryTask = new OrderQueryTask(currentPage + 1, true);
            queryTask.execute();
        }
    }

    /**
     * 取消查询订单请求
     */
    public void cancelQuery()
    {
        if (queryTask != null)
        {
            // cancel(true) may interrupt the running request; dropping the reference lets the next
            // task take its place.
            queryTask.cancel(true);
            queryTask = null;
        }
    }

    /**
     * 打开付款页
     */
    private void openPayPage(OrderEntity order)
    {
        Intent intent = new Intent(activity, OrderPayActivity.class);
        // The order travels as the "order" extra, and the outcome comes back to onActivityResult
        // under REQUEST_PAY.
        intent.putExtra("order", order);
        startActivityForResult(intent, REQUEST_PAY);
    }

    /**
     * 合并订单任务
     *
     */
    class MergeOrderTask extends AsyncTask<Void, Void, HttpResult>
    {
        private List<OrderEntity> orders;

        public MergeOrderTask(List<OrderEntity> orders)
        {
            this.orders = orders;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog.show();
        }

        @Override
        protected HttpResult doInBackground(Void... params)
        {
            // Joins the selected order ids with commas and no trailing separator: ids 5, 8 and 12
            // give "5,8,12", and a single order gives just its id.
            StringBuffer orderIds = new StringBuffer();
            int size = orders.size();
            OrderEntity order = null;
            for (int i = 0; i < size; i++)
            {
                order = orders.get(i);
                orderIds.append(order.getId());
                if (i != size - 1)
                {
                    orderIds.append(",");
                }
            }

            HttpRequestParam param = new HttpRequestParam();
            param.add("methodname", "wzAppInterface/generateMergeOrder");
            param.add("orderId", orderIds.toString());
            // Runs on the background thread; MergeOrderCallback is what turns the response body
            // into business_resultcode and obj.
            return ApiRequest.request(activity, DeviceInfo.serverUrl, param, null,
                    new MergeOrderCallback(this));
        }

        @Override
        protected void onPostExecute(HttpResult result)
        {
            // The dialog shown in onPreExecute is dismissed before any branch, so success and
            // failure both end with it closed.
            progressDialog.dismiss();
            if (result.business_resultcode == ResultCodes.BUSINESS_OK)
            {
                // On success MergeOrderCallback has put the parsed merged order in obj, and that
                // order is what OrderPayActivity receives.
                OrderEntity order = (OrderEntity) result.obj;
                openPayPage(order);
            }
            else if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT)
            {
                startActivity(new Intent(activity, LoginActivity.class));
            }
            else
            {
                // Errors prefer a non-empty server message in obj; otherwise ResultCodes builds
                // text from the HTTP and business codes. The query and delete tasks use the same
                // fallback.
                if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String) result.obj))
                {
                    ToastUtils.showToastText(activity, (String) result.obj);
                }
                else
                {
                    ToastUtils.showToastText(activity,
                            ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
                }
            }
        }

    }

    /**
     * 查询订单列表的任务
     *
     */
    class OrderQueryTask extends AsyncTask<Void, Void, HttpResult>
    {

        private int pageNo;
        private boolean append;
        /**
         * Exposes the enclosing fragment so RetryClickListener can reach its views and
         * startRefreshDelayed.
         */
        final MyOrderFragment outer = MyOrderFragment.this;

        public OrderQueryTask(int pageNo, boolean append)
        {
            this.pageNo = pageNo;
            this.append = append;
        }

        @Override
        protected HttpResult doInBackground(Void... params)
        {
            HttpRequestParam param = new HttpRequestParam();
            param.add("pageNo", String.valueOf(pageNo));
            param.add("methodname", "wzAppInterface/getOrderByUser");
            // The same paidOnly flag that hides the pay button and disables editing selects the
            // state sent here.
            param.add("state", paidOnly ? "1" : "0");
            return ApiRequest.request(activity, DeviceInfo.serverUrl, param, null,
                    new OrderListCallback(this));
        }

        @Override
        protected void onPostExecute(HttpResult result)
        {
            // finishRefresh runs before either branch, so it is called on success and failure
            // alike.
            finishRefresh();
            if (result.business_resultcode == ResultCodes.BUSINESS_OK)
            {
                @SuppressWarnings("unchecked")
                List<OrderEntity> listOrder = (List<OrderEntity>) result.obj;
                if (append)
                {
                    orderAdapter.addItems(orderAdapter.wrapOrders(listOrder));
                    currentPage = pageNo;
                    if (listOrder.isEmpty())
                    {
                        pendingLoad = true;
                        ToastUtils.showToastRes(activity, R.string.already_last_page);
                    }
                    else
                    {
                        pendingLoad = false;
                    }
                }
                else
                {
                    orderAdapter.setItems(orderAdapter.wrapOrders(listOrder));
                    currentPage = pageNo;
                    pendingLoad = false;
                    // Only the replacing branch disables payButton; an appended page leaves its
                    // state alone.
                    payButton.setEnabled(false);
                }

                // The empty-order prompt depends on the adapter's whole contents, not just this
                // page, so an empty appended page keeps the existing list visible.
                if (orderAdapter.isEmpty())
                {
                    promptLayout.setVisibility(View.VISIBLE);
                    promptLayout.setPromptLayout(R.layout.error_empty_order, null);
                }
                else
                {
                    promptLayout.setVisibility(View.GONE);
                }
                refreshView.setVisibility(View.VISIBLE);
            }
            else
            {
                // With nothing loaded the list is hidden behind a retry prompt; when earlier pages
                // are showing they stay visible, and the failure is reported only by the toast or
                // login redirect below.
                if (orderAdapter.isEmpty())
                {
                    refreshView.setVisibility(View.GONE);
                    promptLayout.setVisibility(View.VISIBLE);
                    promptLayout.setPromptLayout(R.layout.error_request_fail, new RetryClickListener(this));
                }
                else
                {
                    refreshView.setVisibility(View.VISIBLE);
                    promptLayout.setVisibility(View.GONE);
                }

                // A login timeout opens LoginActivity without a toast; every other failure shows
                // one.
                if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT)
                {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                else
                {
                    if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String) result.obj))
                    {
                        ToastUtils.showToastText(activity, (String) result.obj);
                    }
                    else
                    {
                        ToastUtils.showToastText(activity,
                                ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a completed payment or refund application reloads the list; any other result leaves it
        // as it is.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case REQUEST_PAY:
            case REQUEST_REFUND:
                startRefreshDelayed();
                break;
            default:
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    DeleteOrderTask deleteTask;

    /**
     * 删除订单任务
     *
     */
    class DeleteOrderTask extends AsyncTask<Void, Void, HttpResult>
    {
        /**
         * The order to delete; after success this same object is removed from the adapter.
         */
        private OrderEntity order;

        public DeleteOrderTask(OrderEntity order)
        {
            this.order = order;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog.show();
        }

        @Override
        protected HttpResult doInBackground(Void... params)
        {
            HttpRequestParam param = new HttpRequestParam();
            param.add("methodname", "wzAppInterface/deleteOrder");
            param.add("orderId", order.getId());
            return ApiRequest.request(activity, DeviceInfo.serverUrl, param, null,
                    new DeleteOrderCallback(this));
        }

        @Override
        protected void onPostExecute(HttpResult result)
        {
            progressDialog.dismiss();
            if (result.business_resultcode == ResultCodes.BUSINESS_OK)
            {
                // The order is removed from the adapter first, then startRefreshDelayed is called,
                // the same call used after payment and on retry.
                orderAdapter.removeOrder(order);
                startRefreshDelayed();
            }
            else if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT)
            {
                // As in the other tasks, an expired login sends the user to LoginActivity instead
                // of showing an error.
                startActivity(new Intent(activity, LoginActivity.class));
            }
            else
            {
                if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String) result.obj))
                {
                    ToastUtils.showToastText(activity, (String) result.obj);
                }
                else
                {
                    ToastUtils.showToastText(activity,
                            ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
                }
            }
        }
    }
}
