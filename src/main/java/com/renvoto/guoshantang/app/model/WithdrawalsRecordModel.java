/*
 * One withdrawal record: the cash amount as a double, its creation time as a string, an int state
 * and an int spear2. All four are plain fields with no checks.
 */
package com.renvoto.guoshantang.app.model;

import com.renvoto.guoshantang.entity.Entity;

public class WithdrawalsRecordModel extends Entity {
	private int spear2;
	private String createTime;
	private double cash;
	private int state;

	public int getSpear2() {
		return spear2;
	}

	public void setSpear2(int spear2) {
		this.spear2 = spear2;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public double getCash() {
		return cash;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
