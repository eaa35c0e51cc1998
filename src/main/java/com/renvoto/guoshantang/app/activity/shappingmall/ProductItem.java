package com.renvoto.guoshantang.app.activity.shappingmall;

/**
 * Name/value pair. Both fields stay null until set.
 */
public class ProductItem {
	private String name;
	private String value;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	
}
