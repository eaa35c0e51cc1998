/*
 * One profit record: when it was created, the user and goods names, and two amounts, sumPrice and
 * userPrice. The creation time is a java.util.Date, unlike the string times in the other records.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

import java.util.Date;

public class TblProfitDetail extends Entity {
	/**
	 * Date is mutable and the getter returns the stored object, so changing that object changes
	 * this record.
	 */
	private Date createTime;
	private String userName;
	private String goodsName;
	private double sumPrice;
	private double userPrice;

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public double getSumPrice() {
		return sumPrice;
	}

	public void setSumPrice(double sumPrice) {
		this.sumPrice = sumPrice;
	}

	public double getUserPrice() {
		return userPrice;
	}

	public void setUserPrice(double userPrice) {
		this.userPrice = userPrice;
	}
}
