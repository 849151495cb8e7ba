package com.evdavia.main.models;

/*
 * One tournament row of TournamentBegins. The five texts mean different things per row type
 * (see TournamentAdapter): batch, quiz name, then hours/minutes/seconds slots that carry dates,
 * scores or timestamps. STARTED is the row type of the row being built.
 */
public class AboutToBeginModelClass {
    public static int STARTED;

    public String batch;
    public String quizName;
    public String hours;
    public String minutes;
    public String seconds;
    public int type;

    public AboutToBeginModelClass(String batch, String quizName, String hours, String minutes, String seconds, int type) {
        this.batch = batch;
        this.quizName = quizName;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.type = type;
    }

    public String getBatch() { return batch; }
    public String getQuizName() { return quizName; }
    public String getHours() { return hours; }
    public String getMinutes() { return minutes; }
    public String getSeconds() { return seconds; }
    public int getType() { return type; }
}
