/*
 * Robolectric tests of the web-backed screens. They cover pages that show a fixed link, menu items
 * handed to the system browser, a custom HTML page with its buttons, deep links in single- and
 * multi-property setups, and back navigation inside the web view. Deep links arrive either as a
 * saved linkToLoad value read at start or as intents passed to open.
 */
package com.seltetor;

import static com.seltetor.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.seltetor.config.AppConfig;
import com.seltetor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    @Test
    public void linkPagesOpenTheirTypesLink() {
        Host.start(null);
        navigate("/golf");
        shows("web: https://golf.palms.example");
        navigate("/register-now");
        shows("web: https://palms.example/register");
        navigate("/weather");
        shows("web: https://weather.palms.example");
    }

    @Test
    public void systemBrowserItemsAndTheWebsiteOpenABrowser() {
        Host.start(null);
        click("Continue");
        click("Our blog");
        assertEquals("https://blog.palms.example", started().getDataString());
        navigate("/go-to-website");
        assertEquals("https://palms.example", started().getDataString());
    }

    @Test
    public void customPageShowsItsHtmlScriptAndButtons() {
        Host.start(null);
        click("Continue");
        click("Spa");
        shows("web: <h1>Spa</h1><p>Massages and treatments every day.</p><script>document.title='Spa';</script>\n[Book a room]");
        click("Book a room");
        shows("web: https://book.palms.example/rooms");
    }

    @Test
    public void deepLinksReachTheirScreens() {
        // A linkToLoad saved before start sends the app to the packing list (its item field
        // shows), and the value is gone afterwards.
        Utils.saveSharePersistent(context(), "linkToLoad", "/packing-list");
        Host.start(null);
        shows("field item");
        assertNull(Utils.getSharePersistent(context(), "linkToLoad"));
        // customId works both as its own parameter and encoded inside the link, there spelled
        // customid; both reach the Spa page.
        open(deepLink("link=%2Fcustom&customId=5"));
        shows("web: <h1>Spa</h1>");
        open(deepLink("link=%2Fcustom%26customid%3D5"));
        shows("web: <h1>Spa</h1>");
        // The website URL gains device type, device id and device token parameters. Here the id is
        // empty and the token starts with dt-, the prefix the stub server gives device tokens.
        open(deepLink("link=%2Fgo-to-website%3Furl%3Dhttps%3A%2F%2Fpalms.example"));
        shows("web: https://palms.example?appAppendedDeviceType=android&appAppendedDeviceId=&appAppendedDeviceToken=dt-");
        open(deepLink("link=%2Fgo-to-website%3Furl%3Dhttps%3A%2F%2Fx.example"));
        // For x.example the token parameter is empty, as the newline right after it shows.
        shows("x.example?appAppendedDeviceType=android&appAppendedDeviceId=&appAppendedDeviceToken=\n");
        // The welcome packet takes its number and last name from the link; the plain intent below
        // has neither, and both appear as null.
        open(deepLink("link=%2Fwelcomepacket&confirmationnumber=SP1001&lastname=Lopez"));
        shows("welcome?app=1&confirmationnumber=SP1001&lastname=Lopez&");
        open(new Intent().putExtra("link", "/welcomepacket"));
        shows("welcome?app=1&confirmationnumber=null&lastname=null&");
        open(deepLink("x=1"));
        open(new Intent().putExtra("link", "/explore-area"));
        shows("[Attractions]");
        // A /home link returns to the welcome screen.
        open(deepLink("link=%2Fhome"));
        shows("Welcome to Sunset Palms Resort");
    }

    @Test
    public void multiPropertyDeepLinksPickTheirPropertyOrWait() {
        multi(() -> {
            Host.start(null);
            open(deepLink("customId=5"));
            shows("web: <h1>Spa</h1>");
            // Opening the custom page leaves nothing pending, so customIdToLoad reads 0.
            assertEquals(0, Utils.getSharePersistentInt(context(), "customIdToLoad"));
            open(deepLink("link=%2Fexplore-area"));
            // The explore-area link is not opened here but saved in linkToLoad.
            assertEquals("/explore-area", Utils.getSharePersistent(context(), "linkToLoad"));
            // A property parameter in the link selects the harbor client, and the packing list
            // then opens.
            open(deepLink("link=%2Fpacking-list%3Fproperty%3Dharbor"));
            assertEquals("harbor", AppConfig.getInstance().getClientName());
            shows("field item");
        });
    }

    @Test
    public void backGoesBackInTheWebPageFirst() {
        Host.start(null);
        navigate("/book");
        ShadowWebView web = shadowOf((WebView) main().findViewById(R.id.webview));
        // Two history entries give the web view a page to go back to.
        web.pushEntryToHistory("https://book.palms.example/rooms");
        web.pushEntryToHistory("https://book.palms.example/rooms/2");
        main().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The first back press goes back inside the page once instead of leaving the screen.
        assertEquals(1, web.getGoBackInvocations());
        main().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        settle();
        // The second back press is checked by the home screen coming back, not by a second goBack
        // count.
        shows("Welcome to Sunset Palms Resort");
    }
}
