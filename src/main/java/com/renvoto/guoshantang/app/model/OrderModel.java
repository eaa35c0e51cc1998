/*
 * Pairs an OrderEntity with a mutable selection flag. The flag starts as whatever the constructor
 * receives and changes only through setChoose.
 */
package com.renvoto.guoshantang.app.model;

import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.entity.Entity;

public class OrderModel extends Entity {

	private static final long serialVersionUID = 8309429784013026899L;
	private OrderEntity order;
	private boolean isChoose;

	public OrderModel(OrderEntity order, boolean isChoose) {
		this.order = order;
		this.isChoose = isChoose;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public OrderEntity getOrder() {
		return order;
	}

	public void setOrder(OrderEntity order) {
		this.order = order;
	}

}
