/*
 * Fetches the saved reservation again by last name and confirmation number, then loads the page
 * that link() picks from it; subclasses change only link.
 */
package com.seltetor.fragments.concierge;

import com.seltetor.fragments.WebFragment;
import com.seltetor.models.ReservationDetail;
import com.seltetor.models.ReservationLookupData;
import com.seltetor.sdk.ReservationsAPI;
import com.seltetor.utils.Utils;

/** The saved reservation's Trac'n'Care page. */
public class TracNCareFragment extends WebFragment {
    public static TracNCareFragment newInstance() { return new TracNCareFragment(); }

    protected String link(ReservationDetail reservation) { return reservation.getTracNCareLink(); }

    @Override
    protected void build() {
        // Precondition: a reservation lookup must already be saved, as ReservationFragment.proceed
        // does before opening this screen.
        ReservationLookupData lookup = Utils.GetExistingReservationLookup(getActivity());
        new ReservationsAPI(getActivity()).reservationRetrieval(lookup.getLastName(), lookup.getConfirmationNumber(), "",
                then(reservation -> load(link((ReservationDetail) reservation))));
    }
}
