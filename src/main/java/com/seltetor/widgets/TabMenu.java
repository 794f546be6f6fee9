/*
 * Fills the tab bar from the config's tab menu. Each item becomes an equally wide button that
 * navigates MainActivity to that item. The bar is cleared first, so calling it again replaces the
 * tabs.
 */
package com.seltetor.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seltetor.config.SingleAppConfig;
import com.seltetor.fragments.MainActivity;
import com.seltetor.models.MenuItem;

import java.util.List;

public class TabMenu extends LinearLayout {
    public TabMenu(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Lays out the config's tab bar items, each navigating. */
    public void getToolbarItems(Activity activity, boolean animate) {
        removeAllViews();
        List<MenuItem> items = SingleAppConfig.getInstance().getTabMenu();
        // With no configured tabs, the bar stays empty.
        if (items == null) return;
        for (MenuItem item : items) {
            Button tab = new Button(activity);
            tab.setText(item.getLabel());
            // The lambda casts the activity at click time, so a non-MainActivity host fails only
            // when a tab is tapped.
            tab.setOnClickListener(v -> ((MainActivity) activity).navigate(item));
            // Width 0 with weight 1 splits the row evenly. For example, four tabs each get a
            // quarter.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
