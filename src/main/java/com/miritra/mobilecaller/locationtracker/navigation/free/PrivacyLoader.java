/*
 * Reads the bundled privacy.txt asset line by line into a shared StringBuilder on whatever thread
 * runs it. It then posts a PrivacyTextUpdater to the main looper so that only the UI thread
 * touches the TextView.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free;

import android.os.Handler;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PrivacyLoader implements Runnable {

    public final StringBuilder text;
    public final TextView textView;
    public final start activity;

    public PrivacyLoader(start activity, StringBuilder text, TextView textView) {
        this.activity = activity;
        this.text = text;
        this.textView = textView;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(activity.getAssets().open("privacy.txt")))) {

            String line;
            // readLine strips line terminators, so lines join with no separator; any visible
            // breaks must come from HTML tags in the file.
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }

        } catch (IOException e) {
            // After an IOException the text read so far, possibly empty, is still posted below.
            e.printStackTrace();
        }

        // Update UI di MainThread
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new PrivacyTextUpdater(this));
    }
}
