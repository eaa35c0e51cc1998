/*
 * Plain data holder for an answer: a result, a note on it and an answer time, all kept as Strings
 * with getters and setters.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class AnswerObject extends Entity {
	private String result;
	private String resultNote;
	/**
	 * Kept as text; nothing here parses or checks the time.
	 */
	private String answertime;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultNote() {
		return resultNote;
	}

	public void setResultNote(String resultNote) {
		this.resultNote = resultNote;
	}

	public String getAnswertime() {
		return answertime;
	}

	public void setAnswertime(String answertime) {
		this.answertime = answertime;
	}
}
