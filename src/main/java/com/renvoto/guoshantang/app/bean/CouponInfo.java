/*
 * Holds a coupon's id and its price as a double; both are plain fields read and written without
 * checks.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class CouponInfo extends Entity {
	private String id;
	private double price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
