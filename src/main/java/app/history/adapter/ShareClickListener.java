/*
 * Builds a plain-text summary of one history route and offers it through the system share chooser.
 * The text lists the altitude lines, the duration as hours, minutes and seconds, and the total
 * distance of the route's tracks, each formatted by DistanceFormatter. When calorie statistics are
 * given, lines for calories, pace, average speed and maximum speed follow, each after a blank
 * line.
 */
package app.history.adapter;

import android.content.Intent;
import android.view.View;

import app.model.CalorieRecord;
import app.model.Route;
import app.ui.DistanceFormatter;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.util.concurrent.TimeUnit;

public class ShareClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final Route item;
    public final CalorieRecord stats;

    public ShareClickListener(HistoryAdapter adapter,
                              Route item, CalorieRecord stats) {
        this.adapter = adapter;
        this.item = item;
        this.stats = stats;
    }

    @Override
    public void onClick(View v) {
        DistanceFormatter distanceFormatter = new DistanceFormatter(adapter.context);
        String sessionStats = adapter.context.getString(R.string.my_data_from_app) + "\n\n";
        // The highest-altitude line takes its value from item.lineWidth, and the lowest-altitude
        // line below takes item.color; both pass through formatAltitude.
        sessionStats += String.format("%s: %s", adapter.context.getString(R.string.highest_altitude),
                distanceFormatter.formatAltitude(item.lineWidth)) + "\n";

        sessionStats += String.format("%s: %s", adapter.context.getString(R.string.lowest_altitude),
                distanceFormatter.formatAltitude(item.color)) + "\n\n";

        long time = item.endTime;
        // Hours are not bounded, while minutes and seconds are the remainders within the hour and
        // the minute. For example, 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720
        // = 5 seconds, printed as 01:02:05. Durations of 100 hours or more print three or more
        // hour digits.
        String duration = String.format("%02d:%02d:%02d",
                ((TimeUnit.MILLISECONDS.toHours(time))),
                ((TimeUnit.MILLISECONDS.toMinutes(time)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)))),
                ((TimeUnit.MILLISECONDS.toSeconds(time)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)))));

        sessionStats += String.format("%s: %s", adapter.context.getString(R.string.time),
                duration) + "\n\n";

        // Distance stays 0 when tracks is null or empty, so totalDistance is only called with a
        // non-empty list.
        float distance = 0;
        if(item.tracks != null && item.tracks.size() > 0){
            distance = adapter.totalDistance(item.tracks);
        }

        sessionStats += String.format("%s: %s", adapter.context.getString(R.string.distance),
                distanceFormatter.formatDistance(distance));
        // Without calorie statistics the text ends right after the distance line.
        if(stats != null){
            sessionStats += "\n\n";

            // Calories go in through %s, so they print in the value's own string form rather than
            // through a formatter.
            sessionStats += String.format("%s: %s", adapter.context.getString(R.string.calories),
                    stats.calories) + "\n\n";

            sessionStats += String.format("%s: %s", adapter.context.getString(R.string.pace),
                    distanceFormatter.formatPace(adapter.context, stats.pace))  + "\n\n";

            sessionStats += String.format("%s: %s", adapter.context.getString(R.string.avg_speed),
                    distanceFormatter.formatSpeed(stats.averageSpeed))  + "\n\n";

            sessionStats += String.format("%s: %s", adapter.context.getString(R.string.max_speed),
                    distanceFormatter.formatSpeed(stats.maxSpeed));
        }

        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, adapter.context.getString(R.string.app_name));
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, sessionStats);
        // createChooser shows the app picker each time, titled with the how_to_share string,
        // instead of using a default share target.
        adapter.context.startActivity(Intent.createChooser(sendIntent, adapter.context.getString(R.string.how_to_share)));
    }
}
