package com.seltetor.fragments.multi;

import com.seltetor.fragments.WebFragment;

/** A web page (argument link) under its title. */
public class MultiWebViewFragment extends WebFragment {
    @Override
    protected void build() {
        // Both title and link arguments are expected; a missing one gives null.
        text(arg("title"));
        load(arg("link"));
    }
}
