/*
 * An immutable pair of a payment option's int icon and its name: both are set in the constructor
 * and have no setters.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class PayWayEntity extends Entity {
	private int payIcon;
	private String payName;

	public PayWayEntity(int payIcon, String payName) {
		this.payIcon = payIcon;
		this.payName = payName;
	}

	public int getPayIcon() {
		return payIcon;
	}

	public String getPayName() {
		return payName;
	}
}
