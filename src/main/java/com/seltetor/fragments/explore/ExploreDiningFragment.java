package com.seltetor.fragments.explore;

/**
 * Lists the menu item's component listings exactly as ExploreListingsFragment does.
 */
public class ExploreDiningFragment extends ExploreListingsFragment {
}
