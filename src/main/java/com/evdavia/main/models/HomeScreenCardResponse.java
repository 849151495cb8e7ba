/*
 * Holds one card as twelve public fields, each with a getter and a setter that return or store it
 * unchanged. Nothing validates values, so ints start at 0 and Strings at null until set.
 */
package com.evdavia.main.models;

/*
 * HomeScreen card response model
 * */

public class HomeScreenCardResponse {

    public int cardid;
    public String title;
    public String description;
    public String actionurl;
    public String actionname;
    /**
     * startdate and enddate are plain text. Nothing parses them or checks that enddate falls after
     * startdate.
     */
    public String startdate;
    public String enddate;
    public String sourcesystem;
    /**
     * sourceentityid is an int kept beside the text sourcesystem, and the two are set separately.
     */
    public int sourceentityid;
    public String category;
    public String status;
    /**
     * Defaults to 0, so cards never given a sequence all share 0 and tie if ordered by this field.
     */
    public int displaysequence;


    public int getCardid() {
        return cardid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionurl() {
        return actionurl;
    }

    public String getActionname() {
        return actionname;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getSourcesystem() {
        return sourcesystem;
    }

    public int getSourceentityid() {
        return sourceentityid;
    }

    public String getCategory() {
        return category;
    }

    public String getStatus() {
        return status;
    }

    public int getDisplaysequence() {
        return displaysequence;
    }


    /**
     * Every setter here uses this. because its parameter has the field's own name. Without it, the
     * assignment would target the parameter and the field would keep its old value.
     */
    public void setCardid(int cardid) {
        this.cardid = cardid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActionurl(String actionurl) {
        this.actionurl = actionurl;
    }

    public void setActionname(String actionname) {
        this.actionname = actionname;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setSourcesystem(String sourcesystem) {
        this.sourcesystem = sourcesystem;
    }

    public void setSourceentityid(int sourceentityid) {
        this.sourceentityid = sourceentityid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDisplaysequence(int displaysequence) {
        this.displaysequence = displaysequence;
    }
}
