/*
 * Holds one quiz entry's descriptive data as public fields with matching getters and setters, so
 * callers can read or write it either way. No accessor validates, converts or copies anything.
 * Implementing Serializable lets a whole instance be written with Java serialization, and the
 * nested personExam and entity objects are written with it. That only succeeds if each of those is
 * null or itself serializable, otherwise a NotSerializableException is thrown.
 */
package com.evdavia.main.models;

import java.io.Serializable;

public class QuizDetails implements Serializable{

    /**
     * Every string field stays null until it is set. The values, including startOn, finishOn and
     * dueOn, are kept as raw strings with no parsing or format check here.
     */
    public String icon, status, elementType, pedagogyGroupName, name, URI,
            startOn, finishOn, learningModuleName, displayCourseName,
            displayModuleID, displayModuleName, communityName, sasCourseID,
            entityid, dueOn;
    /**
     * Unset int fields read as 0, so a caller cannot tell an absent communityId, correctAnswers or
     * ID from a real zero.
     */
    public int displayPriority, shortcode, learningModuleId, communityId, correctAnswers, ID;
    /**
     * The nested objects are held by reference, so changes made through the instance returned by a
     * getter show up in this QuizDetails too.
     */
    public PersonExam personExam;
    public EntityItem entity;

    public int getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public String getDisplayCourseName() {
        return displayCourseName;
    }

    public String getDisplayModuleID() {
        return displayModuleID;
    }

    public String getDisplayModuleName() {
        return displayModuleName;
    }

    public int getDisplayPriority() {
        return displayPriority;
    }

    public String getDueOn() {
        return dueOn;
    }

    public String getElementType() {
        return elementType;
    }

    public EntityItem getEntity() {
        return entity;
    }

    public String getEntityid() {
        return entityid;
    }

    public String getFinishOn() {
        return finishOn;
    }

    /**
     * Returns the int ID. It is separate from the string fields entityid and displayModuleID, and
     * no code here keeps any of them in step.
     */
    public int getID() {
        return ID;
    }

    public String getIcon() {
        return icon;
    }

    public int getLearningModuleId() {
        return learningModuleId;
    }

    public String getLearningModuleName() {
        return learningModuleName;
    }

    public String getName() {
        return name;
    }

    public String getPedagogyGroupName() {
        return pedagogyGroupName;
    }

    public PersonExam getPersonExam() {
        return personExam;
    }

    public String getSasCourseID() {
        return sasCourseID;
    }

    public int getShortcode() {
        return shortcode;
    }

    public String getStartOn() {
        return startOn;
    }

    public String getStatus() {
        return status;
    }

    public String getURI() {
        return URI;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setCorrectAnswers(int correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public void setDisplayCourseName(String displayCourseName) {
        this.displayCourseName = displayCourseName;
    }

    public void setDisplayModuleID(String displayModuleID) {
        this.displayModuleID = displayModuleID;
    }

    public void setDisplayModuleName(String displayModuleName) {
        this.displayModuleName = displayModuleName;
    }

    public void setDisplayPriority(int displayPriority) {
        this.displayPriority = displayPriority;
    }

    public void setDueOn(String dueOn) {
        this.dueOn = dueOn;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    /**
     * Replaces the stored reference. Passing null clears it, and a later serialization then writes
     * null for this field.
     */
    public void setEntity(EntityItem entity) {
        this.entity = entity;
    }

    public void setEntityid(String entityid) {
        this.entityid = entityid;
    }

    public void setFinishOn(String finishOn) {
        this.finishOn = finishOn;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLearningModuleId(int learningModuleId) {
        this.learningModuleId = learningModuleId;
    }

    public void setLearningModuleName(String learningModuleName) {
        this.learningModuleName = learningModuleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPedagogyGroupName(String pedagogyGroupName) {
        this.pedagogyGroupName = pedagogyGroupName;
    }

    public void setPersonExam(PersonExam personExam) {
        this.personExam = personExam;
    }

    public void setSasCourseID(String sasCourseID) {
        this.sasCourseID = sasCourseID;
    }

    public void setShortcode(int shortcode) {
        this.shortcode = shortcode;
    }

    public void setStartOn(String startOn) {
        this.startOn = startOn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stored exactly as given, with no check that the text is a well-formed URI.
     */
    public void setURI(String URI) {
        this.URI = URI;
    }
}
