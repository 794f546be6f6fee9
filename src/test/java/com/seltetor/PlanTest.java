/*
 * Robolectric tests of two planning screens: the itinerary, where an entry is added after its
 * introduction and then removed through a confirming dialog, and the packing list, where a ticked
 * item must stay ticked. Each test calls Host.start again between writing and reading, so it
 * checks what is found after that call.
 */
package com.seltetor;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.seltetor.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanTest {
    @Test
    public void theItineraryStartsWithItsIntroductionKeepsEntriesAndRemovesThem() {
        Host.start(null);
        navigate("/plan");
        click("My itinerary");
        click("Start my itinerary");
        type("what", "Snorkel tour");
        type("when", "Mon 9:00");
        click("Add");
        Host.start(null);
        navigate("/my-itinerary");
        // The entry is clicked by its time and its text, joined by two spaces.
        click("Mon 9:00  Snorkel tour");
        press(BUTTON_POSITIVE);
        assertFalse(screen().contains("Snorkel"));
    }

    @Test
    public void thePackingListKeepsItsTickedItems() {
        Host.start(null);
        navigate("/packing-list");
        type("item", "Sunscreen");
        click("Add");
        click("Sunscreen");
        Host.start(null);
        navigate("/packing-list");
        shows("[x] Sunscreen");
    }
}
