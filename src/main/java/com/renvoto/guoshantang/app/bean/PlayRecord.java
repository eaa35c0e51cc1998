/*
 * Play record linking a user id to a course video id, with an int play time; plain fields and
 * accessors, no checks.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

public class PlayRecord extends Entity{

    private String userId;
    private String courseVideoId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Declared between accessors but it is an ordinary field, and it reads 0 until set.
     */
    private int playTime;
    public String getCourseVideoId() {
        return courseVideoId;
    }
    public void setCourseVideoId(String courseVideoId) {
        this.courseVideoId = courseVideoId;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
