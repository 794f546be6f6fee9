/*
 * Answer type of the devicetoken call, holding the device token.
 */
package com.seltetor.models;

public class DeviceToken {
    private String deviceToken;

    public String getDeviceToken() { return deviceToken; }
}
