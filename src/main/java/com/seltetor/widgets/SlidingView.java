/*
 * Builds the sliding menu as a vertical list rebuilt from scratch on each change. It shows Log in
 * or Log out depending on the stored member token, shows Register only when enabled, and always
 * ends with a Notifications checkbox bound to the NOTIFICATION preference. Navigation goes through
 * the hosting MainActivity, so the view must be created by one.
 */
package com.seltetor.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.seltetor.fragments.MainActivity;
import com.seltetor.fragments.book.CustomPageLinkFragment;
import com.seltetor.models.MenuItem;
import com.seltetor.utils.Utils;

/** The sliding menu's settings: log in or out, register, notifications. */
public class SlidingView extends LinearLayout {
    /**
     * The cast in the constructor throws unless the passed activity is a MainActivity.
     */
    private final MainActivity activity;
    /**
     * Starts false, so Register stays hidden until setRegistrationDisplay(true) is called.
     */
    private boolean registrationDisplay;

    public SlidingView(Activity activity) {
        super(activity);
        this.activity = (MainActivity) activity;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        renderSettingItems();
    }

    public void setRegistrationDisplay(boolean display) {
        registrationDisplay = display;
        renderSettingItems();
    }

    public void switchLogin() { renderSettingItems(); }

    public void renderSettingItems() {
        // Clearing first keeps repeated renders from stacking duplicate buttons.
        removeAllViews();
        if (Utils.isLogin(activity)) {
            add("Log out", v -> {
                // Removes the token and then rebuilds, so the same spot immediately shows Log in.
                Utils.saveSharePersistent(activity, "MEMBER_TOKEN", null);
                switchLogin();
            });
        } else {
            add("Log in", v -> {
                // The menu is hidden before navigating, so the login screen is not covered by it.
                activity.hideSlidingMenu();
                MenuItem item = new MenuItem();
                item.setLinkTarget("/login");
                activity.navigate(item);
            });
        }
        if (registrationDisplay) {
            add("Register", v -> {
                activity.hideSlidingMenu();
                // May be null if no register link was saved. It is passed to the fragment as is.
                String link = Utils.getSharePersistent(activity, "MEMBER_REGISTER_LINK");
                activity.startFragment(new CustomPageLinkFragment(2, link), "Custom-From Link", null, null, null);
            });
        }
        CheckBox notifications = new CheckBox(activity);
        notifications.setText("Notifications");
        // The box reflects the saved value each render, and every toggle is saved at once. Tests
        // read NOTIFICATION right after a click.
        notifications.setChecked(Utils.getSharePersistentBoolean(activity, "NOTIFICATION"));
        notifications.setOnCheckedChangeListener((box, on) -> Utils.saveSharePersistentBoolean(activity, "NOTIFICATION", on));
        addView(notifications);
    }

    private void add(String label, View.OnClickListener onClick) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(onClick);
        addView(button);
    }
}
