/*
 * Holds a list of CourseDetail search results and a separate int count. Nothing links count to the
 * list size, so callers set both, and the list stays null until setListCourse runs.
 */
package com.renvoto.guoshantang.app.model;

import com.renvoto.guoshantang.app.bean.CourseDetail;
import com.renvoto.guoshantang.entity.Entity;

import java.util.List;

public class SearchModel extends Entity {
	private List<CourseDetail> listCourse;
	private int count;
	
	private static final long serialVersionUID = 4535244240001455272L;

	public List<CourseDetail> getListCourse() {
		return listCourse;
	}

	public void setListCourse(List<CourseDetail> listCourse) {
		this.listCourse = listCourse;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
