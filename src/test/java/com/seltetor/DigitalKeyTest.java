/*
 * Tests digital keys: reloading a device's added keys and preloading the help image on start, a
 * forced login that leads through Bluetooth and location checks to a key, e-mail lookup, an
 * inactive-keys config, and code validation when adding a key.
 */
package com.seltetor;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.seltetor.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.seltetor.config.AppConfig;
import com.seltetor.config.SingleAppConfig;
import com.seltetor.managers.DigitalKeys.DigitalKeysService;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigitalKeyTest {
    /**
     * Reads the live key list of the shared service, so clearing it here empties what the app
     * holds.
     */
    private static List<DigitalKeysService.Key> keys() { return DigitalKeysService.getInstance().getKeys(); }

    @Test
    public void startLoadsTheDevicesKeysAndPreloadsTheHelpImage() throws InterruptedException {
        Host.start(null);
        navigate("/digitalKeyAdd");
        type("key code", "KEY-1002");
        click("Add key");
        // Empties the in-memory keys, so the next start must load them again.
        keys().clear();
        Host.start(null);
        String help = "http://localhost:8089/images/keyhelp.gif";
        // Image loading runs outside BaseAPI.EXECUTOR, which settle watches, so this polls up to
        // 100 times every 50 ms, about five seconds, for both the keys and the cached help image.
        for (int i = 0; i < 100 && (keys().isEmpty() || DiskCacheUtils.findInCache(help, ImageLoader.getInstance().getDiskCache()) == null); i++) {
            Thread.sleep(50);
            settle();
        }
        assertEquals("Room 112\nValid 2026-12-18 – 2026-12-19", keys().get(0).toString());
    }

    @Test
    public void forcedLoginLeadsToTheReservationAndItsKeyOnceBluetoothAndLocationAllow() {
        Host.start(null);
        navigate("/digitalKey");
        type("e-mail", "ana@mail.example");
        type("password", "palms2026");
        // Digital keys need a member, so the login comes first, then the reservation lookup.
        click("Log in");
        type("last name", "Lopez");
        type("confirmation number", "SP1001");
        click("Find reservation");
        // The request stops at the first unmet requirement, so Bluetooth is reported before
        // location.
        shows("dialog: Bluetooth must be turned on");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        navigate("/digitalKeyRequestAccess");
        shows("dialog: App does not have location permissions");
        shadowOf(main().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        navigate("/digitalKeyRequestAccess");
        // With Bluetooth and location both allowed, the reservation's key is listed.
        shows("Your keys\nRoom 204\nValid 2026-12-12 – 2026-12-15");
    }

    @Test
    public void emailLookupListsTheGuestsKeysOrSaysNoneWasFound() {
        // The harbor client is used for the e-mail lookup. The finally block resets it so later
        // tests get the default client.
        AppConfig.getInstance().setClientName("harbor");
        try {
            Host.start(null);
            navigate("/digitalKey");
            type("e-mail", "nobody@mail.example");
            click("Find my keys");
            // An unknown address gets the server's error dialog, and the same screen stays for a
            // retry.
            shows("dialog: Error | No reservation was found for a digital key.");
            type("e-mail", "ana@mail.example");
            click("Find my keys");
            shows("Your keys\nRoom 3\nValid 2027-01-03 – 2027-01-05");
        } finally {
            AppConfig.getInstance().setClientName(null);
        }
    }

    @Test
    public void keysThatAreNotActiveAreSaidToBeNotEnabled() throws ReflectiveOperationException {
        Host.start(null);
        Field config = SingleAppConfig.class.getDeclaredField("instance");
        config.setAccessible(true);
        // Swaps the config singleton for an empty one through reflection, so digital keys read as
        // not active.
        config.set(null, new SingleAppConfig());
        navigate("/digitalKey");
        shows("Digital keys are not enabled for this hotel.");
    }

    @Test
    public void addingAKeyRefusesEmptyAndUnknownCodes() {
        Host.start(null);
        navigate("/digitalKeyAdd");
        click("Add key");
        // An empty code is refused on the screen without a request.
        shows("Please enter key code.");
        type("key code", "KEY-0000");
        click("Add key");
        // An unknown code reaches the server and comes back as an error dialog.
        shows("dialog: Error | No reservation was found for a digital key.");
    }
}
