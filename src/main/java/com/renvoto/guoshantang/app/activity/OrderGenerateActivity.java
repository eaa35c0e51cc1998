/*
 * Shows one order passed in as a serialized extra, either for creation or for viewing an existing
 * one, and submits it to the server. The user can pick a delivery address and express, choose
 * online or offline payment, and type or scan a coupon code. The field order holds all state:
 * onCreate fills the views from it, picker results come back through onActivityResult and are
 * written into it, and the commit task reads it on a background thread, then copies the server's
 * values back before opening the pay screen. Coupon text changes are posted as a delayed Handler
 * message that replaces any pending one, and totals are summed with BigDecimal from unit price,
 * quantity and the user's discount. onDestroy drops pending messages and cancels running tasks.
 */
package com.renvoto.guoshantang.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.OrderGenerateAdapter;
import com.renvoto.guoshantang.app.bean.AddressBean;
import com.renvoto.guoshantang.app.bean.CouponInfo;
import com.renvoto.guoshantang.app.bean.ExpressEntity;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.app.bean.OrderGoodEntity;
import com.renvoto.guoshantang.app.task.ExpressTypeTask;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.NoScrollListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;
import com.zbar.lib.CaptureCouponActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The layout comes from the ContentView annotation, and each ViewInject field is bound to the view
 * with the given id, so these fields are null until the base class has injected them.
 */
@ContentView(R.layout.activity_order_generate) public class OrderGenerateActivity extends BaseActionBarActivity {

    @ViewInject(R.id.commonTitleLayout_title)
    private TextView titleView;
    /* 收货地址容器 包括收件人信息和设送货方式 */
    @ViewInject(R.id.activityOrderGenerate_addressLayout)
    private View addressLayout;
    /* 收件人姓名 */
    @ViewInject(R.id.itemAddress_name)
    private TextView nameView;
    /* 收件人电话 */
    @ViewInject(R.id.itemAddress_phone)
    private TextView phoneView;
    /* 完整地址 */
    @ViewInject(R.id.itemAddress_address)
    private TextView addressView;
    @ViewInject(R.id.itemAddress_more)
    private View moreView;
    @ViewInject(R.id.activityOrderGenerate_orderTitle)
    private TextView orderTitleView;
    /* 商品列表 */
    @ViewInject(R.id.activityOrderGenerate_list)
    private NoScrollListView goodsListView;
    /* 快递布局 */
    @ViewInject(R.id.activityOrderGenerate_expressLayout)
    private View expressLayout;
    /* 快递公司 */
    @ViewInject(R.id.activityOrderGenerate_express)
    private TextView expressView;
    @ViewInject(R.id.activityOrderGenerate_remark)
    private EditText remarkInput;
    @ViewInject(R.id.activityOrderGenerate_totalAmount)
    private TextView totalAmountView;
    @ViewInject(R.id.activityOrderGenerate_commit)
    private View commitButton;
    /* 优惠券 */
    @ViewInject(R.id.activityOrderGenerate_couponNum)
    private EditText couponNumInput;
    @ViewInject(R.id.register_pay_rg)
    private RadioGroup payTypeGroup;


    private final int requestCodeFirst = 100;
    /** 收货地址选择 Request Code. */
    private final int requestCodeAddress = 101;
    /** 快递选择 Request Code. */
    private final int requestCodeExpress = 102;
    /**
     * Each request code is a final int with a constant initializer, so it is a compile-time
     * constant and can serve as a case label in onActivityResult.
     */
    private final int requestCodeCoupon = 103;


    WaitDialog loadingDialog = null;

    /* 商品列表适配器 */
    private OrderGenerateAdapter goodsAdapter = null;

    /** 此界面权威数据来源 */
    OrderEntity order = null;

    /** 快递列表加载任务 */
    private ExpressTypeTask expressLoadTask = null;

    /** 是否允许修改订单  */
    private boolean editMode = true;

    /** 收件地址是否为必要项（额外）*/
    private boolean addressRequired = true;

