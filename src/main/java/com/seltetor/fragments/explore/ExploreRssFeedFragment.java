/*
 * Fetches the menu item's feed as text, parses its item elements into Listing rows, and opens a
 * tapped row's link in a web screen. When parsing fails, a line of text replaces the rows.
 */
package com.seltetor.fragments.explore;

import android.util.Xml;

import com.seltetor.fragments.BaseFragment;
import com.seltetor.fragments.book.CustomPageLinkFragment;
import com.seltetor.models.Listing;
import com.seltetor.models.MenuItem;
import com.seltetor.sdk.AppComponentsAPI;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The items of the menu item's RSS 2.0 feed; each opens its link. */
public class ExploreRssFeedFragment extends BaseFragment {
    @Override
    protected void build() {
        MenuItem item = (MenuItem) getArguments().getSerializable("MenuItem");
        new AppComponentsAPI(getActivity()).feed(item.getCustomContentId(), then(rss -> {
            try {
                // Type -1 together with the item's link makes CustomPageLinkFragment load that
                // link directly.
                rows(parse((String) rss), listing -> open(new CustomPageLinkFragment(-1, listing.getWebsite()), "Custom-From Link", null));
            } catch (Exception e) {
                text("The feed can't be read: " + e.getMessage());
            }
        }));
    }

    static List<Listing> parse(String rss) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(rss));
        List<Listing> items = new ArrayList<>();
        Map<String, String> item = null;
        String tag = null;
        // Walks the pull events; tag holds the name of the element currently open, so its text can
        // be filed under that name.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                // Text before the first item, such as the channel title, is skipped because item
                // is still null.
                if (tag.equals("item")) item = new HashMap<>();
            } else if (event == XmlPullParser.TEXT && item != null && tag != null) {
                // merge joins text that arrives in several events under one tag; for example,
                // "Fish " then "& Chips" gives "Fish & Chips".
                item.merge(tag, parser.getText(), String::concat);
            } else if (event == XmlPullParser.END_TAG) {
                if (parser.getName().equals("item")) {
                    // A title, description or link missing from the item becomes null in the
                    // Listing.
                    items.add(new Listing(item.get("title"), item.get("description"), item.get("link")));
                    item = null;
                }
                // Clearing tag makes whitespace between elements count for nothing.
                tag = null;
            }
        }
        return items;
    }
}
