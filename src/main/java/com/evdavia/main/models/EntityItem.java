/*
 * Holds the attributes of a single course entity in one serializable object: descriptive text such
 * as title, objectives and instructions, schedule dates as Strings, scores as floats, counts, and
 * quiz settings as int flags. Each field is public and is also exposed through a getter and setter
 * pair that just read or assign it, with no validation or conversion. Any range or format rule
 * must therefore be applied by the code that fills the object.
 */
package com.evdavia.main.models;

import java.io.Serializable;

/**
 * This is the model class for the entity items
*/

@SuppressWarnings("all")
public class EntityItem implements Serializable {
    public String title;
    public String objectives;
    public String status;
    public String entitytype;
    /**
     * quizNid and quizVid are separate ints, written through setQuizNid and setQuizVid, and each
     * reads 0 until set.
     */
    public int quizNid;
    public String startDate;
    public String dueDate;
    public String extendedCutoffDate;
    public String cutoffDateDate;
    /**
     * These int flags (display_feedback here, plus allow_resume, randomization, allow_skipping,
     * isgraded and isVideoQuiz below) have no enum or range check. Any int can be stored, and
     * interpreting the value is left to callers.
     */
    public int display_feedback;
    public int numberOfQuestions;
    public int ID;
    /**
     * Float scores hold about seven significant digits, so a value such as 0.1 is stored
     * approximately. Compare scores with a tolerance rather than ==.
     */
    public float maxscore;
    public float minscore;
    public int totalAttachments;
    public String URI;
    /**
     * Unlike numberOfQuestions, this count is a String and must be parsed before any arithmetic.
     */
    public String lastAttemptQuestionsCount;
    public int entityTypeId;
    public int maxattempt;
    public int totalUnits;
    public int allow_resume;
    public int randomization;
    public int allow_skipping;
    public int timelimit;
    public int isgraded;
    public int isVideoQuiz;
    public int quizVid;
    public String quizInstructions;

    public String getObjectives() {
        return objectives;
    }

    /**
     * The parameter is named contentObjective, but it is stored in the objectives field that
     * getObjectives returns.
     */
    public void setObjectives(String contentObjective) {
        this.objectives = contentObjective;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getEntityTypeId() {
        return entityTypeId;
    }

    public void setEntityTypeId(int entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public String getEntitytype() {
        return entitytype;
    }

    public void setEntitytype(String entitytype) {
        this.entitytype = entitytype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getExtendedCutoffDate() {
        return extendedCutoffDate;
    }

    public void setExtendedCutoffDate(String extendedCutoffDate) {
        this.extendedCutoffDate = extendedCutoffDate;
    }

    public float getMaxscore() {
        return maxscore;
    }

    public void setMaxscore(float maxscore) {
        this.maxscore = maxscore;
    }

    public float getMinscore() {
        return minscore;
    }

    public void setMinscore(float minscore) {
        this.minscore = minscore;
    }

    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public void setNumberOfQuestions(int numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public int getMaxattempt() {
        return maxattempt;
    }

    public void setMaxattempt(int maxattempt) {
        this.maxattempt = maxattempt;
    }


    public int getIsgraded() {
        return isgraded;
    }

    public void setIsgraded(int isgraded) {
        this.isgraded = isgraded;
    }

    public int getTotalAttachments() {
        return totalAttachments;
    }

    public void setTotalAttachments(int totalAttachments) {
        this.totalAttachments = totalAttachments;
    }

    public String getURI() {
        return URI;
    }

    public void setURI(String URI) {
        this.URI = URI;
    }

    public int getTotalUnits() {
        return totalUnits;
    }

    public void setTotalUnits(int totalUnits) {
        this.totalUnits = totalUnits;
    }

    public int getAllow_resume() {
        return allow_resume;
    }

    public void setAllow_resume(int allow_resume) {
        this.allow_resume = allow_resume;
    }

    public int getRandomization() {
        return randomization;
    }

    public void setRandomization(int randomization) {
        this.randomization = randomization;
    }

    public int getAllow_skipping() {
        return allow_skipping;
    }

    public void setAllow_skipping(int allow_skipping) {
        this.allow_skipping = allow_skipping;
    }

    public int getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(int timelimit) {
        this.timelimit = timelimit;
    }

    public String getLastAttemptQuestionsCount() {
        return lastAttemptQuestionsCount;
    }

    public void setLastAttemptQuestionsCount(String lastAttemptQuestionsCount) {
        this.lastAttemptQuestionsCount = lastAttemptQuestionsCount;
    }

    public String getCutoffDateDate() {
        return cutoffDateDate;
    }

    public void setCutoffDateDate(String cutoffDateDate) {
        this.cutoffDateDate = cutoffDateDate;
    }

    public int getDisplay_feedback() {
        return display_feedback;
    }

    public void setDisplay_feedback(int display_feedback) {
        this.display_feedback = display_feedback;
    }

    public int getIsVideoQuiz() {
        return isVideoQuiz;
    }

    /**
     * The setter for isVideoQuiz is named setVideoQuiz, not setIsVideoQuiz, so callers must use
     * that name.
     */
    public void setVideoQuiz(int isVideoQuiz) {
        this.isVideoQuiz = isVideoQuiz;
    }

    public int getQuizVid() {
        return quizVid;
    }

    public void setQuizVid(int vid) {
        quizVid = vid;
    }

    public int getQuizNid() {
        return quizNid;
    }

    public void setQuizNid(int nid) {
        quizNid = nid;
    }

    public String getQuizInstructions() {
        return quizInstructions;
    }

    public void setQuizInstructions(String body){
        quizInstructions = body;
    }
}
