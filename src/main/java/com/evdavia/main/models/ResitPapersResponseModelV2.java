/*
 * Mirrors a response listing courses, where each entry in data wraps exactly one Course. A Course
 * carries identifiers, titles, semester and academic session fields, an order id, a price,
 * statuses and response fields. Every level implements Serializable, so the whole list or a single
 * Course can be serialized as long as its own values can be. A local selection flag on each Course
 * lets the list hold selection state alongside the fetched values. Values are stored exactly as
 * given, with price and academic year kept as strings.
 */
package com.evdavia.main.models;

import java.io.Serializable;
import java.util.List;

public class ResitPapersResponseModelV2 implements Serializable {
    /**
     * Null until set, so callers that iterate it must check for null first.
     */
    public List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Adds no fields beyond course, so each list entry is one course reached through getCourse().
     */
    public static class Data implements Serializable{
        public Course course;

        public Course getCourse() {
            return course;
        }

        public void setCourse(Course course) {
            this.course = course;
        }



        public static class Course implements Serializable{
           /**
            * Defaults to false for each new course and is reached through getSelected and
            * setSelected.
            */
           public boolean mbIsSelected =false;
           public String course_object_id;
           public String title;
           public String nodeid;
           public String semester_name;
           public String acad_session;
           public String acad_year;
           /**
            * field_course_semester_name and field_course_title are kept apart from semester_name
            * and title, and no accessor copies one pair into the other, so each must be set on its
            * own.
            */
           public String field_course_semester_name;
           public String field_course_title;
           public String Order_ID;
           public String price;
           public String universityStatus;
           /**
            * A primitive int, so it reads 0 when never set.
            */
           public int    ResponseCode;
           public String ResponseType;
           public String Uid;
           public String Status;
           public String ResponseMsg;

            public String getAcad_session() {
                return acad_session;
            }

            public String getAcad_year() {
                return acad_year;
            }

            public String getCourse_object_id() {
                return course_object_id;
            }

            public String getField_course_semester_name() {
                return field_course_semester_name;
            }

            public String getField_course_title() {
                return field_course_title;
            }

            public String getNodeid() {
                return nodeid;
            }

            public String getOrder_ID() {
                return Order_ID;
            }

            /**
             * Returns the price text as stored, with no number parsing, so any arithmetic needs
             * the caller to convert it first.
             */
            public String getPrice() {
                return price;
            }

            public int getResponseCode() {
                return ResponseCode;
            }

            public String getResponseMsg() {
                return ResponseMsg;
            }

            public String getResponseType() {
                return ResponseType;
            }

            public boolean getSelected() {
                return mbIsSelected;
            }

            public String getSemester_name() {
                return semester_name;
            }

            public String getStatus() {
                return Status;
            }

            public String getTitle() {
                return title;
            }

            /**
             * The getter is spelled getUID while the setter is setUid; both touch the same Uid
             * field.
             */
            public String getUID() {
                return Uid;
            }

            /**
             * universityStatus is separate from Status, and each has its own accessor.
             */
            public String getUniversityStatus() {
                return universityStatus;
            }

            public void setAcad_session(String acad_session) {
                this.acad_session = acad_session;
            }

            public void setAcad_year(String acad_year) {
                this.acad_year = acad_year;
            }

            public void setCourse_object_id(String course_object_id) {
                this.course_object_id = course_object_id;
            }

            public void setField_course_semester_name(String field_course_semester_name) {
                this.field_course_semester_name = field_course_semester_name;
            }

            public void setField_course_title(String field_course_title) {
                this.field_course_title = field_course_title;
            }

            public void setNodeid(String nodeid) {
                this.nodeid = nodeid;
            }

            public void setOrder_ID(String order_ID) {
                Order_ID = order_ID;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setResponseCode(int responseCode) {
                ResponseCode = responseCode;
            }

            public void setResponseMsg(String responseMsg) {
                ResponseMsg = responseMsg;
            }

            public void setResponseType(String responseType) {
                ResponseType = responseType;
            }

            /**
             * Affects only this course, so clearing other selections is left to callers.
             */
            public void setSelected(boolean mbIsSelected) {
                this.mbIsSelected = mbIsSelected;
            }

            public void setSemester_name(String semester_name) {
                this.semester_name = semester_name;
            }

            public void setStatus(String status) {
                Status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUid(String uid) {
                Uid = uid;
            }

            public void setUniversityStatus(String universityStatus) {
                this.universityStatus = universityStatus;
            }
        }
    }
}
