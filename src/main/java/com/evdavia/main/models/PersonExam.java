/*
 * Holds the timing and attempt limits of one person's exam: an ID, the current time, start, due,
 * cutoff and extended cutoff dates, and the maximum and used attempt counts. All dates are Strings
 * and the counts are ints. The class is Serializable, and its fields are public and also reached
 * through plain getters and setters.
 */
package com.evdavia.main.models;

import java.io.Serializable;

public class PersonExam implements Serializable{

    public int personExamId;
    /**
     * The current time travels with the other dates as a String, so comparing it against startDate
     * or cutoffDate needs all of them parsed with one shared format.
     */
    public String currentDateTime;
    public String startDate;
    public String dueDate;
    public String cutoffDate;
    /**
     * Both counts are ints that default to 0 when unset; for example maxattempts 3 and
     * userAttempts 1 leave 2 attempts.
     */
    public int maxattempts;
    public int userAttempts;
    /**
     * Kept apart from cutoffDate, and nothing here chooses between the two.
     */
    public String extendedCutoffDate;

    public String getCurrentDateTime() {
        return currentDateTime;
    }

    public String getCutoffDate() {
        return cutoffDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getExtendedCutoffDate() {
        return extendedCutoffDate;
    }

    public int getMaxattempts() {
        return maxattempts;
    }

    public int getPersonExamId() {
        return personExamId;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getUserAttempts() {
        return userAttempts;
    }

    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }

    public void setCutoffDate(String cutoffDate) {
        this.cutoffDate = cutoffDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setExtendedCutoffDate(String extendedCutoffDate) {
        this.extendedCutoffDate = extendedCutoffDate;
    }

    public void setMaxattempts(int maxattempts) {
        this.maxattempts = maxattempts;
    }

    public void setPersonExamId(int personExamId) {
        this.personExamId = personExamId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUserAttempts(int userAttempts) {
        this.userAttempts = userAttempts;
    }
}
