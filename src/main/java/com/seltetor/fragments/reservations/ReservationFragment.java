/*
 * Asks for last name and confirmation number, fetches the reservation behind a progress dialog,
 * then saves the lookup and routes by the reservationTargetParameter argument. Each known target
 * opens a screen built from the reservation or from the saved lookup. An unknown or missing target
 * replaces the form with the reservation's text. For the concierge target, an extra button opens a
 * saved fallback link for guests without a reservation.
 */
package com.seltetor.fragments.reservations;

import android.widget.EditText;

import com.seltetor.R;
import com.seltetor.fragments.BaseFragment;
import com.seltetor.fragments.book.CustomPageLinkFragment;
import com.seltetor.fragments.concierge.ConciergeFragment;
import com.seltetor.fragments.concierge.TracNCareFragment;
import com.seltetor.fragments.digitalKey.DigitalKeyRequestAccessFragment;
import com.seltetor.models.ReservationDetail;
import com.seltetor.models.ReservationLookupData;
import com.seltetor.sdk.ReservationsAPI;
import com.seltetor.utils.Utils;
import com.seltetor.widgets.dialogs.Progresser;

/** Finds a reservation by last name and confirmation number, then goes on to reservationTargetParameter. */
public class ReservationFragment extends BaseFragment {
    @Override
    protected void build() {
        EditText lastName = field("last name"), number = field("confirmation number");
        button("Find reservation", v -> {
            String[] values = required(lastName, number);
            if (values == null) return;
            new ReservationsAPI(getActivity()).reservationRetrieval(values[0], values[1], "", then(reservation -> {
                Progresser.close();
                proceed((ReservationDetail) reservation);
            }));
            // Shown after the request starts; only the success callback here closes it.
            Progresser.show(getActivity(), getString(R.string.prompt_getting_data));
        });
        if ("concierge".equals(arg("reservationTargetParameter"))) {
            button("I have no reservation", v -> open(new CustomPageLinkFragment(-1, saved("CONCIERGE_NO_RESERVATION_LINK")), "Custom-From Link", null));
        }
    }

    /** Saves the reservation as the guest's lookup and opens the target's screen, or shows the reservation. */
    protected void proceed(ReservationDetail reservation) {
        // Saved before routing, because the TracNCare, concierge and digital-key screens read this
        // lookup when they build.
        Utils.saveSharePersistentObject(getActivity(), "RESERVATION_LOOKUP",
                new ReservationLookupData(reservation.getLastName(), reservation.getConfirmationNumber()));
        // String.valueOf turns a missing argument into "null", so that case reaches default
        // instead of throwing in the switch.
        switch (String.valueOf(arg("reservationTargetParameter"))) {
            case "expressCheckIn":
                open(new CustomPageLinkFragment(-1, reservation.getExpressCheckInLink()), "Custom-From Link", null);
                break;
            case "welcomePacket":
                // The saved base URL needs a query already, since the parameters begin with "&";
                // for example, number ABC and name Lee append
                // "&confirmationnumber=ABC&lastname=Lee&deviceType=android&deviceId=" plus the
                // saved registration id.
                open(new CustomPageLinkFragment(-1, saved("WELCOME_PACKET") + String.format("&confirmationnumber=%s&lastname=%s&deviceType=android&deviceId=%s",
                        reservation.getConfirmationNumber(), reservation.getLastName(), saved("registration_id"))), "Custom-From Link", null);
                break;
            case "book-services":
                // Type 7 matters only when the link is null, in which case CustomPageLinkFragment
                // falls to the weather page.
                open(new CustomPageLinkFragment(7, reservation.getBookServicesLink()), "Custom-From Link", null);
                break;
            case "trackNCare":
                open(TracNCareFragment.newInstance(), "TrackNCare", null);
                break;
            case "concierge":
                open(ConciergeFragment.newInstance(), "TrackNCare", null);
                break;
            case "digitalKey":
                open(new DigitalKeyRequestAccessFragment(), "Digital Key Request Access", null);
                break;
            default:
                // The form is cleared, so the reservation text stands alone.
                content.removeAllViews();
                text(reservation.toString());
        }
    }
}
