package com.seltetor.fragments.explore;

public class ExploreLocalInfoFragment extends ExploreListingsFragment {
}
