package com.seltetor;

import static com.seltetor.Host.click;
import static com.seltetor.Host.context;
import static com.seltetor.Host.main;
import static com.seltetor.Host.screen;
import static com.seltetor.Host.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.seltetor.config.AppConfig;
import com.seltetor.fragments.multi.MultiWebViewFragment;
import com.seltetor.fragments.welcome.HomeFragment;
import com.seltetor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    @Test
    public void firstStartWelcomesThenHomeShowsTheConfigAndSavedValues() {
        Host.start(null);
        assertTrue(screen().contains("Welcome to Sunset Palms Resort"));
        assertTrue(Utils.getSharePersistent(context(), "DEVICE_TOKEN").startsWith("dt-"));
        assertEquals("+1 305 555 0101", Utils.getSharePersistent(context(), "PROPERTY_PHONE"));
        assertEquals("Listings come from local partners.", Utils.getSharePersistent(context(), "LISTINGS_DISCLAIMER"));
        click("Continue");
        String home = screen();
        assertTrue(home, home.contains("Sunset Palms Resort\nHome\n") && home.contains("[Hotel info]") && home.contains("[Call]"));
        click("Plan");
        assertTrue(screen().contains("[My itinerary]"));
    }

    @Test
    public void laterStartGoesHomeWithTheBanner() {
        Utils.saveSharePersistentBoolean(context(), "welcomed", true);
        Utils.saveSharePersistent(context(), "HOME_SCREEN_BANNER_IMAGE", "http://localhost:8089/images/banner.png");
        Utils.saveSharePersistent(context(), "HOME_SCREEN_BANNER_LINK", "https://sunset-palms.example/winter");
        Host.start(null);
        assertTrue(main().getSupportFragmentManager().findFragmentByTag("Home") instanceof HomeFragment);
        assertEquals(0xFFCDE7F5, ((android.graphics.drawable.ColorDrawable) main().findViewById(R.id.widget_title_bar_container).getBackground()).getColor());
        Host.find(v -> "Banner".equals(String.valueOf(v.getContentDescription()))).performClick();
        settle();
        assertTrue(screen().contains("web: https://sunset-palms.example/winter"));
    }

    @Test
    public void startWithoutNetworkOnlySaysSo() {
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.start(null);
        assertTrue(screen(), screen().contains("dialog: No Internet connection"));
        assertEquals(null, Utils.getSharePersistent(context(), "DEVICE_TOKEN"));
    }

    @Test
    public void multiPropertyStartListsHotelsAndOpensThePickedOnesHomeOrBooking() {
        Utils.getProperties().setProperty("IsMultiPropertyMobileApp", "true");
        try {
            Host.start(null);
            assertTrue(screen(), screen().contains("Harbor Light Inn\nPortland"));
            click("Harbor Light Inn");
            assertEquals("harbor", AppConfig.getInstance().getClientName());
            assertTrue(screen(), screen().contains("Harbor Light Inn\nHome\n") && screen().contains("[Digital key]"));
            main().popBackStack();
            settle();
            click("Book Sunset Palms Resort");
            assertTrue(main().getSupportFragmentManager().findFragmentByTag("Multi Home") instanceof MultiWebViewFragment);
            assertTrue(screen(), screen().contains("web: https://book.sunset-palms.example/rooms\nBooking"));
        } finally {
            Utils.getProperties().setProperty("IsMultiPropertyMobileApp", "false");
            AppConfig.getInstance().setClientName(null);
        }
    }

    @Test
    public void menuButtonOpensAndClosesTheSlidingMenu() {
        Host.start(null);
        assertFalse(screen().contains("Log in"));
        click("Menu");
        assertTrue(screen().contains("[Log in]\n[Register]\n[ ] Notifications"));
        click("Notifications");
        assertTrue(Utils.getSharePersistentBoolean(context(), "NOTIFICATION"));
        click("Menu");
        assertFalse(screen().contains("Notifications"));
    }

    @Test
    public void backStepsBackThenWarnsThenLeaves() {
        Host.start(null);
        click("Continue");
        click("Explore");
        main().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        settle();
        assertTrue(screen().contains("[Hotel info]"));
        main().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main().isFinishing());
        main().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main().isFinishing());
    }
}
