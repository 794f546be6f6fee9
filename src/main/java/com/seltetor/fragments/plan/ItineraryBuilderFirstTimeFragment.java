/*
 * Introduces the itinerary with one line of text and a button that opens ItineraryBuilderFragment.
 */
package com.seltetor.fragments.plan;

import com.seltetor.fragments.BaseFragment;

public class ItineraryBuilderFirstTimeFragment extends BaseFragment {
    @Override
    protected void build() {
        text("Plan your stay: note what you want to do and when, and keep it all in one place.");
        button("Start my itinerary", v -> open(new ItineraryBuilderFragment(), "Plan-Itinerary Builder", null));
    }
}
