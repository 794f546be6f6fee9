/*
 * Shows simple alert dialogs: an OK-only message, and an OK/Cancel prompt that runs onOk on
 * confirm.
 */
package com.seltetor.widgets.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.seltetor.R;

public class Prompt {
    public static void showDialog(Context context, String title, String text) {
        // A null listener on OK just dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton(R.string.ok, null).show();
    }

    public static void showOkCancelDialog(Context context, String title, String text, DialogInterface.OnClickListener onOk) {
        // Cancel uses the platform string and a null listener, so it only dismisses.
        new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(R.string.ok, onOk).setNegativeButton(android.R.string.cancel, null).show();
    }
}
