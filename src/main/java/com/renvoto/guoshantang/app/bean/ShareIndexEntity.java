/*
 * Three int figures of a share index: point, ranking and nums. They are independent plain fields,
 * and nothing here computes ranking from the others.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class ShareIndexEntity extends Entity {
	private int point;
	private int ranking;
	private int nums;

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}
}
