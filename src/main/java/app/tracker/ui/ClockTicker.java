/*
 * Shows the elapsed recording time in MapFragment's time text, then adds 1000 to the fragment's
 * millisecond counter and reposts itself on the fragment's handler one second later.
 */
package app.tracker.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ClockTicker implements Runnable {
    public final MapFragment mapFragment;

    public ClockTicker(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void run() {
        // UTC keeps the local offset out of the display, so 3725000 ms reads 01:02:05.
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(timeZone);
        mapFragment.timetxt.setText(formatter.format(new Date(mapFragment.MillisecondTime)));
        mapFragment.MillisecondTime += 1000;
        mapFragment.handler.postDelayed(this, 1000);
    }
}
