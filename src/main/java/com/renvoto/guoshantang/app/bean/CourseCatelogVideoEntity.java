/*
 * Holds one video of a course: id, name, price, video address and a selection flag. The flag is
 * the only member with behaviour: setCheck sets it and toggle flips it.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class CourseCatelogVideoEntity extends Entity {
	private String id;
	private String name;
	private double price;
	private String videoUrl;
	private boolean isCheck;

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	/**
	 * Flips the flag in place, so two calls restore the first value. A new object starts unchecked
	 * because booleans default to false.
	 */
	public void toggle() {
		isCheck = !isCheck;
	}
}
