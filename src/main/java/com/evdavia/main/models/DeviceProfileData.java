/*
 * Carries a user and device identifiers; sourcetype is set to "ANDROID" by both its initialiser
 * and the only constructor, whatever devicePlatform holds.
 */
package com.evdavia.main.models;

public class DeviceProfileData {
    public String user;
    public String devicePlatform;
    public String deviceID;
    public String deviceTokenID;
    public String sourcetype="ANDROID";

    public DeviceProfileData(String user, String devicePlatform, String deviceID, String deviceTokenID) {
        this.user = user;
        this.devicePlatform = devicePlatform;
        this.deviceID = deviceID;
        this.deviceTokenID = deviceTokenID;
        this.sourcetype = "ANDROID";
    }
}
