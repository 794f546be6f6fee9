/*
 * Shows a server-built custom page: build requests the page HTML by id and loads it once it
 * arrives, while the item's buttons are added to content straight away.
 */
package com.seltetor.fragments.book;

import com.seltetor.fragments.WebFragment;
import com.seltetor.models.MenuItem;
import com.seltetor.sdk.AppComponentsAPI;

import java.util.List;

/** A custom page: its HTML from the server with the item's script, and its buttons below. */
public class CustomPageContentFragment extends WebFragment {
    private final int id;
    private final String name, script;
    private final List<MenuItem> buttons;

    public CustomPageContentFragment(int id, String name, List<MenuItem> buttons, String script) {
        this.id = id;
        this.name = name;
        this.buttons = buttons;
        this.script = script;
    }

    @Override
    protected void build() {
        // For example, script "init()" appends "<script>init()</script>" after the HTML, so it
        // runs once the page is parsed; with a null base URL, relative links are not resolved
        // against the server.
        new AppComponentsAPI(getActivity()).customPage(id, then(html -> web().loadDataWithBaseURL(null,
                html + (script == null ? "" : "<script>" + script + "</script>"), "text/html", "UTF-8", null)));
        // Set at once, before the page arrives, so the web view carries the page name for
        // accessibility.
        web().setContentDescription(name);
        menu(buttons);
    }
}
