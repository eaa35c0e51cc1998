/*
 * A serializable holder for one image of a goods spec or consultation, with plain getters and
 * setters. Instances travel in view tags, image lists and goods entities, and imgLocalDir is the
 * path that preview and display code read.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import java.io.Serializable;

/**
 * 商品的规格或属性对应的图片实体
 * 
 */
public class SpecImgInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgId;// 图片ID
	private String unionCode;// 活动编号，所属商品编号(需求编号，咨询单号）
	private String imgName;// 商品图片名称
	/**
	 * ConsultationPhotoCallback sets this to the image's one-based position in its list.
	 */
	private int imgType;// 图片类型
	/**
	 * May be a local path or an address; GoodsDetailActivity passes it straight to the image
	 * loader as the URI.
	 */
	private String imgLocalDir;// 图片路径
	private int imgDescription;//图片链接类型（1 本地，2 网络）

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getUnionCode() {
		return unionCode;
	}

	public void setUnionCode(String unionCode) {
		this.unionCode = unionCode;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public int getImgType() {
		return imgType;
	}

	public void setImgType(int imgType) {
		this.imgType = imgType;
	}

	public String getImgLocalDir() {
		return imgLocalDir;
	}

	public void setImgLocalDir(String imgLocalDir) {
		this.imgLocalDir = imgLocalDir;
	}

	public int getImgDescription() {
		return imgDescription;
	}

	public void setImgDescription(int imgDescription) {
		this.imgDescription = imgDescription;
	}

}
