/*
 * Holds one question's text, its answer options and the learner's progress on it. Options are kept
 * two ways: as the leftanswers and rightanswers lists of QuizAnswer, and as a string map,
 * alongside the raw answerJson text. Each field is set and read only through its own plain
 * accessor, so nothing here fills one form from another.
 */
package com.evdavia.main.models;

import java.util.List;
import java.util.Map;

public class QuizQuestion {

    /**
     * List references are stored as given, so later changes to the caller's list also appear here.
     */
    public List<QuizAnswer> leftanswers, rightanswers;
    public Map<String, String> answer;
    public String question, questionLink, correctAnswer, selectedAnswer, answerJson, questionType;


    /**
     * Each flag starts false and changes only through its own setter. None is derived from
     * selectedAnswer or correctAnswer, and setting one leaves the others as they were.
     */
    public boolean isAnswered, isCorrect, isattempted, isSkipped;

    public Map<String, String> getAnswer() {
        return answer;
    }

    public String getAnswerJson() {
        return answerJson;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public List<QuizAnswer> getLeftanswers() {
        return leftanswers;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionLink() {
        return questionLink;
    }

    public String getQuestionType() {
        return questionType;
    }

    public List<QuizAnswer> getRightanswers() {
        return rightanswers;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    /**
     * Returns the stored flag. It is not worked out by comparing selectedAnswer with
     * correctAnswer.
     */
    public boolean isCorrect() {
        return isCorrect;
    }

    /**
     * The getter name isIsattempted pairs with setIsattempted and the field isattempted.
     */
    public boolean isIsattempted() {
        return isattempted;
    }

    public boolean isSkipped() {
        return isSkipped;
    }

    public void setAnswer(Map<String, String> answer) {
        this.answer = answer;
    }

    public void setAnswerJson(String answerJson) {
        this.answerJson = answerJson;
    }

    public void setAnswered(boolean answered) {
        isAnswered = answered;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setIsattempted(boolean isattempted) {
        this.isattempted = isattempted;
    }

    public void setLeftanswers(List<QuizAnswer> leftanswers) {
        this.leftanswers = leftanswers;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionLink(String questionLink) {
        this.questionLink = questionLink;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setRightanswers(List<QuizAnswer> rightanswers) {
        this.rightanswers = rightanswers;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public void setSkipped(boolean skipped) {
        isSkipped = skipped;
    }
}
