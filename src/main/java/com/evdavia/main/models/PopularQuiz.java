/*
 * Describes one quiz entry in a list: course and exam IDs and titles, an attempts count, and int
 * values for complex, progress and performance, with a learning element ID and a community ID.
 * Every field is public and also has a plain getter and setter.
 */
package com.evdavia.main.models;

public class PopularQuiz {

        public String sascourseid;
        /**
         * attempts and examid are Strings here, while progress and performance are ints, so each
         * numeric String must be parsed before any arithmetic.
         */
        public String attempts;
        public String courseName;
        public String examid;
        public String examtitle;
        /**
         * Ints default to 0 when unset, so a missing value reads the same as a real 0.
         */
        public int    complex;
        public int progress;
        public String learningelementid;
        /**
         * An int here, while ProgressAndPerformance keeps performance as a String.
         */
        public int     performance;
        /**
         * A String ID, matching the String communityid in ProgressAndPerformance.Community.
         */
        public String communityid;

    public String getSascourseid() {
        return sascourseid;
    }

    public String getAttempts() {
        return attempts;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getExamid() {
        return examid;
    }

    public String getExamtitle() {
        return examtitle;
    }

    public int getComplex() {
        return complex;
    }

    public int getProgress() {
        return progress;
    }

    public String getLearningelementid() {
        return learningelementid;
    }

    public int getPerformance() {
        return performance;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setSascourseid(String sascourseid) {
        this.sascourseid = sascourseid;
    }

    public void setAttempts(String attempts) {
        this.attempts = attempts;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    public void setExamtitle(String examtitle) {
        this.examtitle = examtitle;
    }

    public void setComplex(int complex) {
        this.complex = complex;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setLearningelementid(String learningelementid) {
        this.learningelementid = learningelementid;
    }

    public void setPerformance(int performance) {
        this.performance = performance;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }
}
