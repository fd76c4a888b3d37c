/*
 * Lists saved tracking sessions, newest first. It reads the JSON list under "list" in the
 * "loc_tracker" preferences, which MapActivity's Stop button appends to. The list is parsed with
 * Gson, reversed and handed to TrackingRecordAdapter. When there are no records, an empty-state
 * label and a toast are shown. Tapping a row stores that entry in the static selectedRecord and
 * starts HistoryMapActivity.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.tracking.map.TrackingHistoryListType;
import app.tracking.map.TrackingUtils;
import com.app.mobilecaller.locationtracker.navigation.free.tracking.adapter.TrackingRecordAdapter;
import app.tracking.model.TrackingHistoryEntry;
import com.common.util.text.StringBuilderFactory;
import com.google.gson.Gson;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.util.ArrayList;
import java.util.Collections;

public class TrackingHistoryActivity extends Fragment
{
    public TrackingRecordAdapter adapter;
    /**
     * Static, so it outlives this fragment instance. onCreateView resets it to a new empty entry
     * each time.
     */
    public static TrackingHistoryEntry selectedRecord;
    public ArrayList<TrackingHistoryEntry> records;
    public View rootView;

    public TextView emptyText;
    public ListView listView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.primeactivity_tracking_history, null);
        listView = rootView.findViewById(R.id.listview);
        selectedRecord = new TrackingHistoryEntry();
        emptyText = rootView.findViewById(R.id.tv_trackrec);
        records = new ArrayList<>();
        SharedPreferences settings = getActivity().getSharedPreferences("loc_tracker", Context.MODE_PRIVATE);
        // The list is parsed only when the string is non-null and non-empty. Otherwise records
        // stays the empty list created above.
        if (settings.getString("list", null) != null && !settings.getString("list", null).equals(""))
        {
            records = new Gson().fromJson(settings.getString("list", null), new TrackingHistoryListType(this).getType());
            Log.i("StepCounter", StringBuilderFactory.create("List Size ").append(records.size()).toString());
        }
        // Reversing puts the most recently saved entry first. The reversed list object itself is
        // what the adapter receives.
        Collections.reverse(records);
        adapter = new TrackingRecordAdapter(getActivity(), records);
        listView.setAdapter(adapter);
        if (records.size() == 0)
        {
            emptyText.setVisibility(View.VISIBLE);
            TrackingUtils.showToast(getActivity(), "No Tracking record found");
        }
        else
        {
            emptyText.setVisibility(View.GONE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // The position indexes the reversed list that was handed to the adapter.
                selectedRecord = records.get(position);
                startActivity(new Intent(getActivity(), HistoryMapActivity.class));
            }
        });
        return rootView;
    }

    public void back(View view) {
        getActivity().finish();
    }

    /**
     * Only the toolbar home item triggers back navigation. Every item returns true, so each one is
     * reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            return true;
        }
        getActivity().onBackPressed();
        return true;
    }
}
