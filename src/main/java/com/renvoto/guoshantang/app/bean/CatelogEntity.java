/*
 * Holds one catalogue entry: an id, a name and two extra strings, spare2 and spare3, all set and
 * read as given. CourseDetail keeps a list of these as its listCategory.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class CatelogEntity extends Entity {
	private String id;
	private String name;
	private String spare2;
	private String spare3;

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

	public String getSpare2() {
		return spare2;
	}

	public void setSpare2(String spare2) {
		this.spare2 = spare2;
	}

	public String getSpare3() {
		return spare3;
	}

	public void setSpare3(String spare3) {
		this.spare3 = spare3;
	}
}
