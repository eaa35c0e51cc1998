/*
 * Order record with an int state, prices, address, express and goods details, a note, a return
 * flag, a referrer, a pay type and a creation time. The state field takes the ORDER_STATE
 * constants defined here, but setState does no checking, so any int is accepted. Prices are
 * doubles, so sums of them may carry floating-point rounding error.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

import java.util.List;

public class OrderEntity extends Entity{
    /**
     * 状态 ：未支付
     */
    public static final int ORDER_STATE_NO_PAY=0;
    /**
     * 状态 ：已支付,但未发货
     */
    public static final int ORDER_STATE_IS_PAY=1;
    /**
     * 状态 ： 已发货,但为收货
     */
    public static final int ORDER_STATE_IS_SEND=2;
    /**
     * 状态 ： 已收货
     */
    public static final int ORDER_STATE_IS_SIGN=3;
    /**
     * 状态 ： 申请退货
     */
    public static final int ORDER_STATE_APPLY_RETURN=4;
    /**
     * 状态 ：退货中
     */
    public static final int ORDER_STATE_RETURNING=5;
    /**
     * 状态 ：已退货
     */
    public static final int ORDER_STATE_IS_RETURN=6;
    /**
     * 状态 ： 已完成
     */
    public static final int ORDER_STATE_FINISH=7;
    /**
     * 状态 ： 订单已删除
     */
    public static final int ORDER_STATE_IS_DELETE=-1;

    private String id;
    /**
     * Values 0 to 3 follow the order from unpaid through paid and shipped to received, 4 to 6
     * cover the return steps, 7 marks it finished and -1 marks it deleted; the constants above
     * name each one.
     */
    private int state;
    private double price;
    /**
     * Kept apart from price; nothing in this class combines the two, so any total that needs both
     * has to add them itself.
     */
    private double priceDifference;
    private AddressBean addressInfo;
    private ExpressEntity expressInfo;
    private String note;//留言
    /**
     * May be null when unset, since the getter returns the field as is.
     */
    private List<OrderGoodEntity> orderGoodsInfoList;
    /**
     * 该字段用于表明订单是否可退货
     */
    private int isReturn;
    /**
     * 推荐人
     */
    private String recommendUser;
    /**
     * 支付方式
     */
    private int payType;
    /**
     * 下单时间
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPriceDifference() {
        return priceDifference;
    }

    public void setPriceDifference(double priceDifference) {
        this.priceDifference = priceDifference;
    }

    public AddressBean getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressBean addressInfo) {
        this.addressInfo = addressInfo;
    }

    public ExpressEntity getExpressInfo() {
        return expressInfo;
    }

    public void setExpressInfo(ExpressEntity expressInfo) {
        this.expressInfo = expressInfo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<OrderGoodEntity> getOrderGoodsInfoList() {
        return orderGoodsInfoList;
    }

    public void setOrderGoodsInfoList(List<OrderGoodEntity> orderGoodsInfoList) {
        this.orderGoodsInfoList = orderGoodsInfoList;
    }

    /**
     * Returns the raw int flag; the class does not map it to a boolean, so callers decide which
     * values mean the order can be returned.
     */
    public int getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(int isReturn) {
        this.isReturn = isReturn;
    }

    public String getRecommendUser() {
        return recommendUser;
    }

    public void setRecommendUser(String recommendUser) {
        this.recommendUser = recommendUser;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
