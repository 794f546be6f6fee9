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
import com.seltetor.managers.DigitalKeys.DigitalKeysService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigitalKeyTest {
    @Test
    public void startLoadsTheDevicesKeysAndPreloadsTheHelpImage() throws InterruptedException {
        Host.start(null);
        navigate("/digitalKeyAdd");
        type("key code", "KEY-1002");
        click("Add key");
        DigitalKeysService.getInstance().getKeys().clear();
        Host.start(null);
        for (int i = 0; i < 100 && DigitalKeysService.getInstance().getKeys().isEmpty(); i++) {
            Thread.sleep(50);
            settle();
        }
        assertEquals("Room 112\nValid 2026-12-18 – 2026-12-19", DigitalKeysService.getInstance().getKeys().get(0).toString());
        String help = "http://localhost:8089/images/keyhelp.gif";
        for (int i = 0; i < 100 && DiskCacheUtils.findInCache(help, ImageLoader.getInstance().getDiskCache()) == null; i++) Thread.sleep(50);
        assertNotNull(DiskCacheUtils.findInCache(help, ImageLoader.getInstance().getDiskCache()));
    }

    @Test
    public void forcedLoginLeadsToTheReservationAndItsKeyOnceBluetoothAndLocationAllow() {
        Host.start(null);
        navigate("/digitalKey");
        type("e-mail", "ana@mail.example");
        type("password", "palms2026");
        click("Log in");
        type("last name", "Lopez");
        type("confirmation number", "SP1001");
        click("Find reservation");
        shows("dialog: Bluetooth must be turned on");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        navigate("/digitalKeyRequestAccess");
        shows("dialog: App does not have location permissions");
        shadowOf(main().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        navigate("/digitalKeyRequestAccess");
        shows("Your keys\nRoom 204\nValid 2026-12-12 – 2026-12-15");
    }

    @Test
    public void emailLookupListsTheGuestsKeysOrSaysNoneWasFound() {
        AppConfig.getInstance().setClientName("harbor");
        try {
            Host.start(null);
            navigate("/digitalKey");
            click("Find my keys");
            shows("Please enter e-mail.");
            type("e-mail", "nobody@mail.example");
            click("Find my keys");
            shows("dialog: Error | No reservation was found for a digital key.");
            type("e-mail", "ana@mail.example");
            click("Find my keys");
            shows("Your keys\nRoom 3\nValid 2027-01-03 – 2027-01-05");
        } finally {
            AppConfig.getInstance().setClientName(null);
        }
    }

    @Test
    public void addingAKeyRefusesEmptyAndUnknownCodes() {
        Host.start(null);
        navigate("/digitalKeyAdd");
        click("Add key");
        shows("Please enter key code.");
        type("key code", "KEY-0000");
        click("Add key");
        shows("dialog: Error | No reservation was found for a digital key.");
    }
}
