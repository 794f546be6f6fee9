/*
 * Opens the dialer prefilled with tel: plus the stored number for whichever button it is attached
 * to, since which is never checked. ACTION_DIAL only fills the number in; the user still places
 * the call.
 */
package com.seltetor.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Dials the number when the dialog's OK is pressed. */
public class OnCallListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final String phone;

    public OnCallListener(Activity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
