package com.renvoto.guoshantang.app.activity.shappingmall;

/**
 * Name/value pair. Both fields stay null until set. For a picture the name is its title and the
 * value its path or URL.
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
	public void setImgName(String imgName) {
		this.name = imgName;
	}
	public void setImgPath(String imgPath) {
		this.value = imgPath;
	}
	public String getTitle() {
		return name;
	}
	public String getImageUrl() {
		return value;
	}
	
	
}
