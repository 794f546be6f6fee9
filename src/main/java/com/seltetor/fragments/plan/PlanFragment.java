/*
 * Shows the plan menu from the loaded app config as navigation buttons.
 */
package com.seltetor.fragments.plan;

import com.seltetor.config.SingleAppConfig;
import com.seltetor.fragments.BaseFragment;

public class PlanFragment extends BaseFragment {
    @Override
    protected void build() { menu(SingleAppConfig.getInstance().getPlanMenu()); }
}
