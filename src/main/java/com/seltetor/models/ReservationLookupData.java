/*
 * Immutable pair of last name and confirmation number, both set once in the constructor and only
 * read afterwards.
 */
package com.seltetor.models;

public class ReservationLookupData {
    private final String lastName, confirmationNumber;

    public ReservationLookupData(String lastName, String confirmationNumber) {
        this.lastName = lastName;
        this.confirmationNumber = confirmationNumber;
    }

    public String getLastName() { return lastName; }
    public String getConfirmationNumber() { return confirmationNumber; }
}
