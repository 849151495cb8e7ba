package com.evdavia.main.models;

/*
 * One tournament prize: its name, image URL and description.
 */
public class PrizeViewModelClass {
    public String awardName;
    public String awardImage;
    public String description;

    public PrizeViewModelClass(String awardName, String awardImage, String description) {
        this.awardName = awardName;
        this.awardImage = awardImage;
        this.description = description;
    }

    public String getAwardName() { return awardName; }
    public String getAwardImage() { return awardImage; }
    public String getDescription() { return description; }
}
