/*
 * Holds the content of one push notification: title and message, several IDs (community, lm, le,
 * entity), entity and element types, the action and type, icon and sound values, two file-exists
 * flags, a notification ID and a person name. One constructor sets every field but PersonName, and
 * getters and setters follow. The class is Serializable and has no no-argument constructor, so
 * code that builds it must pass all sixteen values.
 */
package com.evdavia.main.models;

import java.io.Serializable;

public class PushNotificationResponse implements Serializable{
    public String title;
    public String message;
    public String communityId;
    public String lmId;
    public String leId;
    public String entityId;
    public String entityType;
    public String elementType;
    public String action;
    public String type;
    public String largeIcon;
    public String smallIcon;
    public String sound;
    public boolean isFileExists;
    public boolean encFileExists;
    public int notificationID;
    /**
     * Not set by the constructor and has no getter or setter, so it stays null unless written
     * directly as a public field.
     */
    public String PersonName;



    /**
     * Twelve of the sixteen parameters are Strings, and their order (elementType, smallIcon,
     * largeIcon, type, action, sound, entityType) differs from the field order, so swapping two
     * String arguments compiles and silently stores values in the wrong fields.
     */
    public PushNotificationResponse(String title, String message,
                                    String communityId, String lmId, String leId, String entityId,
                                    String elementType, String smallIcon, String largeIcon,
                                    String type, String action, String sound, String entityType,
                                    boolean isFileExists, boolean encFileExists, int notificationID) {
        this.title = title;
        this.message = message;
        this.communityId = communityId;
        this.lmId = lmId;
        this.leId = leId;
        this.entityId = entityId;
        this.elementType = elementType;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.type = type;
        this.action = action;
        this.sound = sound;
        this.entityType = entityType;
        // The two boolean flags are stored as given; nothing here checks whether any file exists.
        this.isFileExists=isFileExists;
        this.encFileExists=encFileExists;
        this.notificationID = notificationID;
    }

    public String getAction() {
        return action;
    }
    public String getCommunityId() {
        return communityId;
    }
    public String getElementType() {
        return elementType;
    }
    /**
     * Getter and setter names use ID (getEntityID, getLeID, getLmID) while the fields end in Id,
     * so tools that match accessors to fields by name see different property names.
     */
    public String getEntityID() {
        return entityId;
    }
    public String getEntityType() {
        return entityType;
    }
    public String getLargeIcon() {
        return largeIcon;
    }

    public String getLeID() {
        return leId;
    }

    public String getLmID() {
        return lmId;
    }

    public String getMessage() {
        return message;
    }

    public int getNotificationID() {
        return notificationID;
    }
    public boolean isEncFileExists() {
        return encFileExists;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getSound() {
        return sound;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Shares its name with the field isFileExists; the setter is setFileExists, not
     * setIsFileExists.
     */
    public boolean isFileExists() {
        return isFileExists;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public void setEncFileExists(boolean encFileExists) {
        this.encFileExists = encFileExists;
    }

    public void setEntityID(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    /**
     * The parameter name differs from the field, so no this qualifier is needed.
     */
    public void setFileExists(boolean fileExists) {
        isFileExists = fileExists;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setLeID(String leId) {
        this.leId = leId;
    }

    public void setLmID(String lmId) {
        this.lmId = lmId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationID(int notificationID) {
        this.notificationID = notificationID;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
