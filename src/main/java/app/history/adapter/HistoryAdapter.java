/*
 * Builds a three-level expandable history list for a RecyclerView: months (Track), days (Segment)
 * and sessions (Route), flattened into one sequence of positions. Every position lookup walks
 * groups in the same order. It counts a month row, then that month's day rows when its visible
 * flag is set, then a day's session rows when its closed flag is set. getItemCount,
 * getItemViewType, getSession and the lookups in onBindViewHolder must all keep this walk in step.
 * Bound rows get listeners that are handed this adapter. deleteSession and removeSelectedSessions
 * prune sessions, then empty days and empty months, from groups.
 */
package app.history.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.HistoryActivity;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views.ExaChartView;

import app.data.db.AltimeterDbHelper;
import app.altitude.record.AltitudeSample;
import app.model.CalorieRecord;
import app.model.Route;
import app.model.Segment;
import app.model.Track;
import app.ui.DistanceFormatter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The adapter passes itself to each row listener, and its fields are public, so those listeners
 * can reach the same lists and flags that the bind code reads.
 */
public class HistoryAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Searched on every session bind for a record whose sessionId equals the session's name.
     */
    public List<CalorieRecord> calorieRecords;
    public boolean hasPendingUpdate;
    /**
     * Read once in the constructor from the "units" preference. 0 shows day-row altitudes in
     * metres and any other value in feet.
     */
    public int units;

    /**
     * The ordinal of each constant is the RecyclerView view type, and onCreateViewHolder maps it
     * back with values()[viewType], so both sides stay consistent when the order changes.
     */
    public static enum RowType {
        MONTH, DAY, SESSION
    }

    /**
     * Month groups. Each Track holds its days in segments and each Segment holds its sessions in
     * points. Track.visible expands a month and Segment.closed expands a day.
     */
    public ArrayList<Track> groups;
    /**
     * Session names to drop in removeSelectedSessions, compared ignoring case. A new empty list
     * replaces it after a successful removal pass and after deleteSession.
     */
    public ArrayList<String> pendingRemovalIds;

    public Handler handler = new Handler();
    public HashMap<Route, Runnable> runnablesBySession = new HashMap<>();
    /**
     * deleteSession drops the deleted session from this list through contains and remove, which
     * compare with equals.
     */
    public List<Route> selectedSessions;

    public SharedPreferences preferences;


    /**
     * The lists are stored by reference, so later changes to them by the caller show up here once
     * a notify call redraws the list.
     */
    public HistoryAdapter(Context context, ArrayList<Track> groups, List<CalorieRecord> calorieRecords, int screenHeight, RecyclerView recyclerView) {
        this.context = context;
        this.groups = groups;
        this.calorieRecords = calorieRecords;
        this.pendingRemovalIds = new ArrayList<>();
        this.selectedSessions = new ArrayList<>();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A later change to the preference reaches the day rows only through a new adapter,
        // because the value is cached here.
        units = preferences.getInt("units", 0);

    }

    // Flat list: each month row, followed by its day rows when expanded, each followed by its session rows when expanded
    @Override
    public int getItemCount() {
        // Example: one month with visible set and two days, where only the first day has closed
        // set and holds three sessions, gives 1 + 2 + 3 = 6 rows.
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count++;
            if (groups.get(i).visible) {
                for (int j = 0; j < groups.get(i).segments.size(); j++) {
                    count++;
                    if (groups.get(i).segments.get(j).closed) {
                        for (int k = 0; k < groups.get(i).segments.get(j).points.size(); k++) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is compared before each increment, so count always equals the flat position
        // of the row about to be counted. For the six-row example, 0 is MONTH, 1 is DAY, 2 to 4
        // are SESSION and 5 is DAY.
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (position == count) {
                return RowType.MONTH.ordinal();
            }
            count++;
            if (groups.get(i).visible) {
                for (int j = 0; j < groups.get(i).segments.size(); j++) {
                    if (position == count) {
                        return RowType.DAY.ordinal();
                    }
                    count++;
                    if (groups.get(i).segments.get(j).closed) {
                        for (int k = 0; k < groups.get(i).segments.get(j).points.size(); k++) {
                            if (position == count) {
                                return RowType.SESSION.ordinal();
                            }
                            count++;
                        }
                    }
                }
            }
        }
        // Any position past the last row falls back to MONTH.
        return RowType.MONTH.ordinal();
    }

    /**
     * Returns the Route only when the position is a session row. Month and day rows are counted
     * without a check, so those positions, or any position out of range, give null.
     */
    public Route getSession(int position) {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count++;
            if (groups.get(i).visible) {
                for (int j = 0; j < groups.get(i).segments.size(); j++) {
                    count++;
                    if (groups.get(i).segments.get(j).closed) {
                        for (int k = 0; k < groups.get(i).segments.get(j).points.size(); k++) {
                            if (position == count) {
                                return groups.get(i).segments.get(j).points.get(k);
                            }
                            count++;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each branch finds its item again by repeating the flat walk, so one bind costs time in
     * proportion to the number of rows before it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        if (baseViewHolder.getItemViewType() == RowType.MONTH.ordinal()) {
            MonthViewHolder groupViewHolder = (MonthViewHolder) baseViewHolder;

            // The match is tested before counting, as in getItemViewType. The break leaves
            // trackGroup set to the month at listPosition.
            int count = 0;
            Track trackGroup = null;
            for (int i = 0; i < groups.size(); i++) {
                if (listPosition == count) {
                    trackGroup = groups.get(i);
                    break;
                }
                count++;
                if (groups.get(i).visible) {
                    for (int j = 0; j < groups.get(i).segments.size(); j++) {
                        count++;
                        if (groups.get(i).segments.get(j).closed) {
                            for (int k = 0; k < groups.get(i).segments.get(j).points.size(); k++) {
                                count++;
                            }
                        }
                    }
                }
            }

            // trackGroup.id is read as epoch milliseconds. Calendar.MONTH runs from 0 to 11 and
            // indexes the month_names array.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(trackGroup.id);
            String name = context.getResources().getStringArray(R.array.month_names)[calendar.get(Calendar.MONTH)]
                    + " " + calendar.get(Calendar.YEAR);


            // Sums endTime over every day and session of the month, read straight from segments,
            // so collapsed days still count.
            long duration = 0;
            for (int i = 0; i < trackGroup.segments.size(); i++) {
                for (int j = 0; j < trackGroup.segments.get(i).points.size(); j++) {
                    duration += trackGroup.segments.get(i).points.get(j).endTime;
                }
            }
            // Hours are unbounded and minutes and seconds are remainders. Example: 3,725,000 ms
            // gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, shown as "01:02:05". 100 hours or
            // more prints three or more hour digits.
            String timeString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                    TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                    TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

            groupViewHolder.nameText.setText(name);
            groupViewHolder.durationText.setText(timeString);


            if (trackGroup.visible) {
                groupViewHolder.expandButton.setBackgroundResource(R.drawable.collapse);

            } else {
                groupViewHolder.expandButton.setBackgroundResource(R.drawable.expand);
            }

            // A new listener is made on each bind, so a recycled holder always acts on the month
            // it now shows.
            groupViewHolder.container.setOnClickListener(new ItemToggleListener(this, trackGroup));


        } else if (baseViewHolder.getItemViewType() == RowType.DAY.ordinal()) {
            DayViewHolder dayViewHolder = (DayViewHolder) baseViewHolder;

            // The inner break only ends the day loop. The dayGroup check at the end of each month
            // stops the month loop once the day is found.
            int count = 0;
            Segment dayGroup = null;
            for (int i = 0; i < groups.size(); i++) {
                count++;
                if (groups.get(i).visible) {
                    for (int j = 0; j < groups.get(i).segments.size(); j++) {
                        if (listPosition == count) {
                            dayGroup = groups.get(i).segments.get(j);
                            break;
                        }
                        count++;
                        if (groups.get(i).segments.get(j).closed) {
                            for (int k = 0; k < groups.get(i).segments.get(j).points.size(); k++) {
                                count++;
                            }
                        }
                    }
                    if (dayGroup != null)
                        break;
                }
            }

            Date date = new Date();
            date.setTime(dayGroup.startTime);

            // Like the month total, this sums all sessions of the day whether or not the day is
            // expanded.
            long duration = 0;
            for (int j = 0; j < dayGroup.points.size(); j++) {
                duration += dayGroup.points.get(j).endTime;
            }

            String timeString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                    TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                    TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

            // A short date in the device's default locale.
            dayViewHolder.dateText.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(date));
            dayViewHolder.durationText.setText(timeString);

            String lowest;
            String highest;
            // getPointCount is shown as the lowest value and getIndex as the highest. In feet mode
            // each is converted before rounding, so 100 becomes 328.08 and prints as 328.
            if (units == 0) {
                lowest = formatNumber(Math.round(dayGroup.getPointCount()));
                highest = formatNumber(Math.round(dayGroup.getIndex()));
                dayViewHolder.lowestAltitudeText.setText(lowest + " " + context.getString(R.string.m));
                dayViewHolder.highestAltitudeText.setText(highest + " " + context.getString(R.string.m));
            } else {
                lowest = formatNumber(Math.round(toFeet(dayGroup.getPointCount())));
                highest = formatNumber(Math.round(toFeet(dayGroup.getIndex())));

                dayViewHolder.lowestAltitudeText.setText(lowest + " " + context.getString(R.string.ft));
                dayViewHolder.highestAltitudeText.setText(highest + " " + context.getString(R.string.ft));
            }

            // closed set is the state in which the walk lists this day's sessions, so it shows the
            // collapse icon.
            if (dayGroup.closed) {
                dayViewHolder.expandButton.setBackgroundResource(R.drawable.collapse);

            } else {
                dayViewHolder.expandButton.setBackgroundResource(R.drawable.expand);
            }

            dayViewHolder.container.setOnClickListener(new SelectAllListener(this, dayGroup));

        } else if (baseViewHolder.getItemViewType() == RowType.SESSION.ordinal()) {
            final SessionViewHolder sessionViewHolder = (SessionViewHolder) baseViewHolder;

            // getSession repeats the walk for the same position whose view type was SESSION, so it
            // finds the Route here.
            final Route session = getSession(listPosition);

            Date date = new Date();
            date.setTime(session.startTime);

            // The session's endTime is used directly as its duration in milliseconds.
            long duration = session.endTime;
            String timeString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                    TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                    TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

            sessionViewHolder.dayDateText.setText(new StringBuilder().append("Date: ").append(DateFormat.getDateInstance(DateFormat.SHORT).format(date)).toString());
            sessionViewHolder.dateText.setText(new StringBuilder().append("Time: ").append(DateFormat.getTimeInstance(DateFormat.MEDIUM).format(date)).toString());
            sessionViewHolder.durationText.setText(timeString);

            // Stays 0 metres when there are no track samples. Otherwise it is the sum of
            // straight-line distances between consecutive samples.
            float distance = 0;

            if (session.tracks != null && session.tracks.size() > 0) {
                distance = totalDistance(session.tracks);
            }


            sessionViewHolder.distanceText.setText(new DistanceFormatter(context).formatDistance(distance));

            String sessionName = session.name;

            CalorieRecord stats = null;


            // The session name is matched to a record's session id to find the stored per-session
            // statistics. The first record that matches wins, and with no match every statistic
            // shows the nd string.
            for (CalorieRecord record : calorieRecords) {
                if (record.sessionId != null && record.sessionId.equals(sessionName)) {
                    stats = record;
                    break;
                }
            }

            // A second formatter instance, used for the stats and altitude texts below.
            DistanceFormatter formatter = new DistanceFormatter(context);

            if (stats != null) {
                // The record's fields are read as calories, pace, average speed and maximum
                // speed.
                sessionViewHolder.caloriesText.setText(stats.calories + "");
                // stats.calories is appended to an empty string and shown without further
                // formatting.
                sessionViewHolder.paceText.setText(formatter.formatPace(context, stats.pace));
                sessionViewHolder.avgSpeedText.setText(formatter.formatSpeed(stats.averageSpeed));
                sessionViewHolder.maxSpeedText.setText(formatter.formatSpeed(stats.maxSpeed));
            } else {
                sessionViewHolder.caloriesText.setText(context.getString(R.string.nd));
                sessionViewHolder.paceText.setText(context.getString(R.string.nd));
                sessionViewHolder.avgSpeedText.setText(context.getString(R.string.nd));
                sessionViewHolder.maxSpeedText.setText(context.getString(R.string.nd));
            }


            // lineWidth fills the highest and main altitude texts, and color fills both lowest
            // texts.
            sessionViewHolder.highestAltitudeText.setText(formatter.formatAltitude(session.lineWidth));
            sessionViewHolder.lowestAltitudeText.setText(formatter.formatAltitude(session.color));

            sessionViewHolder.mainAltitudeText.setText(formatter.formatAltitude(session.lineWidth));
            sessionViewHolder.mainHighestText.setText(formatter.formatAltitude(session.lineWidth));
            sessionViewHolder.mainLowestText.setText(formatter.formatAltitude(session.color));

            // The parity comes from the flat list position, which also counts month and day rows.
            // Consecutive sessions under one day still alternate colours.
            if (session.selected) {
                sessionViewHolder.container.setBackgroundColor(Color.parseColor("#a7ddf7"));//some color for selected item
            } else {
                if (listPosition % 2 == 0) {
                    sessionViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.HistoryLighterColor));
                } else {
                    sessionViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.HistoryDarkerColor));
                }
            }
            // stats may be null here when no record matched the session name.
            sessionViewHolder.shareButton.setOnClickListener(new ShareClickListener(this, session, stats));
            sessionViewHolder.chartButton.setOnClickListener(new SelectItemListener(this, session));

            boolean hasTracks = false;
            if (session.tracks != null && session.tracks.size() > 0) {
                hasTracks = true;
            }

            // The map button is shown only when the session has track samples, the same test used
            // for the distance.
            if (hasTracks) {
                sessionViewHolder.mapButton.setVisibility(View.VISIBLE);
                sessionViewHolder.mapButton.setOnClickListener(new OpenRouteListener(this, session));
            } else {
                sessionViewHolder.mapButton.setVisibility(View.GONE);
            }


            // dirty marks a session whose chart panel is open. The bottom divider is hidden while
            // the chart shows.
            if (session.dirty) {

                sessionViewHolder.bottomDivider.setVisibility(View.GONE);
                sessionViewHolder.chartContainer.setVisibility(View.VISIBLE);

                // visible works as a one-shot flag. It is cleared here so that the bounce
                // animation plays on the first bind only and not on later rebinds after scrolling.
                if (session.visible) {
                    session.visible = false;
                    Animation animation = AnimationUtils.loadAnimation(context,
                            R.anim.bounce_interpolator);
                    sessionViewHolder.chartContainer.setAnimation(animation);

                }



                if (!hasTracks) {
                    sessionViewHolder.mapButton.setVisibility(View.GONE);
                }

                ExaChartView exaChartView = sessionViewHolder.chartView;

                // The integers in pointIds are the values plotted on the chart.
                LinkedList<Integer> altitudeValues = session.pointIds;

                LinkedList<Integer> auxValues = new LinkedList<>();

                // Averages of up to 10 values, walking from the last value backwards
                for (int i = altitudeValues.size(); --i >= 0; ) {
                    int sum = 0;
                    int count = 0;
                    for (int j = i; j > i - 10 && j >= 0; j--) {
                        sum += altitudeValues.get(j);
                        count++;
                    }
                    // count is at least 1 because j starts at i, and integer division truncates.
                    // Example: [10, 20, 30] gives 20, 15, 10, in reverse order of the input. An
                    // empty list gives an empty series.
                    auxValues.add(sum / count);
                }

                exaChartView.setAltitudeValues(auxValues);

                // Chart range: 60, 180, 360, 720, then in steps of 360 until all values fit
                int range = 60;

                // The thresholds use pointIds.size(), which equals the size of the averaged
                // series. Examples: 50 values give 60, 200 give 360, 500 give 720, and 800 give
                // 720 + 360 = 1080.
                if (session.pointIds.size() > 60) {
                    range = 180;
                    if (session.pointIds.size() > 180) {
                        if (session.pointIds.size() <= 360) {
                            range = 360;
                        } else {
                            if (session.pointIds.size() > 720) {
                                range = 720;
                                while (range < session.pointIds.size()) {
                                    range += 360;
                                }
                            } else {
                                range = 720;
                            }
                        }
                    }
                }

                // The same value is passed as both the number of fragments and the range.
                sessionViewHolder.chartView.setNumberOfFragments(range);
                sessionViewHolder.chartView.setRange(range);
                // Re-reads the preference on every bind, unlike the units field cached in the
                // constructor.
                sessionViewHolder.chartView.setUnit(preferences.getInt("units", 0));


            } else {
                sessionViewHolder.bottomDivider.setVisibility(View.VISIBLE);
                sessionViewHolder.chartContainer.setVisibility(View.GONE);
            }

            // The click, long-press and delete listeners are created anew on each bind, so a
            // recycled holder never keeps a previous session.
            sessionViewHolder.container.setOnLongClickListener(new LongPressSelectListener(this, session));

            sessionViewHolder.container.setOnClickListener(new ItemClickSelectListener(this, session));

            sessionViewHolder.deleteButton.setOnClickListener(new RemoveItemListener(this, session));

        }


    }

    /**
     * Multiplies by 3.2808, the metre-to-foot factor.
     */
    public final double toFeet(double lowest) {
        return lowest * 3.2808;
    }

    /**
     * res is the output array that Location.distanceBetween fills, reused for each pair. The
     * result is in metres and is 0 for an empty or single-sample list, because index 0 is skipped.
     */
    public final float totalDistance(ArrayList<AltitudeSample> points) {
        float result = 0.0f;
        float[] res = new float[1];
        for (int i = 0; i < points.size(); i++) {
            AltitudeSample point = points.get(i);
            if (i == 0)
                continue;
            AltitudeSample prev = points.get(i - 1);
            Location.distanceBetween(prev.latitude, prev.longitude, point.latitude, point.longitude, res);
            result += res[0];
        }
        return result;
    }

    /**
     * A view type outside RowType's ordinals makes values()[viewType] throw
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        RowType type = RowType.values()[viewType];
        switch (type) {
            case MONTH:
                itemView = LayoutInflater.from(context).inflate(R.layout.list_row_history_month, parent, false);
                holder = new MonthViewHolder(itemView);
                break;
            case DAY:
                itemView = LayoutInflater.from(context).inflate(R.layout.list_row_history_day, parent, false);
                holder = new DayViewHolder(itemView);
                break;
            case SESSION:
                itemView = LayoutInflater.from(context).inflate(R.layout.list_row_history_session_new, parent, false);
                holder = new SessionViewHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * Uses US digits with a space as the grouping separator, so 1234567 prints as "1 234 567". A
     * new format is built on every call.
     */
    public final String formatNumber(long value) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        format.setDecimalFormatSymbols(symbols);
        return format.format(value);
    }

    /**
     * The common type that onBindViewHolder casts each holder to before it checks the view type.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of a month row, looked up once from list_row_history_month.
     */
    public class MonthViewHolder extends BaseViewHolder {
        public RelativeLayout container;
        public TextView nameText;
        public TextView durationText;
        public Button expandButton;

        public MonthViewHolder(final View itemView) {
            super(itemView);

            this.container = (RelativeLayout) itemView.findViewById(R.id.list_row_history_month_container);
            this.nameText = (TextView) itemView.findViewById(R.id.list_row_history_month_name_tv);
            this.durationText = (TextView) itemView.findViewById(R.id.list_row_history_month_duration_tv);
            this.expandButton = (Button) itemView.findViewById(R.id.list_row_history_month_expand_collapse_btn);
        }
    }

    /**
     * Holds the views of a day row, including the two altitude texts filled in the units branch.
     */
    public class DayViewHolder extends BaseViewHolder {
        public RelativeLayout container;
        public TextView dateText;
        public TextView durationText;
        public TextView lowestAltitudeText;
        public TextView highestAltitudeText;
        public Button expandButton;

        public DayViewHolder(final View itemView) {
            super(itemView);

            this.container = (RelativeLayout) itemView.findViewById(R.id.list_row_history_day_container);
            this.dateText = (TextView) itemView.findViewById(R.id.list_row_history_day_date_tv);
            this.durationText = (TextView) itemView.findViewById(R.id.list_row_history_day_duration_tv);
            this.lowestAltitudeText = (TextView) itemView.findViewById(R.id.list_row_history_day_lowest_altitude_tv);
            this.highestAltitudeText = (TextView) itemView.findViewById(R.id.list_row_history_day_highest_altitude_tv);
            this.expandButton = (Button) itemView.findViewById(R.id.list_row_history_day_expand_collapse_btn);
        }
    }

    /**
     * Holds the views of a session row, including the chart panel that is shown when the session's
     * dirty flag is set.
     */
    public class SessionViewHolder extends BaseViewHolder {
        public TextView dayDateText;
        public LinearLayout container;
        public TextView dateText;
        public TextView durationText;
        public TextView distanceText;
        public TextView caloriesText;
        public TextView paceText;
        public TextView avgSpeedText;
        public TextView maxSpeedText;
        public TextView highestAltitudeText;
        public TextView lowestAltitudeText;
        public ImageButton shareButton;

        public TextView mainAltitudeText;
        public TextView mainHighestText;
        public TextView mainLowestText;

        public RelativeLayout chartContainer;
        public ExaChartView chartView;

        public ImageButton mapButton;
        public ImageButton chartButton;

        public View bottomDivider;
        public Button deleteButton;

        public SessionViewHolder(final View itemView) {
            super(itemView);
            RelativeLayout background = (RelativeLayout) itemView.findViewById(R.id.list_row_history_session_background_view);
            TextView undoText = (TextView) itemView.findViewById(R.id.list_row_history_session_undo_tv);
            this.deleteButton = (Button) itemView.findViewById(R.id.list_row_history_session_delete_btn);
            this.bottomDivider = itemView.findViewById(R.id.list_row_history_bottom_divider);

            this.dayDateText = itemView.findViewById(R.id.list_row_history_day_date_tv_session);

            this.container = itemView.findViewById(R.id.list_row_history_session_container);
            this.dateText = itemView.findViewById(R.id.list_row_history_session_date_tv);
            this.durationText = itemView.findViewById(R.id.list_row_history_session_duration_tv);
            this.distanceText = itemView.findViewById(R.id.list_row_history_session_distance_tv);
            this.caloriesText = itemView.findViewById(R.id.list_row_history_session_calories_tv);
            this.paceText = itemView.findViewById(R.id.list_row_history_session_pace_tv);
            this.avgSpeedText = itemView.findViewById(R.id.list_row_history_session_avg_speed_tv);
            this.maxSpeedText = itemView.findViewById(R.id.list_row_history_session_max_speed_tv);
            this.highestAltitudeText = itemView.findViewById(R.id.list_row_history_session_highest_altitude_tv);
            this.mainAltitudeText = itemView.findViewById(R.id.list_row_history_session_main_altitude_tv);
            this.mainHighestText = itemView.findViewById(R.id.list_row_history_session_main_highest_tv);
            this.mainLowestText = itemView.findViewById(R.id.list_row_history_session_main_lowest_tv);
            this.lowestAltitudeText = itemView.findViewById(R.id.list_row_history_session_lowest_altitude_tv);


            this.chartContainer = itemView.findViewById(R.id.list_row_history_session_chart_container);
            this.chartView = itemView.findViewById(R.id.list_row_history_session_chart_view);

            this.shareButton = itemView.findViewById(R.id.history_session_share_button);
            this.mapButton = itemView.findViewById(R.id.history_session_map_button);
            this.chartButton = itemView.findViewById(R.id.history_session_chart_button);

        }
    }

    /**
     * Deletes the session's rows from the altimeter table, then removes the same Route object from
     * the in-memory tree and redraws the list.
     */
    public void deleteSession(Route session) {

        // A new helper is made and its database closed on each call.
        SQLiteOpenHelper sqLiteOpenHelper = new AltimeterDbHelper(context);


        String session_id = session.name;

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        try {
            // Rows are matched on session_id equal to the session name. Any exception is only
            // printed, and the in-memory removal below still runs.
            db.delete("altimeter", "session_id = ?", new String[]{String.valueOf(session_id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        // Keeps the selection from holding a session that is no longer in the list.
        if (selectedSessions.contains(session)) {
            selectedSessions.remove(session);
        }


        // Removal goes through the iterators so the lists can shrink during the walk without a
        // ConcurrentModificationException. Sessions match by identity. Removing a day's last
        // session removes the day, and removing a month's last day removes the month.
        Iterator<Track> iter = groups.iterator();
        Track track;
        Segment segment;
        Iterator<Segment> iter2;
        Iterator<Route> iter3;
        while (iter.hasNext()) {
            track = iter.next();
            iter2 = track.segments.iterator();
            while (iter2.hasNext()) {
                segment = iter2.next();
                iter3 = segment.points.iterator();
                while (iter3.hasNext()) {
                    Route sessionImpl = iter3.next();
                    if (sessionImpl == session) {
                        iter3.remove();
                        if (segment.points.size() == 0) {
                            iter2.remove();
                            if (track.segments.size() == 0) {
                                iter.remove();
                            }
                        }
                    }
                }

            }
        }


        // context must be a HistoryActivity here, or the cast throws ClassCastException.
        if (groups.size() == 0) {
            ((HistoryActivity) context).showEmptyState();
        }

        // Redraws the whole list, because the removal can change row counts at all three levels.
        pendingRemovalIds = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Removes in memory every session whose name matches any pending id, ignoring case. It does
     * not touch the database or notify the RecyclerView.
     */
    public void removeSelectedSessions() {
        try {
            Iterator<Track> iter = groups.iterator();
            Track track;
            Segment segment;
            Iterator<Segment> iter2;
            Iterator<Route> iter3;
            while (iter.hasNext()) {
                track = iter.next();
                iter2 = track.segments.iterator();
                while (iter2.hasNext()) {
                    segment = iter2.next();
                    iter3 = segment.points.iterator();
                    while (iter3.hasNext()) {
                        Route session = iter3.next();
                        // The id loop keeps running after a removal. If two ids match the same
                        // session, the second iter3.remove() throws IllegalStateException, which
                        // the catch below turns into a toast, and the remaining sessions are left
                        // unchecked.
                        for (String id : pendingRemovalIds) {
                            if (session != null && session.name != null && session.name.equalsIgnoreCase(id)) {
                                iter3.remove();
                                if (segment.points.size() == 0) {
                                    iter2.remove();
                                    if (track.segments.size() == 0) {
                                        iter.remove();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when the whole pass succeeds. After an exception the pending ids stay
            // in place.
            pendingRemovalIds = new ArrayList<>();
            if (groups.size() == 0) {
                ((HistoryActivity) context).showEmptyState();
            }
        } catch (Exception e) {
            // Any exception in the pass is printed and reported with a short error toast, and the
            // list keeps whatever removals were made before it.
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.unknown_error_while_removing), Toast.LENGTH_SHORT).show();
        }
    }

}
