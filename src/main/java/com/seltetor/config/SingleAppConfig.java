/*
 * Loads one hotel's app configuration from the client's "config" endpoint and serves it
 * process-wide. That configuration covers the section menus, screens, colours, toolbar logo
 * settings, booking-engine link and digital-key settings. populateSingleAppConfig replaces the
 * whole singleton with the parsed answer and then calls back, so callers should read getInstance
 * only after the callback. Before that, every field except colors is null or false.
 */
package com.seltetor.config;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.seltetor.models.MenuItem;
import com.seltetor.models.Screen;
import com.seltetor.models.ScreenConfig;
import com.seltetor.sdk.BaseAPI;
import com.seltetor.sdk.DefaultHttpCallback;
import com.seltetor.sdk.ModelResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The configuration of one hotel's app, as the API server holds it for the client. */
public class SingleAppConfig {
    /**
     * Not final, because populateSingleAppConfig swaps it; a reference kept across a reload keeps
     * the stale configuration.
     */
    private static SingleAppConfig instance = new SingleAppConfig();
    private String hotelName, roomEngineLink, toolbarLogoDisplayPosition, appToolbarLogoImagePath;
    private boolean useInAppMaps;
    private ScreenConfig screenConfig;
    private List<Screen> screens;
    /**
     * Colour strings by key, in a form Color.parseColor accepts, such as "#RRGGBB"; starting empty
     * lets colorForKey answer before any load.
     */
    private Map<String, String> colors = new HashMap<>();
    private DigitalKeyConfig digitalKeyConfig;
    private List<MenuItem> homeMenu, tabMenu, exploreMenu, planMenu, propertyMenu;

    public static SingleAppConfig getInstance() { return instance; }

    public void populateSingleAppConfig(Activity activity, final Handler.Callback callback) {
        // BaseAPI.client() supplies the client part of the path, so which configuration is fetched
        // depends on the client current at call time.
        new BaseAPI(activity).call(BaseAPI.client() + "config", null, SingleAppConfig.class, false, new DefaultHttpCallback() {
            @Override
            public void onSuccess(ModelResult result) {
                instance = (SingleAppConfig) result.getObj();
                callback.handleMessage(Message.obtain());
            }
        });
    }

    public int colorForKey(String key) {
        String color = colors.get(key);
        // A missing key yields white; for example, an entry "#FF0000" gives opaque red, while a
        // malformed string makes parseColor throw IllegalArgumentException.
        return color == null ? Color.WHITE : Color.parseColor(color);
    }

    public String getHotelName() { return hotelName; }
    public String getRoomEngineLink() { return roomEngineLink; }
    public boolean getUseInAppMaps() { return useInAppMaps; }
    public ScreenConfig getScreenConfig() { return screenConfig; }
    public List<Screen> getScreens() { return screens; }
    public String getToolbarLogoDisplayPosition() { return toolbarLogoDisplayPosition; }
    public String getAppToolbarLogoImagePath() { return appToolbarLogoImagePath; }
    public DigitalKeyConfig getDigitalKeyConfig() { return digitalKeyConfig; }
    public List<MenuItem> getHomeMenu() { return homeMenu; }
    public List<MenuItem> getTabMenu() { return tabMenu; }
    public List<MenuItem> getExploreMenu() { return exploreMenu; }
    public List<MenuItem> getPlanMenu() { return planMenu; }
    public List<MenuItem> getPropertyMenu() { return propertyMenu; }

    /**
     * Digital-key switches from the server: whether keys are looked up by e-mail, whether login is
     * forced, whether the feature is active, and a help image URL.
     */
    public static class DigitalKeyConfig {
        private boolean lookupKeyByEmail, forceUserLogin, isActive;
        private String digitalKeyHelpImageUrl;

        public boolean getLookupKeyByEmail() { return lookupKeyByEmail; }
        public boolean getForceUserLogin() { return forceUserLogin; }
        public boolean getIsActive() { return isActive; }
        public String getDigitalKeyHelpImageUrl() { return digitalKeyHelpImageUrl; }
    }
}
