/*
 * Holds one teacher's profile: name, picture and video addresses, a note, the school's id and
 * name, two spare strings and the teacher's courses. CourseDetail lists teachers in listTeacher,
 * while each teacher lists CourseDetail objects in listCourse, so the two types can nest within
 * each other. All members are plain fields, read and written as given.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

import java.util.List;

public class Teacher extends Entity {
	private String id;
	private String name;
	private String url;
	private String note;
	private String videoUrl;
	/**
	 * schoolId and schoolName are set independently, and nothing keeps them in step with each
	 * other.
	 */
	private String schoolId;
	private String schoolName;
	private String spare2;
	private String spare4;
	private List<CourseDetail> listCourse;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSpare2() {
		return spare2;
	}

	public void setSpare2(String spare2) {
		this.spare2 = spare2;
	}

	public String getSpare4() {
		return spare4;
	}

	public void setSpare4(String spare4) {
		this.spare4 = spare4;
	}

	public List<CourseDetail> getListCourse() {
		return listCourse;
	}

	public void setListCourse(List<CourseDetail> listCourse) {
		this.listCourse = listCourse;
	}
}
