/*
 * Turns pace, altitude, distance and speed values into styled text in metric or imperial units,
 * chosen once in the constructor from the default shared preferences. Each method formats the
 * number and appends unit text from resources. It then uses spans so the number stands out,
 * shrinking the trailing part to three quarters size. The conversion factors imply metres for
 * altitude and distance, km/h for speed and milliseconds per kilometre for pace.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

public class DistanceFormatter {

    public enum Units {
        METRIC, IMPERIAL
    }
    public Units units;
    public Context context;

    public DistanceFormatter(Context context) {
        this.context = context;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored value of 0, or no stored value, selects metric, and any other integer selects
        // imperial. The preference is read only here, so a later change needs a new formatter.
        int units = sharedPreferences.getInt("units", 0);
        this.units = units == 0 ? Units.METRIC : Units.IMPERIAL;
    }


    /**
     * The units field picks the branch, but the unit strings come from the context argument rather
     * than the stored context. Values of one hour or more print as hours, minutes and seconds, and
     * shorter ones as minutes and seconds, so 330000 ms gives 05:30.
     */
    public Spannable formatPace(Context context, long ms) {
        Spannable pace = null;
        String p;
        if (units == Units.METRIC) {
            String suf;
            if (ms >= 1000 * 60 * 60) {
                // Minutes and seconds are what is left after taking off whole hours and whole
                // minutes. For example, 3930000 ms gives 01:05:30.
                p = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(ms),
                        TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ms)),
                        TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms)));
                suf = context.getString(R.string.h_km);
            } else {
                // Below an hour the whole-hour subtraction removes nothing, so minutes run from 0
                // to 59.
                p = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ms)),
                        TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms)));
                suf = context.getString(R.string.min_km);
            }
            pace = new SpannableString(p + " " + suf);
            // Only the space and the unit suffix are shrunk; the time digits keep full size.
            pace.setSpan(new RelativeSizeSpan(0.75f), p.length(), pace.length(), 0);
        } else {
            // The compound assignment truncates the product back to whole milliseconds. For
            // example, 330000 becomes 531083 ms, which prints as 08:51.
            ms *= 1.609344; // pace per km to pace per mile
            String suf;
            // The hour threshold is tested after conversion, so a pace just under an hour per
            // kilometre prints with hours per mile.
            if (ms >= 1000 * 60 * 60) {
                p = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(ms),
                        TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ms)),
                        TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms)));
                suf = context.getString(R.string.h_mile);
            } else {
                p = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ms)),
                        TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms)));
                suf = context.getString(R.string.min_mile);
            }
            pace = new SpannableString(p + " " + suf);
            pace.setSpan(new RelativeSizeSpan(0.75f), p.length(), pace.length(), 0);
        }
        return pace;
    }

    /**
     * Rounds to whole metres, or to whole feet after conversion, and bolds the number. The unit
     * and the npm resource text are set in normal weight. For example, 100.4 m in imperial gives
     * 329 ft.
     */
    public SpannableStringBuilder formatAltitude(float altitude) {
        String sAltitude = "";
        SpannableStringBuilder sAltitudeVal = null;
        if (units == Units.METRIC) {
            sAltitude = sAltitude + Math.round(altitude);
            sAltitudeVal = new SpannableStringBuilder();
            sAltitudeVal.append(sAltitude + " " + context.getString(R.string.m) + " " + context.getString(R.string.npm));
            StyleSpan sb = new StyleSpan(Typeface.BOLD);
            StyleSpan sn = new StyleSpan(Typeface.NORMAL);
            sAltitudeVal.setSpan(sb, 0, sAltitude.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sAltitudeVal.setSpan(sn, sAltitude.length(), sAltitudeVal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sAltitude = sAltitude + Math.round(altitude * 3.280839895);
            sAltitudeVal = new SpannableStringBuilder();
            sAltitudeVal.append(sAltitude + " " + context.getString(R.string.ft) + " " + context.getString(R.string.npm));
            StyleSpan sb = new StyleSpan(Typeface.BOLD);
            StyleSpan sn = new StyleSpan(Typeface.NORMAL);
            sAltitudeVal.setSpan(sb, 0, sAltitude.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sAltitudeVal.setSpan(sn, sAltitude.length(), sAltitudeVal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The size span starts right after the number, so it covers the space and both resource
        // strings.
        sAltitudeVal.setSpan(new RelativeSizeSpan(0.75f), sAltitude.length(), sAltitudeVal.length(), 0);

        return sAltitudeVal;
    }

    /**
     * Converts metres to kilometres or miles and truncates to one decimal instead of rounding, so
     * 1999 m shows as 1.9 km.
     */
    public SpannableStringBuilder formatDistance(float distance) {
        int decimal = -1;
        String formatDistance = "";
        if (units == Units.METRIC) {
            // Building the BigDecimal from Float.toString uses the float's short decimal form. So
            // 700 m, whose float quotient lies just below 0.7, still truncates to 0.7 rather than
            // 0.6.
            formatDistance = String.format("%.1f", new BigDecimal(Float.toString(distance / 1000)).setScale(1, RoundingMode.DOWN));
            SpannableStringBuilder sDistance = new SpannableStringBuilder();
            sDistance.append(formatDistance + " " + context.getString(R.string.km));
            StyleSpan sb = new StyleSpan(Typeface.BOLD);
            StyleSpan sn = new StyleSpan(Typeface.NORMAL);
            // %.1f uses the default locale, so the separator may be a dot or a comma. If neither
            // is found, the whole number counts as the bold part.
            decimal = formatDistance.indexOf(".");
            if (decimal == -1) decimal = formatDistance.indexOf(",");
            if (decimal == -1) decimal = formatDistance.length();
            // Only the digits before the separator are bold and full size. For example, in 12.3 km
            // the separator, the 3 and the unit are normal weight at three quarters size.
            sDistance.setSpan(sb, 0, decimal, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sDistance.setSpan(sn, decimal, sDistance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sDistance.setSpan(new RelativeSizeSpan(0.75f), decimal, sDistance.length(), 0);
            return sDistance;
        } else {
            // The imperial value comes from BigDecimal.valueOf on the double product and is also
            // truncated. So 1609 m, about 0.9998 miles, shows as 0.9 mi.
            formatDistance = String.format("%.1f", BigDecimal.valueOf(distance * 0.000621371192).setScale(1, RoundingMode.DOWN));
            SpannableStringBuilder sDistance = new SpannableStringBuilder();
            sDistance.append(formatDistance + " " + context.getString(R.string.mi));
            StyleSpan sb = new StyleSpan(Typeface.BOLD);
            StyleSpan sn = new StyleSpan(Typeface.NORMAL);
            decimal = formatDistance.indexOf(".");
            if (decimal == -1) decimal = formatDistance.indexOf(",");
            if (decimal == -1) decimal = formatDistance.length();
            sDistance.setSpan(sb, 0, decimal, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sDistance.setSpan(sn, decimal, sDistance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sDistance.setSpan(new RelativeSizeSpan(0.75f), decimal, sDistance.length(), 0);
            return sDistance;
        }
    }

    /**
     * Unlike formatDistance, this method rounds to one decimal with %.1f instead of truncating.
     * The imperial branch converts km/h to mph, so 10 km/h gives 6.2 mph.
     */
    public SpannableStringBuilder formatSpeed(float speed) {
        String saltVal = "";
        int i = 0;
        SpannableStringBuilder sAltitudeVal = null;
        if (units == Units.METRIC) {
            saltVal = String.format("%.1f", speed);
            sAltitudeVal = new SpannableStringBuilder();
            sAltitudeVal.append(saltVal + " " + context.getString(R.string.km_h));
            StyleSpan sb = new StyleSpan(Typeface.BOLD);
            StyleSpan sn = new StyleSpan(Typeface.NORMAL);
            // Uses the same separator search as formatDistance: a dot, then a comma, and otherwise
            // the full length.
            int decimal = saltVal.indexOf(".");
            if (decimal == -1) decimal = saltVal.indexOf(",");
            if (decimal == -1) decimal = saltVal.length();
            sAltitudeVal.setSpan(sb, 0, decimal, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sAltitudeVal.setSpan(sn, decimal, sAltitudeVal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = decimal;
        } else {
            saltVal = String.format("%.1f", speed * 0.621371192);
            sAltitudeVal = new SpannableStringBuilder();
            sAltitudeVal.append(saltVal + " " + context.getString(R.string.mph));
            StyleSpan sb = new StyleSpan(Typeface.BOLD);
            StyleSpan sn = new StyleSpan(Typeface.NORMAL);
            int decimal = saltVal.indexOf(".");
            if (decimal == -1) decimal = saltVal.indexOf(",");
            if (decimal == -1) decimal = saltVal.length();
            sAltitudeVal.setSpan(sb, 0, decimal, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sAltitudeVal.setSpan(sn, decimal, sAltitudeVal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = decimal;
        }
        // i holds the separator position from whichever branch ran, so the size span starts at the
        // separator in both unit systems.
        sAltitudeVal.setSpan(new RelativeSizeSpan(0.75f), i, sAltitudeVal.length(), 0);

        return sAltitudeVal;
    }
}
