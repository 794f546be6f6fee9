/*
 * Chooses a page URL and loads it into the web view. An explicit URL wins, and type 0 uses the
 * config's booking-engine link. Any other type fetches the external page links through the caching
 * call and picks one of them.
 */
package com.seltetor.fragments.book;

import com.seltetor.config.SingleAppConfig;
import com.seltetor.fragments.WebFragment;
import com.seltetor.models.ExternalPageLink;
import com.seltetor.sdk.AppComponentsAPI;

/** A web page: the url given, else by type the booking engine (0), golf (1), registration (2) or weather (9). */
public class CustomPageLinkFragment extends WebFragment {
    private final int type;
    private final String url;

    /**
     * No URL is given, so build picks the page by type.
     */
    public CustomPageLinkFragment(int type) { this(type, null); }

    public CustomPageLinkFragment(int type, String url) {
        this.type = type;
        this.url = url;
    }

    @Override
    protected void build() {
        if (url != null) {
            load(url);
        } else if (type == 0) {
            load(SingleAppConfig.getInstance().getRoomEngineLink());
        } else {
            new AppComponentsAPI(getActivity()).externalPageLinksWithCache(then(result -> {
                ExternalPageLink links = (ExternalPageLink) result;
                // Any type but 1 or 2 falls to the weather link; for example, type 7 with no URL
                // loads the weather page.
                load(type == 1 ? links.getGolf() : type == 2 ? links.getRegistration() : links.getWeather());
            }));
        }
    }
}
