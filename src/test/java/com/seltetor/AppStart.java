package com.seltetor;

import com.seltetor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start (see README): MainActivity against the stub API server; prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // Boolean.getBoolean reads the system property -Dmulti. When unset it gives false, the
        // single-property app.
        Utils.getProperties().setProperty("IsMultiPropertyMobileApp", String.valueOf(Boolean.getBoolean("multi")));
        // Without -Dlink the value is null, which means a plain start with no deep link.
        Host.start(System.getProperty("link"));
        System.out.println("---- screen ----\n" + Host.screen());
    }
}
