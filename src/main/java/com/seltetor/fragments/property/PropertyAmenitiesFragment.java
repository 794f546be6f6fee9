/*
 * Lists the property's amenities, one untappable row each.
 */
package com.seltetor.fragments.property;

import com.seltetor.models.PropertyData;

public class PropertyAmenitiesFragment extends PropertyBaseFragment {
    @Override
    protected void show(PropertyData property) { rows(property.getAmenities(), null); }
}
