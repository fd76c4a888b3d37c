/*
 * Forwards a click on the share dialog's positive button to the activity's shareImage with the uri
 * captured by ShareDialogShowListener.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import android.view.View;

public class ShareButtonClickListener implements View.OnClickListener {
    public final ShareDialogShowListener listener;

    public ShareButtonClickListener(ShareDialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.listener.activity.shareImage(this.listener.uri);
    }
}
