/*
 * Sends reservation and member requests: a guest lookup by last name, confirmation number and
 * e-mail, a member login, and the member's reservation list read with the stored MEMBER_TOKEN.
 */
package com.seltetor.sdk;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.seltetor.models.ReservationDetail;
import com.seltetor.utils.Utils;

import java.util.List;
import java.util.Map;

public class ReservationsAPI extends BaseAPI {
    public ReservationsAPI(Context context) { super(context); }

    public void reservationRetrieval(String lastName, String confirmationNumber, String email, DefaultHttpCallback callback) {
        call(client() + "reservation?lastName=" + enc(lastName) + "&confirmationNumber=" + enc(confirmationNumber) + "&email=" + enc(email),
                null, ReservationDetail.class, false, callback);
    }

    /** A member's login; the answer is a map that carries the member "token". */
    public void login(String email, String password, DefaultHttpCallback callback) {
        // Map.of rejects null keys and values, so email and password must both be non-null or this
        // throws before any request. Unlike the lookup, the path has no client() prefix.
        call("login", Map.of("email", email, "password", password), Map.class, false, callback);
    }

    public void memberReservations(DefaultHttpCallback callback) {
        // The anonymous TypeToken subclass keeps the List<ReservationDetail> element type, which a
        // plain Class cannot carry.
        call("member/reservations?token=" + enc(Utils.getSharePersistent(context, "MEMBER_TOKEN")), null,
                new TypeToken<List<ReservationDetail>>() { }.getType(), false, callback);
    }
}
