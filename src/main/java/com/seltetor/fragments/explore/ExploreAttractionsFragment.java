/*
 * Lists the menu item's component listings with ExploreListingsFragment's behaviour unchanged.
 */
package com.seltetor.fragments.explore;

public class ExploreAttractionsFragment extends ExploreListingsFragment {
}
