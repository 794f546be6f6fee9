/*
 * Subclasses supply onSuccess. The default onFailure ignores the status code: it closes any
 * progress dialog and shows the error text in an Error dialog on the main activity.
 */
package com.seltetor.sdk;

import com.seltetor.fragments.MainActivity;
import com.seltetor.widgets.dialogs.Progresser;
import com.seltetor.widgets.dialogs.Prompt;

public abstract class DefaultHttpCallback {
    public abstract void onSuccess(ModelResult result);

    public void onFailure(int statusCode, String error) {
        Progresser.close();
        Prompt.showDialog(MainActivity.mainActivityInstance, "Error", error);
    }
}
