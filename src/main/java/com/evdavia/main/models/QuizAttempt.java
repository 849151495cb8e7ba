/*
 * Pairs a quiz unit name with a quiz title; both are set once through the constructor.
 */
package com.evdavia.main.models;

public class QuizAttempt {
    public String quizunitname;
    public String quiztitle;

    public QuizAttempt(String quizunitname,String quiztitle){
        this.quizunitname=quizunitname;
        this.quiztitle=quiztitle;
    }
}
