/*
 * Lists the property's offers; tapping one opens its website through CustomPageLinkFragment type
 * -1.
 */
package com.seltetor.fragments.property;

import com.seltetor.fragments.book.CustomPageLinkFragment;
import com.seltetor.models.PropertyData;

public class PropertyOfferFragment extends PropertyBaseFragment {
    @Override
    protected void show(PropertyData property) {
        rows(property.getOffers(), offer -> open(new CustomPageLinkFragment(-1, offer.getWebsite()), "Custom-From Link", null));
    }
}
