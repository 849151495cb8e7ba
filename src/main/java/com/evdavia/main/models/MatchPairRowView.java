/*
 * Holds one row of a two-sided pairing display: each side has an answer text, an answer ID, a
 * LinearLayout container and a TextView. All fields are public and also have plain getters and
 * setters, so they can be written either way. Nothing here links the text to its view; the caller
 * must keep the strings and widgets of a side matching.
 */
package com.evdavia.main.models;

import android.widget.LinearLayout;
import android.widget.TextView;

public class MatchPairRowView {
    /**
     * Text shown on each side; left and right are separate, so a row may hold either side unset
     * (null).
     */
    public String leftAnswer,rightAnswer;

    /**
     * IDs are kept apart from the text, so two answers with the same wording can still be told
     * apart.
     */
    public String leftAnswerID,rightAnswerID;

    /**
     * Android view references are held directly, so a row must not outlive the screen that owns
     * these views.
     */
    public LinearLayout leftLayout,rightLayout;

    public TextView leftView,rightView;

    public String getLeftAnswer() {
        return leftAnswer;
    }

    public String getLeftAnswerID() {
        return leftAnswerID;
    }

    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getRightAnswerID() {
        return rightAnswerID;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public TextView getRightView() {
        return rightView;
    }

    public void setLeftAnswer(String leftAnswer) {
        this.leftAnswer = leftAnswer;
    }

    public void setLeftAnswerID(String leftAnswerID) {
        this.leftAnswerID = leftAnswerID;
    }

    public void setLeftLayout(LinearLayout leftLayout) {
        this.leftLayout = leftLayout;
    }

    public void setLeftView(TextView leftView) {
        this.leftView = leftView;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setRightAnswerID(String rightAnswerID) {
        this.rightAnswerID = rightAnswerID;
    }

    public void setRightLayout(LinearLayout rightLayout) {
        this.rightLayout = rightLayout;
    }

    public void setRightView(TextView rightView) {
        this.rightView = rightView;
    }


}
