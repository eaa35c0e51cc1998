/*
 * Holds one knowledge point of a course: id, name, an image address and an extra string, spare1.
 * CourseDetail keeps a list of these as listKn, and nothing here is validated.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class CourseKnowledgePointEntity extends Entity {
	private String id;
	private String name;
	private String spare1;
	private String imgUrl;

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

	public String getSpare1() {
		return spare1;
	}

	public void setSpare1(String spare1) {
		this.spare1 = spare1;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
