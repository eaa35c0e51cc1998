/*
 * Holds one book's data: text fields, two prices, counters and flags as ints, a list of pictures
 * and a list of related recommendations. Every member is a plain field with a getter and setter,
 * and nothing is checked or computed. The lists are stored and returned as the same references
 * passed in. OrderGoodEntity carries one of these as its goodsInfo.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

import java.util.List;

public class BookEntity extends Entity {
	private String id;
	private String name;
	private String note;
	private String imgUrl;
	/**
	 * Stays null until setImgList is called; getImgList then returns the very list that was set.
	 */
	private List<BookPicEntity> imgList;
	/**
	 * Both prices are plain doubles with no unit or scale fixed in this class.
	 */
	private double salePrice;
	private double allPrice;
	private int praiseNum;
	/**
	 * state and isShow are raw ints with no named constants here, so their codes are kept by
	 * whoever sets them.
	 */
	private int state;
	private int isShow;
	private String phone;
	private String remark;
	private String catalog;
	/**
	 * Each RelateRecommendEntity wraps a CourseDetail, so a book's recommendations point at
	 * courses.
	 */
	private List<RelateRecommendEntity> listRecommend;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public List<BookPicEntity> getImgList() {
		return imgList;
	}

	public void setImgList(List<BookPicEntity> imgList) {
		this.imgList = imgList;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public double getAllPrice() {
		return allPrice;
	}

	public void setAllPrice(double allPrice) {
		this.allPrice = allPrice;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public List<RelateRecommendEntity> getListRecommend() {
		return listRecommend;
	}

	public void setListRecommend(List<RelateRecommendEntity> listRecommend) {
		this.listRecommend = listRecommend;
	}
}
