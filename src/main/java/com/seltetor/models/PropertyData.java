/*
 * One property's data as the server sends it, grouped into nested parts: configuration flags and
 * texts, contact information, links, and the room, amenity and offer listings. Nothing here sets
 * any field, so all come from deserialization. Parts or lists absent from the answer stay null.
 */
package com.seltetor.models;

import java.util.List;

public class PropertyData {
    private int id;
    private ConfigData configData;
    private Information information;
    private Links links;
    private List<Listing> rooms, amenities, offers;

    public int getId() { return id; }
    public ConfigData getConfigData() { return configData; }
    public Information getInformation() { return information; }
    public Links getLinks() { return links; }
    public List<Listing> getRooms() { return rooms; }
    public List<Listing> getAmenities() { return amenities; }
    public List<Listing> getOffers() { return offers; }

    /**
     * Display switches and texts of the property's configuration; booleans absent from the answer
     * read as false.
     */
    public static class ConfigData {
        private boolean displayRegistration, displayEmailConcierge, showListingsFilter, showAccommodationsShareButton;
        private String listingsDisclaimer, conciergeNoReservationLink, homeScreenBannerImage, homeScreenBannerLink;

        public boolean isDisplayRegistration() { return displayRegistration; }
        public boolean getDisplayEmailConcierge() { return displayEmailConcierge; }
        public boolean getShowListingsFilter() { return showListingsFilter; }
        public boolean getShowAccommodationsShareButton() { return showAccommodationsShareButton; }
        public String getListingsDisclaimer() { return listingsDisclaimer; }
        public String getConciergeNoReservationLink() { return conciergeNoReservationLink; }
        public String getHomeScreenBannerImage() { return homeScreenBannerImage; }
        public String getHomeScreenBannerLink() { return homeScreenBannerLink; }
    }

    public static class Information {
        private String name, address, city, state, phone, email, description;

        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getEmail() { return email; }
        public String getDescription() { return description; }

        /**
         * Fields are joined without null checks, so a missing part prints as the word null, e.g. a
         * missing state gives "Main St, Springfield, null".
         */
        @Override
        public String toString() { return name + "\n" + address + ", " + city + ", " + state + "\n" + phone; }
    }

    public static class Links {
        private String website;

        public String getWebsite() { return website; }
    }
}
