/*
 * Once the share dialog is shown, replaces its positive button's click handler with a
 * ShareButtonClickListener, so that button shares the stored uri instead of using the dialog's
 * default handling.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Button;

public class ShareDialogShowListener implements DialogInterface.OnShowListener {
    public final Main_alti activity;
    public final Uri uri;

    public ShareDialogShowListener(Main_alti activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The button is fetched here because it only exists after the dialog is shown.
        Button b = activity.shareDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new ShareButtonClickListener(this));
    }
}
