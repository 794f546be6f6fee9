/*
 * Shows the property's description as one text line once the data arrives.
 */
package com.seltetor.fragments.property;

import com.seltetor.models.PropertyData;

public class PropertyDetailFragment extends PropertyBaseFragment {
    @Override
    protected void show(PropertyData property) { text(property.getInformation().getDescription()); }
}
