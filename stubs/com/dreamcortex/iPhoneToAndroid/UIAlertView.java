// Stand-in for the game-template engine (not in the repository): an alert shown as an AlertDialog.
package com.dreamcortex.iPhoneToAndroid;

import android.app.AlertDialog;

public class UIAlertView {
    protected final AlertDialog.Builder builder;

    public UIAlertView(String title, String message, Object delegate, String cancelButtonTitle) {
        builder = new AlertDialog.Builder(NSObject.sharedActivity).setTitle(title).setMessage(message)
                .setPositiveButton(cancelButtonTitle, null);
    }

    public void show() {
        builder.show();
    }
}
