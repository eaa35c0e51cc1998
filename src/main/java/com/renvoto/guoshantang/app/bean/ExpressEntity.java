/*
 * Holds a shipment's carrier name, its tracking number and the freight charge. The tracking number
 * is a String, so leading zeros survive; freight is a double.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class ExpressEntity extends Entity {
	private String name;
	private String expressNum;
	private double freight;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExpressNum() {
		return expressNum;
	}

	public void setExpressNum(String expressNum) {
		this.expressNum = expressNum;
	}

	public double getFreight() {
		return freight;
	}

	public void setFreight(double freight) {
		this.freight = freight;
	}
}
