/*
 * Plain data holder for one map mark, extending Entity: a type code, a user uuid, an image id and
 * a latitude/longitude pair. Each field has a getter and setter with no checks; the numbers start
 * at 0 and the uuid at null until set.
 */
package com.renvoto.guoshantang.map;

import com.renvoto.guoshantang.entity.Entity;

public class MarkBean extends Entity {
	private int type;
	private String userUuid;
	private int imgId;
	private double latitude;
	private double longitude;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserUuid() {
		return userUuid;
	}

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
