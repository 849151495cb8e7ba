/*
 * Groups progress and performance values at three levels, community, learning module and learning
 * element, each in its own inner class. The three inner classes are not static, so each instance
 * holds a hidden reference to an enclosing ProgressAndPerformance and must be created as outer.new
 * Community() and so on. Every progress and performance value is a String, and any of the three
 * references may stay null if never set.
 */
package com.evdavia.main.models;

public class ProgressAndPerformance {
    /**
     * Each level is a separate object; setting one leaves the others as they were.
     */
    public Community community;
    public LearningModule learningmodule;
    public LearningElement learningelement;

    public Community getCommunity() {
        return community;
    }

    public LearningElement getLearningelement() {
        return learningelement;
    }

    public LearningModule getLearningmodule() {
        return learningmodule;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public void setLearningelement(LearningElement learningelement) {
        this.learningelement = learningelement;
    }

    public void setLearningmodule(LearningModule learningmodule) {
        this.learningmodule = learningmodule;
    }

    /**
     * Community level: an ID plus progress and performance as text.
     */
    public class Community{
        public String communityid;
        public String progress;
        public String performance;

        public String getCommunityid() {
            return communityid;
        }

        public String getPerformance() {
            return performance;
        }

        public String getProgress() {
            return progress;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }
    }

    /**
     * Element level: like the others, plus a completion status string.
     */
    public class LearningElement{
        public String learningelementid;
        public String progress;
        public String performance;
        /**
         * Only the element level carries a completion status; the module and community levels have
         * none.
         */
        public String completionstatus;

        public String getCompletionstatus() {
            return completionstatus;
        }

        public String getLearningelementid() {
            return learningelementid;
        }

        public String getPerformance() {
            return performance;
        }

        public String getProgress() {
            return progress;
        }

        public void setCompletionstatus(String completionstatus) {
            this.completionstatus = completionstatus;
        }

        public void setLearningelementid(String learningelementid) {
            this.learningelementid = learningelementid;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }
    }

    /**
     * Module level, with the same String progress and performance fields as Community.
     */
    public class LearningModule{
        public String learningmoduleid;
        public String progress;
        public String performance;

        public String getLearningmoduleid() {
            return learningmoduleid;
        }

        public String getPerformance() {
            return performance;
        }

        public String getProgress() {
            return progress;
        }

        public void setLearningmoduleid(String learningmoduleid) {
            this.learningmoduleid = learningmoduleid;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }
    }
}
