/*
 * Wraps the tracking steps of one shipment in a single list of ExpressDetailItemBean, which is
 * null until set and returned by reference.
 */
package com.renvoto.guoshantang.app.model;

import com.renvoto.guoshantang.app.bean.ExpressDetailItemBean;
import com.renvoto.guoshantang.entity.Entity;

import java.util.List;

public class ExpressDetailModel extends Entity {
	private List<ExpressDetailItemBean> list;

	public List<ExpressDetailItemBean> getList() {
		return list;
	}

	public void setList(List<ExpressDetailItemBean> list) {
		this.list = list;
	}
}
