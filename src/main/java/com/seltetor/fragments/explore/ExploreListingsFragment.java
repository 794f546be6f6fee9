/*
 * Fetches a component's listings and draws them under an optional filter field, redrawing on each
 * keystroke and again once a location is known. header records how many views precede the list, so
 * show can remove and redraw only the list part. When some listing has coordinates and fine
 * location permission is not granted, MainActivity shows its location dialog. That dialog reports
 * back through requestLocation.
 */
package com.seltetor.fragments.explore;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.seltetor.fragments.BaseFragment;
import com.seltetor.fragments.utility.LocationRequestFragment;
import com.seltetor.models.Listing;
import com.seltetor.models.MenuItem;
import com.seltetor.sdk.AppComponentsAPI;
import com.seltetor.utils.StringUtils;
import com.seltetor.utils.Utils;

import java.util.List;
import java.util.Locale;

/** The listings of the menu item's app component: filtered as the guest types, with distances once a location is known. */
public class ExploreListingsFragment extends BaseFragment implements LocationRequestFragment.LocationRequestListener {
    private List<Listing> listings;
    private Location here;
    private String filter = "";
    /**
     * Count of content children above the listing rows: 1 when the filter field is shown, 0
     * without it.
     */
    private int header;

    protected String component() {
        // Needs a MenuItem argument; for example, target component type 12 gives the path
        // "listings/12".
        return "listings/" + ((MenuItem) getArguments().getSerializable("MenuItem")).getTargetMobileAppComponentTypeId();
    }

    @Override
    protected void build() {
        if (Utils.getSharePersistentBoolean(getActivity(), "SHOW_LISTINGS_FILTER")) {
            field("filter").addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                public void afterTextChanged(Editable s) {
                    filter = s.toString();
                    show();
                }
            });
        }
        // Taken after the optional filter field is added, so every redraw keeps that field.
        header = content.getChildCount();
        new AppComponentsAPI(getActivity()).listings(component(), then(result -> {
            listings = (List<Listing>) result;
            show();
            // The list is drawn before location is asked for; distances appear only when
            // requestLocation redraws.
            if (listings.stream().anyMatch(listing -> listing.getLatitude() != null) && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                main().showRequestLocationDialog(this);
            }
        }));
    }

    private void show() {
        // Removes everything after the header, including an earlier "Nothing found." line and
        // disclaimer.
        content.removeViews(header, content.getChildCount() - header);
        for (Listing listing : listings) {
            // A listing is kept when its toString contains the filter text, ignoring case.
            if (!StringUtils.containsIgnoreCase(listing.toString(), filter)) continue;
            String distance = "";
            if (here != null && listing.getLatitude() != null) {
                float[] meters = new float[1];
                Location.distanceBetween(here.getLatitude(), here.getLongitude(), listing.getLatitude(), listing.getLongitude(), meters);
                // For example, 2345 metres shows as "2.3 km away" on a new line; Locale.ENGLISH
                // keeps a decimal point in every locale.
                distance = String.format(Locale.ENGLISH, "\n%.1f km away", meters[0] / 1000);
            }
            if (listing.getWebsite() == null) text(listing + distance);
            else text(listing + distance).setOnClickListener(v -> Utils.goToWebsite(getActivity(), listing.getWebsite()));
        }
        // True only when no listing row was added, either because none passed the filter or none
        // arrived.
        if (content.getChildCount() == header) text("Nothing found.");
        String disclaimer = saved("LISTINGS_DISCLAIMER");
        if (!StringUtils.isEmpty(disclaimer)) text(disclaimer);
    }

    @Override
    public void requestLocation() {
        here = main().getCurrentLocation();
        show();
    }
}
