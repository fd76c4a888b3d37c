/*
 * Runs on the main thread, trimming the loader's collected text and rendering it as HTML into the
 * loader's TextView.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free;

import android.text.Html;

public class PrivacyTextUpdater implements Runnable {
    public final PrivacyLoader loader;

    public PrivacyTextUpdater(PrivacyLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.textView.setText(Html.fromHtml(loader.text.toString().trim()));
    }
}
