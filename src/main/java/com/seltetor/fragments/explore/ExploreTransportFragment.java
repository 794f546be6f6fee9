package com.seltetor.fragments.explore;

public class ExploreTransportFragment extends ExploreListingsFragment {
}
