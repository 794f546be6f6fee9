/*
 * Offers four contact actions for the property: a confirmed phone call, an e-mail, the website and
 * directions through the property map screen.
 */
package com.seltetor.fragments.property;

import com.seltetor.R;
import com.seltetor.listeners.OnCallListener;
import com.seltetor.models.PropertyData;
import com.seltetor.utils.Utils;
import com.seltetor.widgets.dialogs.Prompt;

public class ContactPropertyFragment extends PropertyBaseFragment {
    @Override
    protected void show(PropertyData property) {
        String phone = property.getInformation().getPhone();
        // The call starts only after OK in the dialog; OnCallListener receives the number to dial.
        button("Call " + phone, v -> Prompt.showOkCancelDialog(getActivity(), getString(R.string.prompt_confirmation), phone, new OnCallListener(getActivity(), phone)));
        button("E-mail " + property.getInformation().getEmail(), v -> mail(property.getInformation().getEmail()));
        button("Website", v -> Utils.goToWebsite(getActivity(), property.getLinks().getWebsite()));
        button("Directions", v -> main().startPropertyMapFragment());
    }
}
