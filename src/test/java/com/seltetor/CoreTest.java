/*
 * Tests the app's start against the stub server: first-start welcome and saved property, a later
 * start's banner, no network, multi-property selection, the sliding menu, and back handling. Each
 * test starts MainActivity through Host and checks the text screen dump that Host builds.
 */
package com.seltetor;

import static com.seltetor.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.seltetor.config.AppConfig;
import com.seltetor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    @Test
    public void firstStartWelcomesSavesThePropertyThenHomeShowsTheConfig() {
        Host.start(null);
        // On the first start, the welcome appears and the device token and property phone are
        // already stored.
        shows("Welcome to Sunset Palms Resort");
        assertTrue(Utils.getSharePersistent(context(), "DEVICE_TOKEN").startsWith("dt-"));
        assertEquals("+1 305 555 0101", Utils.getSharePersistent(context(), "PROPERTY_PHONE"));
        click("Continue");
        shows("Sunset Palms Resort\nHome\n");
        shows("[Spa]\n[News]\n[Our blog]\n[Book]\n[Call]\n[Map]");
        // Checks that the title bar background takes its colour from the loaded config.
        assertEquals(0xFFCDE7F5, ((ColorDrawable) main().findViewById(R.id.widget_title_bar_container).getBackground()).getColor());
    }

    @Test
    public void laterStartGoesHomeWithTheBanner() {
        Host.start(null);
        // The second start runs after the first has saved its state, so it skips the welcome and
        // goes straight home.
        Host.start(null);
        shows("Sunset Palms Resort\nHome\n");
        // The banner has no text, so it is found by content description.
        find(v -> "Banner".equals(String.valueOf(v.getContentDescription()))).performClick();
        settle();
        shows("web: https://palms.example/winter");
    }

    @Test
    public void startWithoutNetworkOnlySaysSo() {
        // With no active network, the start stops at a dialog and saves no device token.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.start(null);
        shows("dialog: No Internet connection");
        assertNull(Utils.getSharePersistent(context(), "DEVICE_TOKEN"));
    }

    @Test
    public void multiPropertyStartListsHotelsAndOpensThePickedOnesHomeOrBooking() {
        multi(() -> {
            Host.start(null);
            click("Harbor Light Inn\nPortland");
            // Picking a hotel switches the client name, which later requests use.
            assertEquals("harbor", AppConfig.getInstance().getClientName());
            shows("Harbor Light Inn\nHome\n");
            // Going back returns to the hotel list, where each hotel also offers booking.
            main().popBackStack();
            settle();
            click("Book Sunset Palms Resort");
            shows("web: https://book.palms.example/rooms\nBooking");
        });
    }

    @Test
    public void menuButtonOpensAndClosesTheSlidingMenu() {
        Host.start(null);
        click("Menu");
        // Logged out, with registration on and notifications unchecked.
        shows("[Log in]\n[Register]\n[ ] Notifications");
        click("Notifications");
        assertTrue(Utils.getSharePersistentBoolean(context(), "NOTIFICATION"));
        // A second press of Menu closes it, and its items leave the screen.
        click("Menu");
        assertFalse(screen().contains("Notifications"));
    }

    @Test
    public void backStepsBackThenWarnsThenLeaves() {
        Host.start(null);
        click("Continue");
        click("Explore");
        // The first back pops the Explore screen.
        main().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        settle();
        shows("[Hotel info]");
        main().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // At the root, a back press only warns with a toast.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main().isFinishing());
        // A press soon after the warning finishes the activity.
        main().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main().isFinishing());
    }
}
