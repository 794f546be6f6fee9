/*
 * Inflates the title bar layout and wires its back, home and message-center buttons to
 * MainActivity. It switches between a single title and a stacked above-and-below pair. It must sit
 * in a MainActivity context, since the constructor casts it.
 */
package com.seltetor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltetor.R;
import com.seltetor.fragments.MainActivity;
import com.seltetor.models.MenuItem;

public class TitleBar extends LinearLayout {
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view makes the layout's ids findable through findViewById below.
        inflate(context, R.layout.title_bar, this);
        MainActivity main = (MainActivity) context;
        // Back pops one fragment, while home clears everything above the root.
        findViewById(R.id.title_back_button).setOnClickListener(v -> main.popBackStack());
        findViewById(R.id.title_home_button).setOnClickListener(v -> main.clearTop());
        findViewById(R.id.title_message_center_button).setOnClickListener(v -> {
            MenuItem item = new MenuItem();
            item.setLinkTarget("/message-center");
            // Opens the message center through the same link-target navigation the menus use.
            main.navigate(item);
        });
    }

    private TextView text(int id) { return findViewById(id); }

    /**
     * Returns the last text set, even while the double title is hidden.
     */
    public String getTitleBelow() { return text(R.id.title_below).getText().toString(); }

    public void setShowBack(boolean show, boolean alternate) {
        findViewById(R.id.title_back_button).setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The modes are exclusive: the single title is hidden exactly when the above and below lines
     * are shown.
     */
    public void setDoubleTitle(boolean doubleTitle) {
        text(R.id.title).setVisibility(doubleTitle ? GONE : VISIBLE);
        text(R.id.title_above).setVisibility(doubleTitle ? VISIBLE : GONE);
        text(R.id.title_below).setVisibility(doubleTitle ? VISIBLE : GONE);
    }

    public void setTitleAbove(String title) { text(R.id.title_above).setText(title); }

    public void setTitleBelow(String title) { text(R.id.title_below).setText(title); }

    public void setTitle(String title) { text(R.id.title).setText(title); }
}
