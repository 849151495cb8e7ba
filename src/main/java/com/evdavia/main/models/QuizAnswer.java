/*
 * Holds one answer choice: its text, its ID, a result code and an isFirst flag. The result uses
 * the constants NA, CORRECT and WRONG, and because an int field starts at 0, a new answer begins
 * as NA until setResult is called.
 */
package com.evdavia.main.models;

public class QuizAnswer {

    public static final int NA=0;
    public static final int CORRECT=1;
    public static final int WRONG=2;
    public  String answer;
    public String answerID;
    /**
     * Expected to be one of NA, CORRECT or WRONG, but any int is accepted.
     */
    public int result;
    /**
     * Starts false; nothing here keeps only one answer marked first.
     */
    public boolean isFirst;

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerID() {
        return answerID;
    }

    public int getResult() {
        return result;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerID(String answerID) {
        this.answerID = answerID;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
