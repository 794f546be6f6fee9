package com.seltetor.fragments.explore;

public class ExploreShoppingFragment extends ExploreListingsFragment {
}
