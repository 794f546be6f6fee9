/*
 * App-wide screen look: a transparent title bar flag plus a home-screen background image flag and
 * address, all read-only.
 */
package com.seltetor.models;

public class ScreenConfig {
    private boolean hasTransparentTitleBar, hasHomescreenBackgroundImage;
    private String homeScreenBackgroundImageUrl;

    public boolean getHasTransparentTitleBar() { return hasTransparentTitleBar; }
    public boolean getHasHomescreenBackgroundImage() { return hasHomescreenBackgroundImage; }
    public String getHomeScreenBackgroundImageUrl() { return homeScreenBackgroundImageUrl; }
}
