/*
 * Fetches property data through PropertyAPI.dataWithCache and hands it to show, where subclasses
 * draw it, so their views appear only after the answer arrives.
 */
package com.seltetor.fragments.property;

import com.seltetor.fragments.BaseFragment;
import com.seltetor.models.PropertyData;
import com.seltetor.sdk.PropertyAPI;

/** A screen of the property's data. */
public abstract class PropertyBaseFragment extends BaseFragment {
    @Override
    protected void build() { new PropertyAPI(getActivity()).dataWithCache(then(property -> show((PropertyData) property))); }

    protected abstract void show(PropertyData property);
}
