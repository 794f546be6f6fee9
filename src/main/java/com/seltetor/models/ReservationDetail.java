/*
 * One reservation with its own links for express check-in, services, TracNCare and concierge.
 * toString puts the guest name, the confirmation number, the arrival and departure dates, and the
 * room type on four lines.
 */
package com.seltetor.models;

public class ReservationDetail {
    private String guestName, lastName, confirmationNumber, arrivalDate, departureDate, roomType;
    private String expressCheckInLink, bookServicesLink, tracNCareLink, conciergeLink;

    public String getLastName() { return lastName; }
    public String getConfirmationNumber() { return confirmationNumber; }
    public String getExpressCheckInLink() { return expressCheckInLink; }
    public String getBookServicesLink() { return bookServicesLink; }
    public String getTracNCareLink() { return tracNCareLink; }
    public String getConciergeLink() { return conciergeLink; }

    @Override
    public String toString() {
        return guestName + "\nConfirmation " + confirmationNumber + "\n" + arrivalDate + " – " + departureDate + "\n" + roomType;
    }
}