    /* 优惠券实体 */
    private CouponInfo couponInfo = null;
    /**
     * Set from the pay-type radio on every commit tap; when true, a successful commit finishes
     * here instead of opening the pay screen.
     */
    private boolean offlinePay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before the extras are read, because goodsAdapter is created here and is used
        // below.
        initViews();

        Intent data = getIntent();
        order = (OrderEntity) data.getSerializableExtra("order");
        // With no "edit" extra, the order stays editable.
        editMode = data.getBooleanExtra("edit", true);
        // Without an order nothing else can be shown, so the screen toasts and closes and the
        // remaining setup is skipped.
        if (order == null) {
            ToastUtils.showToastRes(this, R.string.no_arguments);
            finish();
        } else {
            /* 初始化收货地址 */
            updateAddressVisibility();
            // setAddress also clears the order's express and the cached express list, so the
            // following updateExpressText shows the hint text even for an order that had an
            // express.
            setAddress(order.getAddressInfo());
            updateExpressText();
            // Reads the first goods line, so the order is expected to have at least one line here.
            updateCouponVisibility();

            goodsAdapter.setEditable(editMode);
            /* 展示商品细节 */
            List<OrderGoodEntity> goodList = order.getOrderGoodsInfoList();
            goodsAdapter.setItems(goodList);
            updateTotalPrice();

            // A non-empty id means the server already holds this order. In read-only mode the
            // commit button, pay choice and address arrow are hidden and the remark can't be
            // edited.
            if (!TextUtils.isEmpty(order.getId())) {// 更新
                if (!editMode) { /* 隐藏提交按钮 */
                    commitButton.setVisibility(View.GONE);
                    payTypeGroup.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
                    remarkInput.setEnabled(false);
                }
                if (!TextUtils.isEmpty(order.getNote())) {
                    remarkInput.setText(order.getNote());
                }
                titleView.setText(R.string.order_generate_title_view);
            } else {// 创建
                titleView.setText(R.string.order_generate_title_create);
            }

            // With no goods lines, the order title row is hidden.
            if (order.getOrderGoodsInfoList().isEmpty()) {
                orderTitleView.setVisibility(View.GONE);
            } else {
                switch (order.getOrderGoodsInfoList().get(0).getGoodsType()) {

                }
            }
        }
    }

    private void initViews() {
        // Shown while the coupon lookup and the commit request run.
        waitDialog = new WaitDialog(this);
        waitDialog.setOnCancelListener(new OrderGenerateCancelListener(this));

        loadingDialog = new WaitDialog(this);
        loadingDialog.setOnCancelListener(new OrderGenerateNoopCancelListener(this));

        // Quantity edits in the list drop the chosen express (its fee depends on the quantities)
        // and recompute the total at once.
        goodsAdapter = new OrderGenerateGoodsAdapter(this, this);
        goodsListView.setAdapter(goodsAdapter);
        // Each change passes the full current text on for a delayed lookup, not just the typed
        // characters.
        couponNumInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                scheduleCouponQuery(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Looks up the entered coupon code on the server and shows its amount; the result decides
     * whether a couponId goes into the commit request.
     */
    class CouponQueryTask extends AsyncTask<String, Void, HttpResult> {

        @Override
        protected void onPreExecute() {
            waitDialog.show();
        }

        @Override
        protected HttpResult doInBackground(String... params) {
            String id = params[0];
            HttpRequestParam args = new HttpRequestParam();
            args.add("methodname", "wzAppInterface/couponInfo");
            args.add("id", id);
            // The response handler turns the reply into an HttpResult; on success its obj holds a
            // CouponInfo.
            return ApiRequest.request(OrderGenerateActivity.this, DeviceInfo.serverUrl, args, null, new CouponInfoResponseHandler(this));
        }

        @Override
        protected void onPostExecute(HttpResult result) {
            waitDialog.dismiss();
            // On failure the coupon is cleared and the amount reset, so a failed lookup never
            // leaves the previous coupon in effect for validation or commit.
            if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
                couponInfo = (CouponInfo) result.obj;
                couponMoneyView.setText(String.valueOf(couponInfo.getPrice()));
            } else {
                couponInfo = null;
                couponMoneyView.setText("0.00");
                // An expired login opens the login screen instead of showing an error.
                if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
                    startActivity(new Intent(OrderGenerateActivity.this, LoginActivity.class));
                } else {
                    // A non-empty server message string is preferred; otherwise ResultCodes builds
                    // a message from the two result codes.
                    if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String) result.obj)) {
                        ToastUtils.showToastText(OrderGenerateActivity.this, (String) result.obj);
                    } else {
                        ToastUtils.showToastText(OrderGenerateActivity.this, ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode,
                                null));
                    }
                }
            }
        }
    }

    /**
     * Sends the order to the generateOrder endpoint; a request with orderId updates an existing
     * order, one without it creates a new order.
     */
    class OrderCommitTask extends AsyncTask<OrderEntity, Void, HttpResult> {

        /**
         * Written in doInBackground when a couponId is sent, and read afterwards in onPostExecute
         * to skip the pay screen.
         */
        private boolean usedCoupon = false;

        @Override
        protected void onPreExecute() {
            waitDialog.show();
        }

        @Override
        protected HttpResult doInBackground(OrderEntity... params) {
            OrderEntity order = params[0];
            HttpRequestParam args = new HttpRequestParam();
            args.add("methodname", "wzAppInterface/generateOrder");
            // orderId is sent only for orders that already exist on the server.
            if (!TextUtils.isEmpty(order.getId())) {
                args.add("orderId", order.getId());
            }
            args.add("note", order.getNote());

            // payType is 5 for offline pay and 0 otherwise, as set by the commit click.
            args.add("payType", order.getPayType() + "");

            // The request type comes only from the first line's goods type; other lines are
            // assumed to share it.
            OrderGoodEntity orderGoodEntity = order.getOrderGoodsInfoList().get(0);
            int goodType = orderGoodEntity.getGoodsType();
            args.add("type", String.valueOf(goodType));

            // Type 1 is sent as a single course with quantity 1. goodsId is the course id, with
            // ";lineId" appended when the line has an id: course "c7" with line "l2" gives
            // "c7;l2".
            if (goodType == 1) {
                if (TextUtils.isEmpty(orderGoodEntity.getId())) {
                    args.add("goodsId", orderGoodEntity.getTblCourse().getId());
                } else {
                    args.add("goodsId", orderGoodEntity.getTblCourse().getId() + ";" + orderGoodEntity.getId());
                }
                args.add("quantity", "1");
            } else if (goodType == 3) {
                List<OrderGoodEntity> goodList = order.getOrderGoodsInfoList();
                // For a single type-3 line the goods id is sent with an optional ";lineId" and the
                // line's own quantity.
                if (goodList.size() == 1) {
                    if (TextUtils.isEmpty(orderGoodEntity.getId())) {
                        args.add("goodsId", orderGoodEntity.getGoodsInfo().getId());
                    } else {
                        args.add("goodsId", orderGoodEntity.getGoodsInfo().getId() + ";" + orderGoodEntity.getId());
                    }
                    args.add("quantity", String.valueOf(orderGoodEntity.getQuantity()));
                } else {
                    // Several lines go out as two comma-joined lists in matching order. Lines (g1,
                    // no id, quantity 2) and (g2, id l5, quantity 1) give goodsId "g1,g2;l5" and
                    // quantity "2,1".
                    StringBuffer goodsIds = new StringBuffer();
                    StringBuffer goodsQuantity = new StringBuffer();
                    for (int i = 0, len = goodList.size(); i < len; i++) {
                        OrderGoodEntity good = goodList.get(i);
                        if (TextUtils.isEmpty(good.getId())) {
                            goodsIds.append(good.getGoodsInfo().getId());
                        } else {
                            goodsIds.append(good.getGoodsInfo().getId() + ";" + good.getId());
                        }
                        goodsQuantity.append(good.getQuantity());
                        // The separator goes only between entries, never after the last one.
                        if (i != len - 1) {
                            goodsIds.append(",");
                            goodsQuantity.append(",");
                        }
                    }
                    args.add("goodsId", goodsIds.toString());
                    args.add("quantity", goodsQuantity.toString());
                }
                // Only type 3 sends an address, so these orders need one by this point; types
                // other than 1 and 3 send neither goodsId nor quantity.
                args.add("addressId", order.getAddressInfo().getId());

            }
            args.add("recommendUser", order.getRecommendUser());

            // couponInfo is read on the background thread from the activity field, so its value at
            // this moment is the one sent.
            if (couponInfo != null) {
                args.add("couponId", couponInfo.getId());
                usedCoupon = true;
            }

            return ApiRequest.request(OrderGenerateActivity.this, DeviceInfo.serverUrl, args, null, new OrderInfoResponseHandler(this));
        }

        @Override
        protected void onPostExecute(HttpResult result) {
            waitDialog.dismiss();
            if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
                // 进入支付页面
                if (usedCoupon || offlinePay) {
                    ToastUtils.showToastText(OrderGenerateActivity.this, "支付成功");
                    OrderGenerateActivity.this.finish();
                    return;
                }

                // On success obj holds the server's OrderEntity.
                OrderEntity orderEntity = (OrderEntity) result.obj;
                // Id, price, discount and state from the server are copied into the field order,
                // which is then handed to the pay screen.
                order.setId(orderEntity.getId());
                order.setPrice(orderEntity.getPrice());
                order.setPriceDifference(orderEntity.getPriceDifference());
                order.setState(orderEntity.getState());

                // Runs after the copy above, so the pay screen receives the server-assigned id and
                // price.
                gotoPayActivity();
            } else {
                if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
                    startActivity(new Intent(OrderGenerateActivity.this, LoginActivity.class));
                } else {
                    if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String) result.obj)) {
                        ToastUtils.showToastText(OrderGenerateActivity.this, (String) result.obj);
                    } else {
                        ToastUtils.showToastText(OrderGenerateActivity.this, ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode,
                                null));
                    }
                }

            }
        }
    }

    /** 根据当前订单实体调整 */
    private void updateAddressVisibility() {
        // A new order shows the address and express rows only when its first line is goods type 3,
        // and then the address arrow is always shown.
        if (TextUtils.isEmpty(order.getId())) {// 新订单
            int goodsType = order.getOrderGoodsInfoList().get(0).getGoodsType();
            if (goodsType != 3) {
                addressRequired = false;
                addressLayout.setVisibility(View.GONE);
                expressLayout.setVisibility(View.GONE);
            } else {
                addressRequired = true;
                addressLayout.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
                expressLayout.setVisibility(View.VISIBLE);
            }
        } else {// 已经生成的订单
            // An existing order needs an address only if it already has one. Its arrow is shown
            // only in edit mode, because the address click does nothing otherwise.
            if (order.getAddressInfo() == null) {
                addressRequired = false;
                addressLayout.setVisibility(View.GONE);
                expressLayout.setVisibility(View.GONE);
            } else {
                addressRequired = true;
                addressLayout.setVisibility(View.VISIBLE);
                if (editMode) {
                    moreView.setVisibility(View.VISIBLE);
                }

                expressLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null express shows the hint text, otherwise the express name.
     */
    final void updateExpressText() {
        if (order.getExpressInfo() == null) {
            expressView.setText(R.string.order_generate_express_hint);
        } else {
            expressView.setText(order.getExpressInfo().getName());
        }
    }

    /* 更新优惠券 */
    private void updateCouponVisibility() {
        if (isCouponApplicable()) {
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The flag comes from the first line only: its goods info when the type is 3, its course
     * otherwise. A value of 1 means the coupon row applies.
     */
    private boolean isCouponApplicable() {
        OrderGoodEntity goodEntity = order.getOrderGoodsInfoList().get(0);
        return goodEntity.getGoodsType() == 3 ? goodEntity.getGoodsInfo().getIsShow() == 1 : goodEntity.getTblCourse().getIsShow() == 1;
    }

    final void updateTotalPrice() {
        // Only goods lines are counted; the chosen express is not added to this total.
        totalAmountView.setText(String.valueOf(calculateGoodsTotal()));
    }

    /**
     * A null or empty list totals 0. Every line is priced from its goods info sale price, or from
     * the course price when it has no goods info.
     */
    private double calculateGoodsTotal() {
        long start = System.currentTimeMillis();
        /* 计算商品总额 */
        List<OrderGoodEntity> goodList = order.getOrderGoodsInfoList();
        /* 商品总额 */
        double goodsTotal = 0;
        if (CollectionUtil.isNotEmpty(goodList)) {

            for (OrderGoodEntity orderGood : goodList) {
                // New course orders carry only the course, so their line is priced from it.
                double unitPrice = orderGood.getGoodsInfo() != null ? orderGood.getGoodsInfo().getSalePrice() : orderGood.getTblCourse().getPrice();
                // Each line's discounted price is added through BigDecimal, so repeated sums don't
                // gather binary rounding error.
                goodsTotal = addMoney(goodsTotal, calculateLinePrice(unitPrice, orderGood.getQuantity()));
            }

            return goodsTotal;
        }
        return 0;
    }

    /**
     * String.valueOf gives the shortest decimal form of each double, so 0.1 plus 0.2 adds exactly
     * to 0.3 instead of 0.30000000000000004, and only then is turned back into a double.
     */
    private double addMoney(double summary, double addend) {
        BigDecimal s = new BigDecimal(String.valueOf(summary));
        BigDecimal a = new BigDecimal(String.valueOf(addend));
        return s.add(a).doubleValue();
    }

    /**
     * @param unitPrice 单价
     * @param quantity 数量
     * @return 折扣价
     */
    private double calculateLinePrice(double unitPrice, int quantity) {
        BigDecimal up = new BigDecimal(String.valueOf(unitPrice));
        BigDecimal q = new BigDecimal(String.valueOf(quantity));
        // The discount comes from the logged-in user's info, or 1.0 when there is none. Unit 12.5,
        // quantity 3 and discount 0.8 give 37.5 × 0.8 = 30.0.
        BigDecimal d = new BigDecimal(String.valueOf(AppContext.getInstance().getUserInfo() != null ? AppContext.getInstance().getUserInfo().getDiscount() : 1.0));
        // No rounding is applied, so a line can have more than two decimals, for example 9.99 × 1
        // × 0.85 = 8.4915.
        return up.multiply(q).multiply(d).doubleValue();

    }

    /**
     * The OnClick annotation routes taps on all five listed ids to this one method.
     */
    @OnClick({R.id.commonTitleLayout_title, R.id.activityOrderGenerate_addressLayout, R.id.activityOrderGenerate_expressLayout, R.id.activityOrderGenerate_commit,R.id.activityOrderGenerate_couponScan})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.commonTitleLayout_title:
                // The title view works as a back button.
                finish();
                break;

            case R.id.activityOrderGenerate_addressLayout: {// 选择收货地址
                // In read-only mode the address row ignores taps; "choose" asks the address list
                // to return a selection.
                if (editMode) {
                    Intent intent = new Intent(this, AddressListActivity.class);
                    intent.putExtra("choose", true);
                    startActivityForResult(intent, requestCodeAddress);
                }

                break;
            }
            case R.id.activityOrderGenerate_expressLayout: {// 选择快递公司
                if (editMode) {
                    // A cached list opens the chooser at once. Otherwise an address is needed
                    // first, and the list is loaded with openSelect set to true.
                    if (CollectionUtil.isNotEmpty(expressList)) {
                        openExpressChooser();
                    } else {
                        if (order.getAddressInfo() == null) {
                            ToastUtils.showToastRes(this, R.string.order_generate_commit_check_error_no_choose_address);
                        } else {
                            loadExpressList(true);
                        }
                    }
                }
                break;
            }
            case R.id.activityOrderGenerate_couponScan:
                //启动扫描优惠券界面
                Intent scanIntent = new Intent(this, CaptureCouponActivity.class);
                // CLEAR_TOP reuses an existing scanner instance in the task instead of stacking
                // another one.
                scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(scanIntent, requestCodeCoupon);

                break;
            case R.id.activityOrderGenerate_commit: {// 提交订单并进行支付
                // The pay type is stored before validation, so it stays on the order even if
                // validation fails.
                if (payTypeGroup.getCheckedRadioButtonId() == R.id.rd_pay_unline) {
                    order.setPayType(5);
                    offlinePay = true;
                } else {
                    order.setPayType(0);
                    offlinePay = false;
                }
                if (validateOrder()) {
                    // The trimmed remark is saved only once the order has passed validation.
                    order.setNote(remarkInput.getText().toString().trim());

                    commitOrder();
                }
                break;
            }
        }
    }

    final void openExpressChooser() {
        Intent intent = new Intent(this, ChooseExpressActivity.class);
        // The ArrayList is passed as a Serializable extra.
        intent.putExtra("list", expressList);
        startActivityForResult(intent, requestCodeExpress);
    }

    /**
     * 验证订单
     */
    private boolean validateOrder() {
        // Address and express checks apply only when an address is required. Express is required
        // only for online pay, so offline pay can commit without one.
        if (addressRequired) {
            if (order.getAddressInfo() == null) {
                ToastUtils.showToastRes(this, R.string.order_generate_commit_check_error_no_choose_address);
                return false;
            }
            int resId = payTypeGroup.getCheckedRadioButtonId();
            if (resId == R.id.rd_pay_line) {
                if (order.getExpressInfo() == null) {
                    ToastUtils.showToastRes(this, R.string.order_generate_commit_check_error_no_choose_express);
                    return false;
                }
            }
        }
        // The coupon has to cover the whole goods total: a coupon of 50 against a total of 60 is
        // rejected, while 60 against 60 passes.
        if (isCouponApplicable() && couponInfo != null) {
            double price = calculateGoodsTotal();
            if (couponInfo.getPrice() < price) {
                ToastUtils.showToastText(this, "已超过优惠券金额，不可支付");

                return false;
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored, so the order keeps its previous values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCodeAddress: {
                    AddressBean address = (AddressBean) intent.getSerializableExtra("address");
                    // A new address clears the express, so the list is reloaded for it without
                    // opening the chooser.
                    setAddress(address);
                    updateExpressText();

                    loadExpressList(false);

                    break;
                }
                case requestCodeExpress: {
                    ExpressEntity express = (ExpressEntity) intent.getSerializableExtra("express");
                    order.setExpressInfo(express);
                    updateExpressText();
                    // The total is refreshed after an express is chosen, although the express
                    // itself is not part of it.
                    updateTotalPrice();
                    break;
                }
                case requestCodeCoupon:
                    String result = intent.getStringExtra("qrcode");
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.showToastText(this, "优惠券码不允许为空");
                        break;
                    }
                    // Writing the code into the input fires its TextWatcher, which schedules the
                    // coupon lookup the same way as typing does.
                    couponNumInput.setText(result);
                    break;

            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void setAddress(AddressBean value) {
        // With no address, hint texts and the grey color are shown in place of recipient details.
        if (value == null) {
            nameView.setText(R.string.order_generate_addressee_hint);
            nameView.setTextColor(getResources().getColor(R.color.c_999));
            phoneView.setText(null);
            addressView.setText(R.string.order_generate_full_addressee_hint);
            addressView.setTextColor(getResources().getColor(R.color.c_333));
        } else {
            nameView.setTextColor(getResources().getColor(R.color.c_333));
            nameView.setText(value.getName());
            phoneView.setText(value.getTelphone());
            StringBuilder addrBuilder = new StringBuilder();
            // The region parts are joined with no separators.
            addrBuilder.append(value.getProvinceName()).append(value.getCityName()).append(value.getSectionName()).append(value.getRegion());
            addressView.setText(addrBuilder.toString());
        }
        // Every call, null included, also drops the express and the cached list, because express
        // options depend on the address.
        order.setAddressInfo(value);
        /* 清空快递 */
        order.setExpressInfo(null);
        expressList = null;
    }

    /**
     * Null until loaded and reset by every setAddress; the express click uses it to decide between
     * opening the chooser and loading.
     */
    ArrayList<ExpressEntity> expressList = null;

    private void loadExpressList(final boolean openSelect) {
        // Any earlier load is cancelled, so only the request for the latest address stays tracked.
        if (expressLoadTask != null) {
            expressLoadTask.cancel(true);
            expressLoadTask = null;
        }

        /* 加载快递 */
        List<OrderGoodEntity> orderGoodList = order.getOrderGoodsInfoList();
        // Quantities are summed per goods id, and lines without goods info are skipped. Two lines
        // of "g1" with quantities 2 and 3 give {g1=5}.
        HashMap<String, Integer> goodMap = new HashMap<String, Integer>();
        if (CollectionUtil.isNotEmpty(orderGoodList)) {
            for (OrderGoodEntity og : orderGoodList) {
                if (og.getGoodsInfo() != null) {
                    String gid = og.getGoodsInfo().getId();
                    if (goodMap.containsKey(gid)) {
                        int sum = goodMap.get(gid);
                        goodMap.put(gid, og.getQuantity() + sum);
                    } else {
                        goodMap.put(gid, og.getQuantity());
                    }
                }
            }
        }
        // Expects an address on the order; its province, city and section codes select the express
        // options.
        AddressBean address = order.getAddressInfo();
        expressLoadTask = new ExpressLoadTask(this, this, address.getProvinceCode(), address.getCityCode(), address.getSectionCode(), goodMap, openSelect);
        expressLoadTask.execute();
    }

    private OrderCommitTask commitTask = null;

    private void commitOrder() {
        // A running commit is cancelled first, so at most one commit task is tracked.
        cancelCommitTask();

        commitTask = new OrderCommitTask();
        commitTask.execute(order);
    }

    final void cancelCommitTask() {
        if (commitTask != null) {
            commitTask.cancel(true);
            commitTask = null;
        }
    }

    private void gotoPayActivity() {
        Intent intent = new Intent(this, OrderPayActivity.class);
        // The order passed on already carries the server values, and this screen closes so Back
        // doesn't return to it.
        intent.putExtra("order", order);
        startActivity(intent);
        finish();
    }

    @ViewInject(R.id.activityOrderGenerate_couponMoney)
    private TextView couponMoneyView;

    /** 优惠券扫描 */
    @ViewInject(R.id.activityOrderGenerate_couponScan)
    private View couponScanButton;

    @ViewInject(R.id.activityOrderGenerate_couponLayout)
    private View couponLayout;

    CouponQueryTask couponTask = null;

    final void cancelCouponTask() {
        if (couponTask != null) {
            couponTask.cancel(true);
            couponTask = null;
        }
    }

    private static final int MSG_QUERY_COUPON = 0;

    /**
     * Receives MSG_QUERY_COUPON messages whose obj is the coupon code text.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new OrderGenerateHandler(this);

    private void scheduleCouponQuery(String id) {
        /* 取消上次尚未执行的查询 */
        handler.removeMessages(MSG_QUERY_COUPON);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_QUERY_COUPON, id), 200);
    }

    @Override
    protected void onDestroy() {
        // Pending lookups and running tasks are stopped so none of them reports back to a
        // destroyed activity.
        handler.removeMessages(MSG_QUERY_COUPON);
        cancelCouponTask();
        cancelCommitTask();
        if (expressLoadTask != null) {
            expressLoadTask.cancel(true);
        }
        super.onDestroy();
    }

}
