/*
 * Robolectric tests of the hotel's property screens against fixed data: hotel info and its
 * listings, accommodations and their share text, details and offers, the contact actions, the
 * call-now dialog, per-channel sharing and the map. The @Before method starts the host and taps
 * Continue, so every test begins past that screen. Checks read either the rendered text through
 * shows or the intent that was last started through started.
 */
package com.seltetor;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.seltetor.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;

import com.seltetor.fragments.MainActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropertyTest {
    @Before
    public void home() {
        Host.start(null);
        click("Continue");
    }

    @Test
    public void hotelInfoShowsDescriptionAddressComponentListingsAndMenu() {
        click("Hotel info");
        // The text runs through the description, name, address and phone, then the Front desk
        // component with its text and phone. Bracketed names are entries that can then be clicked
        // by that name, as Amenities is below.
        shows("All about your stay.\nSunset Palms Resort\n1 Ocean Drive, Key West, FL\n+1 305 555 0101\n"
                + "Front desk\nOpen day and night.\n+1 305 555 0100\n[Rooms]\n[Amenities]\n[Offers]\n[Contact]");
        click("Amenities");
        shows("Pool\nOpen 7 am to 10 pm.");
    }

    @Test
    public void accommodationsShareTheirRooms() {
        navigate("/accommodations");
        shows("Ocean King\nA king bed and a balcony over the sea.");
        click("Share");
        // The started intent carries the actual send intent in EXTRA_INTENT, and only the start of
        // that intent's text is checked.
        assertTrue(started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("Rooms at Sunset Palms Resort: Ocean King."));
    }

    @Test
    public void detailsAndOffersShowTheirDataAndAnOfferOpensItsPage() {
        navigate("/details");
        shows("A quiet beach resort");
        navigate("/special-offers");
        click("Winter escape");
        shows("web: https://palms.example/offers/winter");
    }

    @Test
    public void contactCallsAfterConfirmingMailsBrowsesAndDirects() {
        navigate("/contact-hotel");
        // Call first asks for confirmation, and the tel: intent is checked only after the positive
        // button is pressed.
        click("Call");
        shows("dialog: Call the hotel? | +1 305 555 0101");
        press(BUTTON_POSITIVE);
        assertEquals("tel:+1 305 555 0101", started().getDataString());
        click("E-mail");
        assertEquals("mailto:stay@palms.example", started().getDataString());
        click("Website");
        assertEquals("https://palms.example", started().getDataString());
        click("Directions");
        // The geo query joins the address parts with bare commas, unlike the ", " shown on the
        // hotel info screen, and puts the hotel name in parentheses.
        assertEquals("geo:0,0?q=1 Ocean Drive,Key West,FL(Sunset Palms Resort)", started().getDataString());
    }

    @Test
    public void callNowConfirmsThePropertyPhone() {
        click("Call");
        shows("dialog: Call the hotel? | +1 305 555 0101");
    }

    @Test
    public void shareOffersEachChannelItsOwnText() {
        // A fake Twitter activity is registered for plain-text sends, so the chooser gets a
        // labeled intent for that channel.
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "Composer";
        shadowOf(main().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        navigate("/share");
        Intent chooser = started();
        assertEquals("Sunset Palms Resort", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        LabeledIntent tweet = (LabeledIntent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("Discover Sunset Palms Resort in Key West. https://palms.example", tweet.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mapOpensTheAddressOnceTheBasicInfoHasArrived() throws Exception {
        // The private property field of MainActivity is set to null through reflection, so /map
        // finds no basic info and shows its waiting message. /local-map is then still expected to
        // start a geo intent for the street address.
        Field property = MainActivity.class.getDeclaredField("property");
        property.setAccessible(true);
        property.set(main(), null);
        navigate("/map");
        shows("The hotel's information is not available yet.");
        navigate("/local-map");
        assertTrue(started().getDataString().startsWith("geo:0,0?q=1 Ocean Drive"));
    }
}
