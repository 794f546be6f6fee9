/*
 * Per-screen configuration naming an Android fragment. Its details say whether the screen's
 * settings are active, whether the title bar is transparent, and whether to show a background
 * image, and from which address.
 */
package com.seltetor.models;

/** A screen's own settings, which override ScreenConfig's while they are active. */
public class Screen {
    private String androidFragment;
    private ScreenConfigDetails screenConfigDetails;

    public String getAndroidFragment() { return androidFragment; }
    public ScreenConfigDetails getScreenConfigDetails() { return screenConfigDetails; }

    public static class ScreenConfigDetails {
        private boolean isActive, hasTransparentTitleBar, hasImageBackground;
        private String imageBackgroundUrl;

        public boolean getIsActive() { return isActive; }
        public boolean getHasTransparentTitleBar() { return hasTransparentTitleBar; }
        public boolean getHasImageBackground() { return hasImageBackground; }
        public String getImageBackgroundUrl() { return imageBackgroundUrl; }
    }
}
