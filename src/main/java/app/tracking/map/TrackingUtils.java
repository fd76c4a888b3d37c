/*
 * Static helpers that format the current local date and 12-hour time as strings and show long
 * toasts.
 */
package app.tracking.map;

import android.content.Context;
import android.widget.Toast;

import java.util.Calendar;

public class TrackingUtils {

    public static String getCurrentDate() {
        //get current date with Calendar()
        Calendar cal = Calendar.getInstance();
        // Months are zero-based, hence the +1, and no field is zero-padded.
        return cal.get(cal.YEAR) + "-" + (cal.get(cal.MONTH) + 1) + "-" + cal.get(cal.DAY_OF_MONTH) + "";
    }

    public static String getCurrentTime() {
        Calendar cal = Calendar.getInstance();

        String AM_PM;
        if (cal.get(Calendar.AM_PM) == Calendar.AM)
            AM_PM = "am";
        else
            AM_PM = "pm";

        // Calendar.HOUR runs from 0 to 11 and minutes are unpadded, so five past noon prints as
        // 0:5 pm.
        return cal.get(Calendar.HOUR) + ":" + cal.get(Calendar.MINUTE) + " " + AM_PM;
    }


    public static void showToast(Context context, String s) {
        Toast toast = Toast.makeText(context, s, Toast.LENGTH_LONG);
        toast.show();
    }

}
