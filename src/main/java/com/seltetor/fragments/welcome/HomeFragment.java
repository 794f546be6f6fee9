/*
 * Builds the home screen from SingleAppConfig: a title bar carrying the hotel's name and the shown
 * tab menu, then an optional banner image from the saved HOME_SCREEN_BANNER_IMAGE value, then the
 * configured home menu passed to menu(), so the banner sits above it.
 */
package com.seltetor.fragments.welcome;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltetor.config.SingleAppConfig;
import com.seltetor.fragments.BaseFragment;
import com.seltetor.fragments.book.CustomPageLinkFragment;
import com.seltetor.utils.StringUtils;

/** Home: the hotel's title bar, tab bar, banner and tiles. */
public class HomeFragment extends BaseFragment {
    @Override
    protected void build() {
        SingleAppConfig config = SingleAppConfig.getInstance();
        main().setTitleBar(false, true, "Home", config.getHotelName(), "HomeFragment");
        main().setTabMenu(false);
        main().showTabMenu();
        String banner = saved("HOME_SCREEN_BANNER_IMAGE"), link = saved("HOME_SCREEN_BANNER_LINK");
        // The banner is added only when an image address is saved. A link alone adds nothing, and
        // without a link the image is not clickable.
        if (!StringUtils.isEmpty(banner)) {
            ImageView image = new ImageView(getActivity());
            image.setContentDescription("Banner");
            ImageLoader.getInstance().displayImage(banner, image);
            if (!StringUtils.isEmpty(link)) image.setOnClickListener(v -> open(new CustomPageLinkFragment(-1, link), "Custom-From Link", null));
            content.addView(image);
        }
        menu(config.getHomeMenu());
    }
}
