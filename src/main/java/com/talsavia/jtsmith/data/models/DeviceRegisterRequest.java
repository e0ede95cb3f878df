/*
 * Holder of the three registration values, set once in the constructor and only read back
 * afterwards.
 */
package com.talsavia.jtsmith.data.models;

/**
 * Input of the device registration. APIInteractor builds the JSON body from the getters; this
 * object is never serialized as a whole.
 */
public class DeviceRegisterRequest {

    /**
     * No setters exist, so an instance never changes after it is built.
     */
    private String deviceId;
    private String notificationToken;
    /**
     * Primitive int, so it can never be null and always holds whatever id the caller passed.
     */
    private int showID;

    public DeviceRegisterRequest(String deviceId, String notificationToken, int showID) {
        this.deviceId = deviceId;
        this.notificationToken = notificationToken;
        this.showID = showID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public int getShowID() {
        return showID;
    }
}
