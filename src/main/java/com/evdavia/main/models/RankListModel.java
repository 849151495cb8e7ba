/*
 * Holds either one rank list row or one exam choice, depending on which constructor builds it. The
 * two-string constructor fills only examname and examid. The seven-argument one fills city,
 * percentage, rank, name, gender, profilepath and i. The JSONObject one reads only city, rank,
 * name and percentage. Fields a constructor skips stay null, or 0 for i.
 */
package com.evdavia.main.models;

import org.json.JSONException;
import org.json.JSONObject;

public class RankListModel {
    public String percentage, rank, name, city, examname, examid, gender,profilepath;
    /**
     * Set only by the seven-argument constructor or setI.
     */
    public int i;

    public RankListModel() {
    }

    public RankListModel(String examname, String examid) {

        this.examname = examname;
        this.examid = examid;

    }

    /**
     * The argument order differs from the field declarations: city comes first and rank follows
     * percentage, so callers must match this order.
     */
    public RankListModel(String city, String percentage, String rank, String name, String gender, String profilepath,int i) {

        this.city = city;
        this.percentage = percentage;
        this.name = name;
        this.rank = rank;
        this.i = i;
        this.gender = gender;
        this.profilepath = profilepath;
    }

    /**
     * Each getString throws JSONException when its key is missing, so an object lacking any of the
     * four keys fails construction. gender, profilepath, examname and examid stay null here.
     */
    public RankListModel(JSONObject obj) throws JSONException {
        this.city = obj.getString("city");
        this.rank = obj.getString("rank");
        this.name = obj.getString("name");
        this.percentage = obj.getString("percentage");

    }

    public String getCity() {
        return city;
    }

    public String getExamid() {
        return examid;
    }

    public String getExamname() {
        return examname;
    }

    public String getGender() {
        return gender;
    }

    public int getI() {
        return i;
    }

    public String getName() {
        return name;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getProfilepath() {
        return profilepath;
    }

    public String getRank() {
        return rank;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    public void setExamname(String examname) {
        this.examname = examname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setI(int i) {
        this.i = i;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setProfilepath(String profilepath) {
        this.profilepath = profilepath;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
