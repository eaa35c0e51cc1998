/*
 * Turns the teacher detail response into a single Teacher object that carries its course list,
 * stored in result.obj on success. Otherwise obj holds the server message or, after any parse
 * error, a fixed data-error text. business_resultcode mirrors resultcode, or becomes
 * BUSINESS_UNKNOWN after a failure.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.CourseDetail;
import com.renvoto.guoshantang.app.bean.Teacher;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

import java.util.List;

class TeacherDetailResponseHandler implements ResultCallback {

    TeacherDetailResponseHandler(TeacherDetailActivity.LoadDetailTask task) {
        this.task = task;
    }

    @Override
    public void onResult(HttpResult result) {
        // An empty body skips everything and changes nothing. A missing teacher or listCourse key,
        // or a teacher that parses to null, throws before obj is assigned. The catch then sets
        // BUSINESS_UNKNOWN and the "数据异常" text, so the caller still has something to show.
        try {
            if (!TextUtils.isEmpty(result.result)) {
                JSONObject json = new JSONObject(result.result);
                // 结果代码
                result.business_resultcode = json.getInt("resultcode");
                switch (result.business_resultcode) {
                case ResultCodes.BUSINESS_OK:
                    // teacher and listCourse are sibling fields in the body. The list is parsed
                    // separately as an array and attached with setListCourse, so callers receive
                    // both through one object.
                    Teacher teacher = JSON.parseObject(json.getString("teacher"), Teacher.class);
                    List<CourseDetail> listCourse = JSON.parseArray(
                            json.getString("listCourse"), CourseDetail.class);
                    teacher.setListCourse(listCourse);
                    result.obj = teacher;
                    break;
                default:
                    if (json.has("resultmessage")) {
                        result.obj = json.getString("resultmessage");
                    }
                    break;
                } // switch
            }
        } catch (Exception e) {
            // 转换发生异常
            result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
            result.obj = "数据异常";
        }
    }
    
    private final TeacherDetailActivity.LoadDetailTask task;    
}
