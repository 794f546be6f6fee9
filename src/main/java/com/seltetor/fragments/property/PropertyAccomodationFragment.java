/*
 * Lists the property's rooms. When SHOW_ACCOMMODATIONS_SHARE_BUTTON is saved as true, it also adds
 * a Share button that passes the property id to MainActivity.ShareData.
 */
package com.seltetor.fragments.property;

import com.seltetor.models.PropertyData;
import com.seltetor.utils.Utils;

public class PropertyAccomodationFragment extends PropertyBaseFragment {
    @Override
    protected void show(PropertyData property) {
        rows(property.getRooms(), null);
        if (Utils.getSharePersistentBoolean(getActivity(), "SHOW_ACCOMMODATIONS_SHARE_BUTTON")) {
            button("Share", v -> main().ShareData("Accommodations", property.getId(), 0));
        }
    }
}
