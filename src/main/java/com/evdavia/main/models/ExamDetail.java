/*
 * Carries one exam's settings and one user's attempt record together: dates, title and status,
 * scoring fields, attempt and question counts, and identifiers. Every field is public and mirrored
 * by a getter and setter that only read or assign it, with no parsing or validation between them.
 * Several values that EntityItem keeps as int are Strings here, so callers converting them must
 * parse the text and handle NumberFormatException.
 */
package com.evdavia.main.models;

public class ExamDetail {
    /**
     * The option flags allow_jumping, allow_resume, allow_skipping, display_feedback and
     * randomization are Strings here. EntityItem stores the same-named allow_resume,
     * allow_skipping, display_feedback and randomization as int, so copying between the two needs
     * Integer.parseInt or String.valueOf.
     */
    public String    allow_jumping;

    public String    allow_resume;

    public String    allow_skipping;

    public String    attemptedQuestions;

    public String    display_feedback;

    public String    examCutOffDate;

    public String    examDueDate;

    public String    examExtendedCutOffDate;

    /**
     * examId, personExamId and questionPaperId are separate int ids, and each reads 0 until set.
     */
    public int    examId;

    public String    examStartDate;

    /**
     * examStatus and status are two independent fields with their own accessors, so setting one
     * leaves the other unchanged.
     */
    public String    examStatus;

    public String    examTitle;

    public int    isgradable;

    /**
     * maxScore and max_score are separate fields with separate accessors, and writing one does not
     * update the other. Code must read whichever one its data source filled.
     */
    public String    maxScore;

    public String    max_score;

    /**
     * maxattempts and userAttempts are plain ints with no check tying them together. Any limit
     * check, such as comparing userAttempts 3 with maxattempts 3, is the caller's to make.
     */
    public int    maxattempts;

    public int    nid;

    /**
     * Stored as a String while totalNoOfQuestions is an int, so combining the two needs parsing
     * first.
     */
    public String    number_of_random_questions;

    public int    personExamId;

    public int    questionPaperId;

    public String    randomization;

    public String    status;

    /**
     * time_limit is a String here, but EntityItem holds the matching value as an int named
     * timelimit.
     */
    public String    time_limit;

    public int    totalNoOfQuestions;

    public int    userAttempts;

    /**
     * userScore is a String, so sorting scores by it compares text, which places "9" after "10".
     * Parse the values before comparing them.
     */
    public String    userScore;

    public int    vid;

    public int    isVideoQuiz;

    public String getAllow_jumping ()
    {
        return allow_jumping;
    }

    public void setAllow_jumping (String allow_jumping)
    {
        this.allow_jumping = allow_jumping;
    }

    public String getAllow_resume ()
    {
        return allow_resume;
    }

    public void setAllow_resume (String allow_resume)
    {
        this.allow_resume = allow_resume;
    }

    public String getAllow_skipping ()
    {
        return allow_skipping;
    }

    public void setAllow_skipping (String allow_skipping)
    {
        this.allow_skipping = allow_skipping;
    }

    public String getAttemptedQuestions ()
    {
        return attemptedQuestions;
    }

    public void setAttemptedQuestions (String attemptedQuestions)
    {
        this.attemptedQuestions = attemptedQuestions;
    }

    public String getDisplay_feedback ()
    {
        return display_feedback;
    }

    public void setDisplay_feedback (String display_feedback)
    {
        this.display_feedback = display_feedback;
    }

    public String getExamCutOffDate ()
    {
        return examCutOffDate;
    }

    public void setExamCutOffDate (String examCutOffDate)
    {
        this.examCutOffDate = examCutOffDate;
    }

    public String getExamDueDate ()
    {
        return examDueDate;
    }

    public void setExamDueDate (String examDueDate)
    {
        this.examDueDate = examDueDate;
    }

    public String getExamExtendedCutOffDate ()
    {
        return examExtendedCutOffDate;
    }

    public void setExamExtendedCutOffDate (String examExtendedCutOffDate)
    {
        this.examExtendedCutOffDate = examExtendedCutOffDate;
    }

    public int getExamId ()
    {
        return examId;
    }

    public void setExamId (int examId)
    {
        this.examId = examId;
    }

    public String getExamStartDate ()
    {
        return examStartDate;
    }

    public void setExamStartDate (String examStartDate)
    {
        this.examStartDate = examStartDate;
    }

    public String getExamStatus ()
    {
        return examStatus;
    }

    public void setExamStatus (String examStatus)
    {
        this.examStatus = examStatus;
    }

    public String getExamTitle ()
    {
        return examTitle;
    }

    public void setExamTitle (String examTitle)
    {
        this.examTitle = examTitle;
    }

    public int getIsgradable ()
    {
        return isgradable;
    }

    public void setIsgradable (int isgradable)
    {
        this.isgradable = isgradable;
    }

    public String getMaxScore ()
    {
        return maxScore;
    }

    public void setMaxScore (String maxScore)
    {
        this.maxScore = maxScore;
    }

    public String getMax_score ()
    {
        return max_score;
    }

    public void setMax_score (String max_score)
    {
        this.max_score = max_score;
    }

    public int getMaxattempts ()
    {
        return maxattempts;
    }

    public void setMaxattempts (int maxattempts)
    {
        this.maxattempts = maxattempts;
    }

    public int getNid ()
    {
        return nid;
    }

    public void setNid (int nid)
    {
        this.nid = nid;
    }

    public String getNumber_of_random_questions ()
    {
        return number_of_random_questions;
    }

    public void setNumber_of_random_questions (String number_of_random_questions)
    {
        this.number_of_random_questions = number_of_random_questions;
    }

    public int getPersonExamId ()
    {
        return personExamId;
    }

    public void setPersonExamId (int personExamId)
    {
        this.personExamId = personExamId;
    }

    public int getQuestionPaperId ()
    {
        return questionPaperId;
    }

    public void setQuestionPaperId (int questionPaperId)
    {
        this.questionPaperId = questionPaperId;
    }

    public String getRandomization ()
    {
        return randomization;
    }

    public void setRandomization (String randomization)
    {
        this.randomization = randomization;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public String getTime_limit ()
    {
        return time_limit;
    }

    public void setTime_limit (String time_limit)
    {
        this.time_limit = time_limit;
    }

    public int getTotalNoOfQuestions ()
    {
        return totalNoOfQuestions;
    }

    public void setTotalNoOfQuestions (int totalNoOfQuestions)
    {
        this.totalNoOfQuestions = totalNoOfQuestions;
    }

    public int getUserAttempts ()
    {
        return userAttempts;
    }

    public void setUserAttempts (int userAttempts)
    {
        this.userAttempts = userAttempts;
    }

    public String getUserScore ()
    {
        return userScore;
    }

    public void setUserScore (String userScore)
    {
        this.userScore = userScore;
    }

    public int getVid ()
    {
        return vid;
    }

    public void setVid (int vid)
    {
        this.vid = vid;
    }

    public int getIsVideoQuiz() {
        return isVideoQuiz;
    }

    /**
     * Named setVideoQuiz rather than setIsVideoQuiz. It assigns isVideoQuiz, which getIsVideoQuiz
     * returns.
     */
    public void setVideoQuiz(int videoQuiz) {
        isVideoQuiz = videoQuiz;
    }
}
