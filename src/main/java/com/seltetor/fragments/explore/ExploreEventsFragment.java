package com.seltetor.fragments.explore;

/** The area's events, with their dates. */
public class ExploreEventsFragment extends ExploreListingsFragment {
    /**
     * A fixed component path in place of one taken from the MenuItem argument.
     */
    @Override
    protected String component() { return "events"; }
}
