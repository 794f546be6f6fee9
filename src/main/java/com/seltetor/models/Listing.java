package com.seltetor.models;

/** One row of a list the server sends: a place, an event, a room, an amenity, an offer or a feed item. */
public class Listing {
    private String name, date, description, address, phone, website;
    /**
     * These are Double so that missing coordinates stay null instead of becoming 0.
     */
    private Double latitude, longitude;

    public Listing(String name, String description, String website) {
        this.name = name;
        this.description = description;
        this.website = website;
    }

    public String getWebsite() { return website; }
    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }

    @Override
    public String toString() {
        // For example, name Spa with no date and description Open daily gives "Spa\nOpen daily".
        // Null or empty parts are skipped, and the website is never shown.
        StringBuilder text = new StringBuilder(name);
        for (String line : new String[]{date, description, address, phone}) {
            if (line != null && !line.isEmpty()) text.append('\n').append(line);
        }
        return text.toString();
    }
}
