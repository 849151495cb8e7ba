/*
 * Carries one announcement as plain public fields: identifiers, text, links, validity bounds and
 * the creator's name, plus a nested community reference and an array of attachment records. Every
 * value except CardType is a String, so dates, priority and the new flag are kept as text, and
 * nothing here parses or checks them. The accessors only read or assign fields, and because the
 * fields are public, code can also bypass the accessors and see the same state.
 */
package com.evdavia.main.models;

public class AnnouncementResponse {

    public String ID;
    public String URL;
    public String isnew;
    public String title;
    public String description;
    public String priority;
    public String thumbnail;
    public String contentURL;
    /**
     * A primitive int, so if it is never assigned it reads as 0, while every String field here
     * reads as null.
     */
    public int CardType;
    /**
     * Kept as raw text alongside validtill; nothing here orders or range-checks the two bounds
     * against each other.
     */
    public String validfrom;
    public String createdByName;
    public String validtill;
    /**
     * Refers to the Community class nested below, which is a different class from the Community
     * nested in CourseBookResponse even though both share the simple name.
     */
    public Community community;
    /**
     * An array rather than a list; it stays null until it is set, so code that iterates over it
     * needs a null check, and an empty array means there are no attachments.
     */
    public Attachments[] attachments;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getContentURL() {
        return contentURL;
    }

    public void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }

    public int getCardType() {
        return CardType;
    }

    public void setCardType(int CardType) {
        this.CardType = CardType;
    }

    public String getValidfrom() {
        return validfrom;
    }

    public void setValidfrom(String validfrom) {
        this.validfrom = validfrom;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getValidtill() {
        return validtill;
    }

    public void setValidtill(String validtill) {
        this.validtill = validtill;
    }

    public AnnouncementResponse.Community getCommunity() {
        return community;
    }

    public void setCommunity(AnnouncementResponse.Community community) {
        this.community = community;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes what this
     * object holds.
     */
    public AnnouncementResponse.Attachments[] getAttachments() {
        return attachments;
    }

    public void setAttachments(AnnouncementResponse.Attachments[] attachments) {
        this.attachments = attachments;
    }

    /**
     * One attachment entry with its identifier, name, size, type and location, all as text; size
     * is a String, so a value such as "2048" must be parsed before any arithmetic.
     */
    public static class Attachments {

        public String ID;
        public String name;
        public String size;
        public String type;
        public String URI;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getURI() {
            return URI;
        }

        public void setURI(String URI) {
            this.URI = URI;
        }
    }

    /**
     * A minimal reference to the community that an announcement belongs to, holding only its
     * identifier and name.
     */
    public static class Community {

        public String ID;
        public String name;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
