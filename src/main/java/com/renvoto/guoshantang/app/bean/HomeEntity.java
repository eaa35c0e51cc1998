/*
 * Bundles six lists into one entity: head-position items, categories, teachers, recent courses,
 * schools and recommended courses, each set and read as a whole. Unlike the null-safe getters in
 * AnswerBackObject, these return the stored reference as is, so an unset list comes back null and
 * callers must check before looping.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.entity.Entity;

import java.util.List;

public class HomeEntity extends Entity {
    private List<HomeVpEntity> listHeadCourse;
    private List<CatelogEntity> listCategory;
    private List<Teacher> listTeacher;
    private List<CourseDetail> listRecentCourse;
    private List<InstitutionEntity> listSchool;
    /**
     * Uses the same CourseDetail element type as listRecentCourse, but the two lists are stored
     * separately, so one course may appear in both.
     */
    private List<CourseDetail> recommendCourse;


    public List<HomeVpEntity> getListHeadCourse() {
        return listHeadCourse;
    }

    public void setListHeadCourse(List<HomeVpEntity> listHeadCourse) {
        this.listHeadCourse = listHeadCourse;
    }

    public List<CatelogEntity> getListCategory() {
        return listCategory;
    }

    public void setListCategory(List<CatelogEntity> listCategory) {
        this.listCategory = listCategory;
    }

    public List<Teacher> getListTeacher() {
        return listTeacher;
    }

    public void setListTeacher(List<Teacher> listTeacher) {
        this.listTeacher = listTeacher;
    }

    public List<CourseDetail> getListRecentCourse() {
        return listRecentCourse;
    }

    public void setListRecentCourse(List<CourseDetail> listRecentCourse) {
        this.listRecentCourse = listRecentCourse;
    }

    public List<InstitutionEntity> getListSchool() {
        return listSchool;
    }

    public void setListSchool(List<InstitutionEntity> listSchool) {
        this.listSchool = listSchool;
    }

    public List<CourseDetail> getRecommendCourse() {
        return recommendCourse;
    }

    public void setRecommendCourse(List<CourseDetail> recommendCourse) {
        this.recommendCourse = recommendCourse;
    }
}
