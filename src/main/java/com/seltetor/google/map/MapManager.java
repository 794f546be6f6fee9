/*
 * Opens only the first marker in whichever app handles geo: URIs; a null or empty list does
 * nothing.
 */
package com.seltetor.google.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.seltetor.models.MarkerInfo;

import java.util.List;
import java.util.Locale;

/** Shows places on the device's map app. */
public class MapManager {
    private final Activity activity;

    public MapManager(Activity activity) { this.activity = activity; }

    public void setUpMapIfNeeded(List<MarkerInfo> markers) {
        if (markers == null || markers.isEmpty()) return;
        MarkerInfo marker = markers.get(0);
        // Locale.ENGLISH keeps a dot in %f, e.g. 48.5 gives 48.500000, not 48,500000.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f(%s)",
                marker.getLatitude(), marker.getLongitude(), marker.getTitle()))));
    }
}
