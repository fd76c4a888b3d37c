package app.net.handshake;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads GGA sentences (time, position, satellites, dilution, altitude) into data; RMC sentences
 * set the clock to the day the fixes belong to, which GGA times are added to.
 */
public class NmeaParser {

    public GpsData data = new GpsData();
    public NmeaSource source;
    public Date clock = new Date(0L);

    public NmeaParser(float version) {
    }

    public void feed(String sentence) {
        // Anything shorter than 7 characters, or not starting with '$', is ignored without a
        // trace.
        if (sentence == null || sentence.length() < 7 || sentence.charAt(0) != '$') {
            return;
        }
        int star = sentence.indexOf('*');
        // Text from '*' on is dropped. Limit -1 keeps empty fields, so field positions stay fixed:
        // "a,,b" gives three fields.
        String[] f = sentence.substring(1, star > 0 ? star : sentence.length()).split(",", -1);
        try {
            // Field 6 is the fix quality. When it is empty or "0" there is no fix, and the
            // previous one is kept.
            if (f[0].endsWith("GGA") && f.length > 9 && !f[6].isEmpty() && !f[6].equals("0")) {
                // Before any RMC sentence, clock is the epoch, so time holds only the time of day.
                data.time = clock.getTime() + timeOfDay(f[1]);
                data.latitude = degrees(f[2], f[3].equals("S"));
                data.longitude = degrees(f[4], f[5].equals("W"));
                data.satellites = Integer.parseInt(f[7]);
                data.accuracy = Double.parseDouble(f[8]);
                data.altitude = Double.parseDouble(f[9]);
            } else if (f[0].endsWith("RMC") && f.length > 9 && f[9].length() == 6) {
                Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                // clear() zeroes the time fields, so the clock lands on midnight UTC of that day.
                day.clear();
                // Field 9 is ddmmyy. Month 2-4 is lowered by one for Calendar, and year 4-6 is
                // added to 2000.
                day.set(2000 + Integer.parseInt(f[9].substring(4, 6)), Integer.parseInt(f[9].substring(2, 4)) - 1,
                        Integer.parseInt(f[9].substring(0, 2)));
                clock.setTime(day.getTimeInMillis());
            }
        } catch (NumberFormatException e) {
            // an incomplete sentence leaves the last fix as it was
        }
    }

    /** "hhmmss.ss" to milliseconds since midnight. */
    private static long timeOfDay(String hhmmss) {
        // Example: "123519.5" gives 12*3600000 + 35*60000 + 19500 = 45319500 ms.
        return Integer.parseInt(hhmmss.substring(0, 2)) * 3600000L + Integer.parseInt(hhmmss.substring(2, 4)) * 60000L
                + Math.round(Double.parseDouble(hhmmss.substring(4)) * 1000);
    }

    /** "ddmm.mmmm" or "dddmm.mmmm" to signed degrees. */
    private static double degrees(String value, boolean negative) {
        int dot = value.indexOf('.');
        // The two digits before the dot start the minutes. So "4807.038" gives 48 + 7.038/60 =
        // 48.1173, and three-digit degrees parse the same way.
        double deg = Integer.parseInt(value.substring(0, dot - 2)) + Double.parseDouble(value.substring(dot - 2)) / 60.0;
        return negative ? -deg : deg;
    }
}
