/*
 * Shows an optional description argument and the property information. For a positive component
 * type argument, it fetches that component's listings and shows them as rows. The property menu
 * always comes last.
 */
package com.seltetor.fragments.property;

import com.seltetor.config.SingleAppConfig;
import com.seltetor.models.Listing;
import com.seltetor.models.PropertyData;
import com.seltetor.sdk.AppComponentsAPI;
import com.seltetor.utils.StringUtils;

import java.util.List;

/** The hotel: its description, name, address and phone, its component's listings and the property menu. */
public class PropertyFragment extends PropertyBaseFragment {
    @Override
    protected void show(PropertyData property) {
        String description = arg("mobileAppComponentDescription");
        if (!StringUtils.isEmpty(description)) text(description);
        text(property.getInformation().toString());
        // With no arguments, or a type of 0 or less, the listings fetch is skipped and only the
        // menu follows.
        int component = getArguments() == null ? 0 : getArguments().getInt("mobileAppComponentTypeId");
        if (component <= 0) {
            menu(SingleAppConfig.getInstance().getPropertyMenu());
            return;
        }
        new AppComponentsAPI(getActivity()).listings("listings/" + component, then(listings -> {
            rows((List<Listing>) listings, null);
            // Added inside the callback so the menu sits below the listing rows.
            menu(SingleAppConfig.getInstance().getPropertyMenu());
        }));
    }
}
