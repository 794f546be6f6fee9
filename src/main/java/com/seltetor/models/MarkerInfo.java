package com.seltetor.models;

/** A place to mark on a map. */
public class MarkerInfo {
    private String title;
    /**
     * These are primitive, so missing coordinates read as 0.
     */
    private double latitude, longitude;

    public String getTitle() { return title; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
