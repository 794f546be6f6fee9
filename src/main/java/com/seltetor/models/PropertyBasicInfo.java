/*
 * A property's name, address parts and coordinates, read-only; nothing here sets them, so
 * deserialization fills them.
 */
package com.seltetor.models;

public class PropertyBasicInfo {
    private String name, address, city, state;
    private double latitude, longitude;

    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
