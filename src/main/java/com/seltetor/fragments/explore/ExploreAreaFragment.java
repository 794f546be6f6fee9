/*
 * Shows the explore menu from the loaded app config as buttons, or nothing when that menu is null.
 */
package com.seltetor.fragments.explore;

import com.seltetor.config.SingleAppConfig;
import com.seltetor.fragments.BaseFragment;

public class ExploreAreaFragment extends BaseFragment {
    @Override
    protected void build() { menu(SingleAppConfig.getInstance().getExploreMenu()); }
}
