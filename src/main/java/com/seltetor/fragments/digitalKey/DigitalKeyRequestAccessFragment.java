package com.seltetor.fragments.digitalKey;

import com.seltetor.models.ReservationLookupData;
import com.seltetor.utils.Utils;

import java.util.Map;

/** Requests a key for the saved reservation, once Bluetooth and location allow digital keys. */
public class DigitalKeyRequestAccessFragment extends DigitalKeyAddFragment {
    @Override
    protected void build() {
        ReservationLookupData lookup = Utils.GetExistingReservationLookup(getActivity());
        // The lookup is tested first, so the Bluetooth and location check runs only when a
        // reservation is saved.
        if (lookup != null && main().checkDigitalKeyConstraints()) {
            // There is no form; the request goes out as soon as the screen builds.
            request(Map.of("lastName", lookup.getLastName(), "confirmationNumber", lookup.getConfirmationNumber()));
        } else {
            text("Digital keys need Bluetooth, location and your reservation.");
        }
    }
}
