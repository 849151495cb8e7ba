/*
 * Holds one scheduled quiz entry for display: its date, time, batch, quiz name, remaining days and
 * an integer type. All are plain public fields with matching accessors, and no value is parsed or
 * checked, so daysLeft stays whatever text the caller supplied.
 */
package com.evdavia.main.models;

public class RemainingTimeModelClass {
    public String date;
    public String batch;
    public String quizName;
    public String time;
    public String daysLeft;
    public int type;

    public RemainingTimeModelClass() {
    }


    /**
     * Arguments run date, time, batch, quizName, daysLeft, type, with time ahead of batch, so
     * swapping those two strings still compiles.
     */
    public RemainingTimeModelClass(String date, String time, String batch, String quizName, String daysLeft, int type) {
        this.date = date;
        this.batch = batch;
        this.time = time;
        this.daysLeft = daysLeft;
        this.quizName = quizName;
        this.type = type;
    }

    public String getBatch() {
        return batch;
    }

    public String getDate() {
        return date;
    }

    public String getDaysLeft() {
        return daysLeft;
    }

    public String getQuizName() {
        return quizName;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDaysLeft(String daysLeft) {
        this.daysLeft = daysLeft;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
