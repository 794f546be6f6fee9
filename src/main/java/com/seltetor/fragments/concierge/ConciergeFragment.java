/*
 * Reuses TracNCareFragment's fetch-and-load flow but, through the link override, loads the
 * reservation's concierge link instead. When the saved flag DISPLAY_EMAIL_CONCIERGE is true, it
 * also adds a button that fetches the property data and opens a mail app addressed to the hotel.
 */
package com.seltetor.fragments.concierge;

import com.seltetor.models.PropertyData;
import com.seltetor.models.ReservationDetail;
import com.seltetor.sdk.PropertyAPI;
import com.seltetor.utils.Utils;

/** The saved reservation's concierge page, and e-mail to the hotel where the hotel offers it. */
public class ConciergeFragment extends TracNCareFragment {
    public static ConciergeFragment newInstance() { return new ConciergeFragment(); }

    @Override
    protected String link(ReservationDetail reservation) { return reservation.getConciergeLink(); }

    @Override
    protected void build() {
        // super.build only starts the reservation request, so the button is added while the page
        // is still loading.
        super.build();
        if (Utils.getSharePersistentBoolean(getActivity(), "DISPLAY_EMAIL_CONCIERGE")) {
            button("E-mail the hotel", v -> new PropertyAPI(getActivity()).dataWithCache(
                    then(property -> mail(((PropertyData) property).getInformation().getEmail()))));
        }
    }
}
