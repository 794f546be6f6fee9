// Stand-in for the SlidingMenu library (not served by any registry): only the members MainActivity calls.
// It lays the menu over the activity's content, at the right edge in RIGHT mode, and shows or hides it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;
    private int mode, behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
        setBackgroundColor(0x66000000);
    }

    public void setMode(int mode) { this.mode = mode; }

    public void setTouchModeAbove(int touchMode) { }

    public void setBehindOffsetRes(int resId) { behindOffset = getResources().getDimensionPixelSize(resId); }

    public void setFadeDegree(float degree) { }

    public void attachToActivity(Activity activity, int slideStyle) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (mode == RIGHT) params.setMarginStart(behindOffset); else params.setMarginEnd(behindOffset);
        addView(menu, params);
    }

    public boolean isMenuShowing() { return getVisibility() == VISIBLE; }

    /**
     * Shows at once, where the library slides the menu in.
     */
    public void showMenu() { setVisibility(VISIBLE); }

    public void showContent() { setVisibility(GONE); }
}
