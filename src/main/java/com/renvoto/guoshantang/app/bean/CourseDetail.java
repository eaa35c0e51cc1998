/*
 * Holds everything shown about one course: its texts and addresses, a price, integer counters and
 * flags, and six lists of related objects. Teachers, categories, units, knowledge points,
 * recommended items and videos each sit in their own list. All are stored and returned by
 * reference, with no copying or checks. The type links back to itself: RelateRecommendEntity,
 * Teacher, InstitutionEntity and OrderGoodEntity each hold CourseDetail objects, so nested data
 * can reach further courses.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

import java.util.List;

public class CourseDetail extends Entity {
	private String id;
	private String name;
	private String note;
	private String url;
	private String videoUrl;
	private String linkPhone;
	private String certificateId;
	/**
	 * A String, unlike the int flags isPlay and isShow, so comparisons against it must use string
	 * values.
	 */
	private String isOnLine;
	/**
	 * The course price as a double. Each CourseCatelogVideoEntity in listCourseVideo also carries
	 * a price of its own.
	 */
	private double price;
	private String spare5;
	private int praiseNum;
	private int state;
	private int isPlay;
	private int isShow;
	private int type;
	/**
	 * All six lists are null until their setters run, and iterating one before that throws
	 * NullPointerException.
	 */
	private List<Teacher> listTeacher;
	private List<CatelogEntity> listCategory;
	private List<CourseCatelogEntity> listUnit;
	private List<CourseKnowledgePointEntity> listKn;
	private List<RelateRecommendEntity> listRecommend;
	/**
	 * Each entry carries its own selection flag, which toggle can flip for a single video.
	 */
	private List<CourseCatelogVideoEntity> listCourseVideo;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getCertificateId() {
		return certificateId;
	}

	public void setCertificateId(String certificateId) {
		this.certificateId = certificateId;
	}

	public String getIsOnLine() {
		return isOnLine;
	}

	public void setIsOnLine(String isOnLine) {
		this.isOnLine = isOnLine;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getSpare5() {
		return spare5;
	}

	public void setSpare5(String spare5) {
		this.spare5 = spare5;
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

	public int getIsPlay() {
		return isPlay;
	}

	public void setIsPlay(int isPlay) {
		this.isPlay = isPlay;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<Teacher> getListTeacher() {
		return listTeacher;
	}

	public void setListTeacher(List<Teacher> listTeacher) {
		this.listTeacher = listTeacher;
	}

	public List<CatelogEntity> getListCategory() {
		return listCategory;
	}

	public void setListCategory(List<CatelogEntity> listCategory) {
		this.listCategory = listCategory;
	}

	public List<CourseCatelogEntity> getListUnit() {
		return listUnit;
	}

	public void setListUnit(List<CourseCatelogEntity> listUnit) {
		this.listUnit = listUnit;
	}

	public List<CourseKnowledgePointEntity> getListKn() {
		return listKn;
	}

	public void setListKn(List<CourseKnowledgePointEntity> listKn) {
		this.listKn = listKn;
	}

	public List<RelateRecommendEntity> getListRecommend() {
		return listRecommend;
	}

	public void setListRecommend(List<RelateRecommendEntity> listRecommend) {
		this.listRecommend = listRecommend;
	}

	public List<CourseCatelogVideoEntity> getListCourseVideo() {
		return listCourseVideo;
	}

	public void setListCourseVideo(List<CourseCatelogVideoEntity> listCourseVideo) {
		this.listCourseVideo = listCourseVideo;
	}
}
