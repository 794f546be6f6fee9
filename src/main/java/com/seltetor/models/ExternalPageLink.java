/*
 * Answer of AppComponentsAPI's cached links call: one link string per external page, read-only.
 */
package com.seltetor.models;

public class ExternalPageLink {
    private String welcomePacket, registration, golf, weather;

    public String getWelcomePacket() { return welcomePacket; }
    public String getRegistration() { return registration; }
    public String getGolf() { return golf; }
    public String getWeather() { return weather; }
}
