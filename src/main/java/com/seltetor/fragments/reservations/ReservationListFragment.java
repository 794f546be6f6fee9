package com.seltetor.fragments.reservations;

import com.seltetor.models.ReservationDetail;
import com.seltetor.sdk.ReservationsAPI;

import java.util.List;

/** The logged-in member's reservations; picking one goes on as a lookup does. */
public class ReservationListFragment extends ReservationFragment {
    @Override
    protected void build() {
        // The answer is cast to a list, so the member reservations call must deliver a List of
        // ReservationDetail.
        new ReservationsAPI(getActivity()).memberReservations(then(reservations -> {
            // An empty list adds the notice, and rows still runs with nothing to add.
            if (((List<?>) reservations).isEmpty()) text("You have no reservations.");
            rows((List<ReservationDetail>) reservations, this::proceed);
        }));
    }
}
