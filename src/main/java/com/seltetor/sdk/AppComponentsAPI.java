/*
 * Builds paths under the client name prefix and sends each through BaseAPI.call with no body, so
 * each is a GET. Only the links call is cached, so repeat calls answer from memory. Listings are
 * read as a List of Listing, while custom pages and feeds come back as raw text.
 */
package com.seltetor.sdk;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.seltetor.models.ExternalPageLink;
import com.seltetor.models.Listing;

import java.util.List;

public class AppComponentsAPI extends BaseAPI {
    public AppComponentsAPI(Context context) { super(context); }

    public void externalPageLinksWithCache(DefaultHttpCallback callback) {
        call(client() + "links", null, ExternalPageLink.class, true, callback);
    }

    /** The listings of an app component, or with "events" the area's events. */
    public void listings(String component, DefaultHttpCallback callback) {
        call(client() + component, null, new TypeToken<List<Listing>>() { }.getType(), false, callback);
    }

    public void customPage(int id, DefaultHttpCallback callback) { call(client() + "pages/" + id, null, String.class, false, callback); }

    public void feed(int id, DefaultHttpCallback callback) { call(client() + "feeds/" + id, null, String.class, false, callback); }
}
