/*
 * One step of a shipment's tracking: a status text and its time, with the time kept as a string,
 * not a date.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class ExpressDetailItemBean extends Entity {
	private String status;
	private String time;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
