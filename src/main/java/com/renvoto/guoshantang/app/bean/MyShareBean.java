/*
 * Share summary for one id: accumulated profit as a double, the count of referred users, and a
 * list of profit detail rows whose getter returns an empty list instead of null.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的分享
 */
public class MyShareBean extends Entity {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * 利润
	 */
	private double userProfit;
	/**
	 * 推荐的多少用户
	 */
	private int userNum;
	private List<TblProfitDetail> profitDetailList;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getUserProfit() {
		return userProfit;
	}

	public void setUserProfit(double userProfit) {
		this.userProfit = userProfit;
	}

	public int getUserNum() {
		return userNum;
	}

	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}

	public List<TblProfitDetail> getProfitDetailList() {
		// On null a fresh empty list comes back without being stored, so the list must be set
		// before any items added to it are kept.
		if (profitDetailList == null) {
			return new ArrayList<TblProfitDetail>();
		}
		return profitDetailList;
	}

	public void setProfitDetailList(List<TblProfitDetail> profitDetailList) {
		this.profitDetailList = profitDetailList;
	}

}
