/*
 * Plain data holder for one certificate record: holder id and name, a local image directory,
 * identity card number, training program, issue time and certificate number, each kept as a String
 * with a plain getter and setter.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class CertificationEntity extends Entity{

	
	private String id;
	private String name;
	private String imgLocalDir;
	private String idCardNum;         //身份证号码
	private  String trainProgram;
	/**
	 * The issue time is kept as unparsed text, so any date format check is left to whoever sets or
	 * shows it.
	 */
	private String issueTime;    //出具时间
	private String certificateNum;  //证书编号
	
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
	public String getImgLocalDir() {
		return imgLocalDir;
	}
	public void setImgLocalDir(String imgLocalDir) {
		this.imgLocalDir = imgLocalDir;
	}
	public String getIdCardNum() {
		return idCardNum;
	}
	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}
	public String getTrainProgram() {
		return trainProgram;
	}
	
	public void setTrainProgram(String trainProgram) {
		this.trainProgram = trainProgram;
	}
	
	public String getIssueTime() {
		return issueTime;
	}
	public void setIssueTime(String issueTime) {
		this.issueTime = issueTime;
	}
	public String getCertificateNum() {
		return certificateNum;
	}
	public void setCertificateNum(String certificateNum) {
		this.certificateNum = certificateNum;
	}
	
	
	
	
	
	
}
