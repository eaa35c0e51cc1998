/*
 * One line of an order: its id, a goods type code, a quantity, and two item slots, a CourseDetail
 * and a BookEntity. Nothing here ties goodsType to which slot is filled. Both slots are plain
 * fields and either may be null.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class OrderGoodEntity extends Entity {
	private String id;
	private int goodsType;
	private int quantity;
	private CourseDetail tblCourse;
	private BookEntity goodsInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public CourseDetail getTblCourse() {
		return tblCourse;
	}

	public void setTblCourse(CourseDetail tblCourse) {
		this.tblCourse = tblCourse;
	}

	public BookEntity getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(BookEntity goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
