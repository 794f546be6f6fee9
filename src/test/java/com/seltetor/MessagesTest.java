/*
 * Tests the messages feature and the connection watch. Messages are fetched only while
 * notifications are on and are kept after they are turned off. A lost network is reported by
 * toast, and a destroyed activity stops watching.
 */
package com.seltetor;

import static com.seltetor.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.view.View;

import com.seltetor.managers.MessageManager;
import com.seltetor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Test
    public void homeFetchesMessagesOnlyWithNotificationsOnAndKeepsThem() {
        Host.start(null);
        click("Continue");
        click("Messages");
        // With notifications off, nothing is fetched, so the list is null rather than empty.
        assertNull(MessageManager.getManager().getMessages());
        Utils.saveSharePersistentBoolean(context(), "NOTIFICATION", true);
        navigate("/home-single");
        // Once notifications are on, visiting home fetches messages and lights the title bar dot.
        assertEquals(View.VISIBLE, main().findViewById(R.id.title_message_center_dot).getVisibility());
        Utils.saveSharePersistentBoolean(context(), "NOTIFICATION", false);
        // After notifications are turned off again, a new start still lists the messages fetched
        // earlier.
        Host.start(null);
        click("Messages");
        shows("• Pool party\nJoin us at the pool at 6 pm.\n2026-12-12\nWelcome\nWe are glad you are here.\n2026-12-10");
    }

    @Test
    public void aLostConnectionIsToldUntilTheActivityEnds() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        Host.start(null);
        // Simulates losing the network on every registered callback.
        for (NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onLost(null);
        settle();
        assertEquals("The Internet connection was lost", ShadowToast.getTextOfLatestToast());
        Host.start(null).destroy();
        // The activity from the first start remains, and the second one, once destroyed, left no
        // callback behind.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
    }
}
