/*
 * Builds the history list from numbered preference slots each time its view is created, turning
 * each slot into a RouteRecording and then into a two-line text row.
 */
package app.tracker.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.menu.RouteRecording;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.util.ArrayList;

/**
 * Lists saved recordings, a row each with date, distance and time, by reading the same
 * "gpstracker" preferences that MapFragment's stop button writes.
 */
public class HistoryFragment extends Fragment implements MapFragment.MapCallbacks {

    public View rootView;

    /**
     * Cleared before each rebuild, so a retained instance does not duplicate rows.
     */
    public ArrayList<RouteRecording> records=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView=  inflater.inflate(R.layout.history_layout,null);

        setRetainInstance(true);

        SharedPreferences sharedPrefs = getContext().getSharedPreferences("gpstracker", Context.MODE_PRIVATE);
        // Count of saved slots; 0 when nothing is saved, giving an empty list.
        int recAmount = sharedPrefs.getInt("size", 0);

        int i=1;

        records.clear();

        // Slots are numbered 1 to size, matching the keys the stop button writes; missing keys
        // read as empty strings or 0.
        while(i<=recAmount) {

            RouteRecording recordHolder = new RouteRecording(
                    sharedPrefs.getString("name" + i, ""),
                    sharedPrefs.getInt("distance" + i, 0),
                    sharedPrefs.getString("points" + i, ""),
                    sharedPrefs.getString("time" + i, ""),
                    sharedPrefs.getString("date" + i, "")
            );
            records.add(recordHolder);
            i++;
        }
        ArrayList<String> rows = new ArrayList<>();
        for (RouteRecording record : records) {
            // Date on the first line, then metres and time: distance 1250 with time 00:12:05 gives
            // "1250m   00:12:05".
            rows.add(record.date + "\n" + record.distance + "m   " + record.time);
        }
        ((ListView) rootView.findViewById(R.id.history_list)).setAdapter(
                new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));

        new MapFragment();

        return rootView;
    }
}
