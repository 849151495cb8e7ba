/*
 * Holds the data of one exam entry: section dates, exam identity and type, date limits, attempt
 * counts and scores. Most values are Strings, and only a few IDs and maxattempts are ints. A
 * second set of accessors (getCourseName, getEndDate, getElementName, getMaxScore, getAttempt and
 * their setters) reads and writes the same fields under other names, so a value set through one
 * name is visible through the other. The class is Serializable and declares no serialVersionUID,
 * so Java computes one from the class shape, and adding, removing or retyping a field changes it
 * and stops older serialized forms from loading.
 */
package com.evdavia.main.models;

import java.io.Serializable;

public class MyExamData implements Serializable{

    public String sectionName;
    public String sectionenddate;
    public String sectionstartdate;
    /**
     * Primitive ints default to 0 when no value is set, so an unset examId cannot be told apart
     * from an exam with ID 0.
     */
    public int    examId;
    public String examTitle;
    public String responsestatus;
    public int    questionPaperTypeId;
    public String questionPaperType;
    public String assessmentType;
    public String status;
    public int    fk_courseinstanceid;
    /**
     * Also an int that defaults to 0 when unset.
     */
    public int    personexamid;
    public String startDate;
    public String dueDate;
    public String cutOffDate;
    /**
     * Attempt counts and scores are Strings, while maxattempts is an int, so comparing
     * userattempts with maxattempts needs a parse first, for example "2" parsed to 2 before
     * checking it against 3.
     */
    public String userattempts;
    public String score;
    public String scorePercentage;
    /**
     * attemptnumber is separate from userattempts, and no code here keeps the two in step.
     */
    public String attemptnumber;
    public String examscore;
    public String submissiondatetime;
    /**
     * maxscore is reached by both getMaxscore and getMaxScore, which differ only in letter case
     * and return the same field.
     */
    public String maxscore;
    public int    maxattempts;
    public String examresponseid;
    public String examResponseStatus;
    /**
     * A String, unlike the int maxattempts; the class holds both with no rule linking them.
     */
    public String personmaxattempts;
    public String lastScored;
    public String lastAttempted;

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionenddate() {
        return sectionenddate;
    }

    public String getSectionstartdate() {
        return sectionstartdate;
    }

    public int getExamId() {
        return examId;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public String getResponsestatus() {
        return responsestatus;
    }

    public int getQuestionPaperTypeId() {
        return questionPaperTypeId;
    }

    public String getQuestionPaperType() {
        return questionPaperType;
    }

    public String getStatus() {
        return status;
    }

    public int getFk_courseinstanceid() {
        return fk_courseinstanceid;
    }

    public int getPersonexamid() {
        return personexamid;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getCutOffDate() {
        return cutOffDate;
    }

    public String getUserattempts() {
        return userattempts;
    }

    public String getScore() {
        return score;
    }

    public String getScorePercentage() {
        return scorePercentage;
    }

    public String getAttemptnumber() {
        return attemptnumber;
    }

    public String getExamscore() {
        return examscore;
    }

    public String getSubmissiondatetime() {
        return submissiondatetime;
    }

    public String getMaxscore() {
        return maxscore;
    }

    public int getMaxattempts() {
        return maxattempts;
    }

    public String getExamresponseid() {
        return examresponseid;
    }

    public String getExamResponseStatus() {
        return examResponseStatus;
    }

    public String getPersonmaxattempts() {
        return personmaxattempts;
    }

    public String getLastScored() {
        return lastScored;
    }

    public String getLastAttempted() {
        return lastAttempted;
    }

    public String getAssessmentType() {
        return assessmentType;
    }

    // Aliases of the fields above

    public String getCourseName(){
        // Returns sectionName, so a course name and a section name are the same stored value.
        return sectionName;
    }

    /**
     * Returns dueDate, not sectionenddate; the two end-date fields stay separate.
     */
    public String getEndDate(){
        return dueDate;
    }

    /**
     * Returns examTitle.
     */
    public String getElementName(){
        return examTitle;
    }

    public String getMaxScore(){
        return maxscore;
    }

    /**
     * Returns userattempts, not attemptnumber.
     */
    public String getAttempt(){
        return userattempts;
    }


    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSectionenddate(String sectionenddate) {
        this.sectionenddate = sectionenddate;
    }

    public void setSectionstartdate(String sectionstartdate) {
        this.sectionstartdate = sectionstartdate;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setExamTitle(String examTitle) {
        this.examTitle = examTitle;
    }

    public void setResponsestatus(String responsestatus) {
        this.responsestatus = responsestatus;
    }

    public void setQuestionPaperTypeId(int questionPaperTypeId) {
        this.questionPaperTypeId = questionPaperTypeId;
    }

    public void setQuestionPaperType(String questionPaperType) {
        this.questionPaperType = questionPaperType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFk_courseinstanceid(int fk_courseinstanceid) {
        this.fk_courseinstanceid = fk_courseinstanceid;
    }

    public void setPersonexamid(int personexamid) {
        this.personexamid = personexamid;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setCutOffDate(String cutOffDate) {
        this.cutOffDate = cutOffDate;
    }

    public void setUserattempts(String userattempts) {
        this.userattempts = userattempts;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScorePercentage(String scorePercentage) {
        this.scorePercentage = scorePercentage;
    }

    public void setAttemptnumber(String attemptnumber) {
        this.attemptnumber = attemptnumber;
    }

    public void setExamscore(String examscore) {
        this.examscore = examscore;
    }

    public void setSubmissiondatetime(String submissiondatetime) {
        this.submissiondatetime = submissiondatetime;
    }

    public void setMaxscore(String maxscore) {
        this.maxscore = maxscore;
    }

    public void setMaxattempts(int maxattempts) {
        this.maxattempts = maxattempts;
    }

    public void setExamresponseid(String examresponseid) {
        this.examresponseid = examresponseid;
    }

    public void setExamResponseStatus(String examResponseStatus) {
        this.examResponseStatus = examResponseStatus;
    }

    public void setPersonmaxattempts(String personmaxattempts) {
        this.personmaxattempts = personmaxattempts;
    }

    public void setLastScored(String lastScored) {
        this.lastScored = lastScored;
    }

    public void setLastAttempted(String lastAttempted) {
        this.lastAttempted = lastAttempted;
    }

    public void setAssessmentType(String assessmentType) {
        this.assessmentType = assessmentType;
    }

    // Alias setters of the fields above

    public void setCourseName(String courseName){
        // Overwrites sectionName; calling setCourseName and then setSectionName leaves only the
        // second value.
        this.sectionName=courseName;
    }

    /**
     * Writes dueDate, so it replaces whatever setDueDate stored and leaves sectionenddate
     * untouched.
     */
    public void setEndDate(String dueDate){
        this.dueDate=dueDate;
    }

    /**
     * Writes examTitle, the same field setExamTitle sets.
     */
    public void setElementName(String examTitle){
        this.examTitle=examTitle;
    }

    /**
     * Writes the same field as setMaxscore; whichever setter runs last wins.
     */
    public void setMaxScore(String maxScore){
        this.maxscore=maxScore;
    }

    /**
     * Writes userattempts, the same field setUserattempts sets.
     */
    public void setAttempt(String attempt){
        this.userattempts=attempt;
    }
}
