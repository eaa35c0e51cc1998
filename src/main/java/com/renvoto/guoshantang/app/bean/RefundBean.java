/*
 * Holds the data of one refund request: the order's id, name, number, amount and time, plus the
 * reason, a phone number, a remark and a list of picture strings. Every field is a plain value
 * with a getter and setter. The order time is a String and the amount is a double.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

import java.util.List;

public class RefundBean extends Entity {
	private String orderId;
	private String orderName;
	private String orderNum;
	private double orderMoney;
	private String orderTime;
	private String refundReason;
	private String tel;
	private String remark;
	/**
	 * Null until setPics runs. The list passed in is kept as is, so later changes to it show
	 * through getPics.
	 */
	private List<String> pics;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public double getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(double orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}
}
