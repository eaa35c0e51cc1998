/*
 * One recommended item: a type string and the CourseDetail it refers to, which may itself hold
 * further recommendations.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class RelateRecommendEntity extends Entity {
	private String type;
	private CourseDetail tblCourse;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public CourseDetail getTblCourse() {
		return tblCourse;
	}

	public void setTblCourse(CourseDetail tblCourse) {
		this.tblCourse = tblCourse;
	}
}
