/*
 * Carries one schedule row of date, time, batch and quiz name as strings with plain accessors,
 * matching the first four fields of the remaining-time model but without days left or type.
 */
package com.evdavia.main.models;

public class ScheduleViewModelClass {

    public String date;
    public String time;
    public String batch;
    public String quizName;

    public ScheduleViewModelClass(){

    }

    /**
     * Arguments follow date, time, batch, quizName, so the two middle strings are easy to swap
     * without notice.
     */
    public ScheduleViewModelClass(String date, String time, String batch, String quizName) {
        this.date = date;
        this.time = time;
        this.batch = batch;
        this.quizName = quizName;
    }

    public String getBatch() {
        return batch;
    }

    public String getDate() {
        return date;
    }

    public String getQuizName() {
        return quizName;
    }

    public String getTime() {
        return time;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
