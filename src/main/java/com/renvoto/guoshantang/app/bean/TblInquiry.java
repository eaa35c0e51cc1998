/*
 * Serializable inquiry record with begin and end notes, four begin and four end pressure readings,
 * two begin and two end sugar readings, a result, spec images, and create and update times. The
 * times are Date fields with text views: the String getters format them through DateUtil with
 * pattern yyyy-MM-dd HH:mm:ss, and the String setters parse text with Timestamp.valueOf.
 * createTimeStr is a separate plain String that no date method reads or writes, so it can disagree
 * with createTime.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.app.activity.shappingmall.SpecImgInfo;
import com.renvoto.guoshantang.base.dialog.DateUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class TblInquiry implements Serializable {

	private static final long serialVersionUID = 1L;
	private String noteBegin;
	private String noteEnd;
	private Date createTime;
	private Date updateTime;
	private String createUser;
	private String inquiryId;
	private String result;
	/**
	 * The getter returns the stored list as is, so it is null until set.
	 */
	private List<SpecImgInfo>  specImgInfoList;
	
	public List<SpecImgInfo> getSpecImgInfoList() {
		return specImgInfoList;
	}



	public void setSpecImgInfoList(List<SpecImgInfo> specImgInfoList) {
		this.specImgInfoList = specImgInfoList;
	}
	/**
	 * Readings are stored as text exactly as given; nothing here parses or checks them as numbers.
	 */
	private String pressureBegin1;
	private String pressureBegin2;
	private String pressureBegin3;
	private String pressureBegin4;
	private String pressureEnd1;
	private String pressureEnd2;
	private String pressureEnd3;
	private String pressureEnd4;
	/**
	 * 空腹血糖
	 */
	private String sugarBegin1;
	/**
	 * 餐后一小时血糖
	 */
	private String sugarBegin2;
	private String sugarEnd1;
	private String sugarEnd2;
	
	private  String createTimeStr;
	
	public TblInquiry() {
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Builds a record with only the id set; every other field starts null.
	 */
	public TblInquiry(String inquiryId) {
		this.inquiryId = inquiryId;
	}

	public void setInquiryId(String inquiryId) {
		this.inquiryId = inquiryId;
	}

	public String getInquiryId() {
		return this.inquiryId;
	}

	public void setPressureBegin1(String pressureBegin1) {
		this.pressureBegin1 = pressureBegin1;
	}

	public String getPressureBegin1() {
		return pressureBegin1;
	}

	public String getSugarBegin1() {
		return sugarBegin1;
	}

	public void setSugarBegin1(String sugarBegin1) {
		this.sugarBegin1 = sugarBegin1;
	}

	public String getSugarBegin2() {
		return sugarBegin2;
	}

	public void setSugarBegin2(String sugarBegin2) {
		this.sugarBegin2 = sugarBegin2;
	}

	public String getSugarEnd1() {
		return sugarEnd1;
	}

	public void setSugarEnd1(String sugarEnd1) {
		this.sugarEnd1 = sugarEnd1;
	}

	public String getSugarEnd2() {
		return sugarEnd2;
	}

	public void setSugarEnd2(String sugarEnd2) {
		this.sugarEnd2 = sugarEnd2;
	}

	public void setPressureEnd1(String pressureEnd1) {
		this.pressureEnd1 = pressureEnd1;
	}

	public String getPressureEnd1() {
		return pressureEnd1;
	}

	public void setNoteBegin(String noteBegin) {
		this.noteBegin = noteBegin;
	}

	public String getNoteBegin() {
		return noteBegin;
	}

	public void setNoteEnd(String noteEnd) {
		this.noteEnd = noteEnd;
	}

	public String getNoteEnd() {
		return noteEnd;
	}

	public String getCreateTimeString() {
		// The pattern gives a 24-hour time with two-digit fields, 19 characters in all, which
		// setCreateTimeString can parse back, though any fraction of a second is dropped.
		return DateUtil.formatDateOrEmpty(getCreateTime(), "yyyy-MM-dd HH:mm:ss");
	}

	public void setCreateTimeString(String createTimeString) {
		// Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss with an optional fraction and throws
		// IllegalArgumentException on other text or on null, so the caller must pass that form.
		this.setCreateTime(Timestamp.valueOf(createTimeString));
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getUpdateTimeString() {
		return DateUtil.formatDateOrEmpty(getUpdateTime(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Unlike getUpdateTimeString, a missing update time is filled from createTime and kept, so
	 * after one call getUpdateTime also returns the create time; if both are null the field stays
	 * null.
	 */
	public String getUpdateTimeStr() {
		if(this.updateTime == null){
			this.updateTime = this.createTime;
		}
		return DateUtil.formatDateOrEmpty(getUpdateTime(), "yyyy-MM-dd HH:mm:ss");
	}

	public void setUpdateTimeString(String updateTimeString) {
		// Same parsing rules as setCreateTimeString; a Timestamp is a Date, so it fits the field
		// directly.
		this.setUpdateTime(Timestamp.valueOf(updateTimeString));
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setPressureBegin2(String pressureBegin2) {
		this.pressureBegin2 = pressureBegin2;
	}

	public String getPressureBegin2() {
		return pressureBegin2;
	}

	public void setPressureBegin3(String pressureBegin3) {
		this.pressureBegin3 = pressureBegin3;
	}

	public String getPressureBegin3() {
		return pressureBegin3;
	}

	public void setPressureBegin4(String pressureBegin4) {
		this.pressureBegin4 = pressureBegin4;
	}

	public String getPressureBegin4() {
		return pressureBegin4;
	}

	public void setPressureEnd2(String pressureEnd2) {
		this.pressureEnd2 = pressureEnd2;
	}

	public String getPressureEnd2() {
		return pressureEnd2;
	}

	public void setPressureEnd3(String pressureEnd3) {
		this.pressureEnd3 = pressureEnd3;
	}

	public String getPressureEnd3() {
		return pressureEnd3;
	}

	public void setPressureEnd4(String pressureEnd4) {
		this.pressureEnd4 = pressureEnd4;
	}

	public String getPressureEnd4() {
		return pressureEnd4;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
	
	

}
