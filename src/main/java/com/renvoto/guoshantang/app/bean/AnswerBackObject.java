/*
 * Carries answer and inquiry lists alongside the HttpResult fields, and both getters give an empty
 * list instead of null.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class AnswerBackObject extends HttpResult {
	
	private List<AnswerObject> answerObjectList;
	private List<TblInquiry> tblInquiryList;
	
	
	public List<AnswerObject> getAnswerObjectList() {
		// The empty list is new on each call and never stored, so adding items to it changes
		// nothing here.
		if (null == answerObjectList) {
			return new ArrayList<AnswerObject>();
		}
		return answerObjectList;
	}
	public void setAnswerObjectList(List<AnswerObject> answerObjectList) {
		this.answerObjectList = answerObjectList;
	}
	public List<TblInquiry> getTblInquiryList() {
		if (null == tblInquiryList) {
			return new ArrayList<TblInquiry>();
		}
		return tblInquiryList;
	}
	public void setTblInquiryList(List<TblInquiry> tblInquiryList) {
		this.tblInquiryList = tblInquiryList;
	}
	
	
	
}
