/*
 * Plain data holder for a withdrawal account: an id, an account number and an integer type, with
 * getters and setters and no checks.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class AccountWithdrawalsBean extends Entity {
	private String id;
	private String accountNo;
	/**
	 * An int, so it reads 0 until it is set.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
