/*
 * Tests the Explore screens: listings with their filter, disclaimer and websites, event dates, an
 * empty listing, a news feed, and the location prompt that stops after a refusal and gives
 * distances once allowed. Each test starts on Explore.
 */
package com.seltetor;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.seltetor.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    /**
     * Runs before each test, so every one begins with the Explore list open.
     */
    @Before
    public void explore() {
        Host.start(null);
        click("Continue");
        click("Explore");
    }

    @Test
    public void listingsShowUnderTheirDisclaimerFilterAndOpenTheirWebsite() {
        shows("[Attractions]\n[Dining]\n[Events]");
        click("Attractions");
        // Only listings with a website are clickable and shown in brackets. The disclaimer follows
        // the list.
        shows("field filter: \n[Lighthouse Museum\nClimb the 88 steps.\n938 Whitehead St\n+1 305 555 0102]\n"
                + "Southernmost Point\nThe famous buoy.\nWhitehead St & South St\nListings come from local partners.");
        // Upper-case text still matches the lower-case buoy entry and hides the other listing.
        type("filter", "BUOY");
        assertFalse(screen().contains("Lighthouse"));
        // Clearing the filter brings back the full list.
        type("filter", "");
        click("Lighthouse Museum");
        // Tapping a listing with a website starts a view intent for that address.
        assertEquals("https://lighthouse.example", started().getDataString());
    }

    @Test
    public void eventsShowTheirDatesAndAnEmptyListingSaysSo() {
        click("Dining");
        // An empty category shows a notice rather than a blank list.
        shows("Nothing found.");
        main().popBackStack();
        click("Events");
        shows("Sunset festival\n2026-12-20\nMusic at Mallory Square.");
    }

    @Test
    public void aFeedShowsItsItemsAndOpensTheirLinks() {
        // Leaves Explore for home, where the news feed sits.
        main().popBackStack();
        settle();
        click("News");
        shows("[New spa menu\nTry the coconut scrub.]\n[Pool & bar\nLonger hours this winter.]");
        click("Pool & bar");
        shows("web: https://palms.example/news/pool");
    }

    @Test
    public void locationIsAskedUntilRefusedAndAllowedGivesDistances() {
        click("Attractions");
        shows("dialog: Use your location?");
        // Refusing is remembered, so returning to Attractions does not ask again.
        press(BUTTON_NEGATIVE);
        main().popBackStack();
        settle();
        click("Attractions");
        assertFalse(screen().contains("dialog: Use your location?"));
        // Clearing the activity's own preferences forgets the refusal, so the prompt returns.
        main().getPreferences(0).edit().clear().commit();
        main().popBackStack();
        settle();
        click("Attractions");
        shadowOf(main().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        press(BUTTON_POSITIVE);
        // With permission granted and accepted, each listing shows its distance.
        shows("+1 305 555 0102\n9185.6 km away");
    }
}
