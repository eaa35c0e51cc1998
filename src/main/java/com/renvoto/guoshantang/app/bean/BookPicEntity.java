/*
 * Entity holding the local directory path of one image, with a plain getter and setter.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class BookPicEntity extends Entity{
	
	private String imgLocalDir;
	
	public String getImgLocalDir() {
		return imgLocalDir;
	}
	
	public void setImgLocalDir(String imgLocalDir) {
		this.imgLocalDir = imgLocalDir;
	}

}
