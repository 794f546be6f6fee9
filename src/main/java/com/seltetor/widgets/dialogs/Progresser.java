/*
 * Keeps at most one progress dialog app-wide in a static field. Each show dismisses the previous
 * dialog first.
 */
package com.seltetor.widgets.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

public class Progresser {
    private static ProgressDialog dialog;

    public static void show(Context context, String text) {
        // Without this, a second show would leave the first dialog open with no reference left to
        // dismiss it.
        close();
        dialog = ProgressDialog.show(context, null, text);
    }

    public static void close() {
        if (dialog != null) dialog.dismiss();
        // Cleared even when there was no dialog, so close is safe to call repeatedly.
        dialog = null;
    }
}
