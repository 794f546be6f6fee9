/*
 * Greets the guest by the configured hotel name; Continue clears the back stack and goes home.
 */
package com.seltetor.fragments.welcome;

import com.seltetor.config.SingleAppConfig;
import com.seltetor.fragments.BaseFragment;

public class WelcomeFragment extends BaseFragment {
    @Override
    protected void build() {
        text("Welcome to " + SingleAppConfig.getInstance().getHotelName());
        button("Continue", v -> main().clearBackStackAndGoHomeSingle());
    }
}
