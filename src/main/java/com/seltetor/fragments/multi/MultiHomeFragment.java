/*
 * Lists the hotels of the multi-property config. Tapping a hotel's text configures the app for its
 * client; its Book button does the same with the second argument true. A positive customIdToLoad
 * saved earlier opens that custom page once.
 */
package com.seltetor.fragments.multi;

import com.seltetor.config.MultiAppConfig;
import com.seltetor.fragments.BaseFragment;
import com.seltetor.fragments.book.CustomPageContentFragment;
import com.seltetor.utils.Utils;

/** The hotels to pick from, each with its booking engine; a custom page a deep link saved opens once. */
public class MultiHomeFragment extends BaseFragment {
    @Override
    protected void build() {
        for (MultiAppConfig.Property property : MultiAppConfig.getInstance().getProperties()) {
            text(property.getName() + "\n" + property.getCity()).setOnClickListener(v -> main().ConfigureSingleApp(property.getClientName(), false));
            button("Book " + property.getName(), v -> main().ConfigureSingleApp(property.getClientName(), true));
        }
        int customId = Utils.getSharePersistentInt(getActivity(), "customIdToLoad");
        // Reset to 0 before opening, so the saved page opens once rather than on every rebuild.
        if (customId > 0) {
            Utils.saveSharePersistentInt(getActivity(), "customIdToLoad", 0);
            open(new CustomPageContentFragment(customId, "Custom Page", null, null), "Custom Content", null);
        }
    }
}
