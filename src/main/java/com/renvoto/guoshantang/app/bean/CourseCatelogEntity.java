/*
 * Catalog section with a name, its videos and a checked flag; toggle flips the section flag and
 * copies the new value to every video so they stay in step.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

import java.util.List;

public class CourseCatelogEntity  extends Entity{
    private String name;
	private List<CourseCatelogVideoEntity> listVideo;
	private boolean isCheck;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CourseCatelogVideoEntity> getListVideo() {
		return listVideo;
	}

	public void setListVideo(List<CourseCatelogVideoEntity> listVideo) {
		this.listVideo = listVideo;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public void toggle(){
		// The flag flips even when there are no videos, so an empty section still toggles.
		isCheck=!isCheck;
		if(listVideo==null||listVideo.isEmpty()){
			return;
		}
		for (CourseCatelogVideoEntity video : listVideo) {
			video.setCheck(isCheck);
		}
	}

}
