package com.app.mobilecaller.locationtracker.navigation.free.tracking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.tracking.model.TrackingHistoryEntry;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.util.ArrayList;

/**
 * One row per saved track: its title, date, distance and duration. The entry's fields are read
 * by what MapActivity stores in them (startTime the date, endTime the distance, averageSpeed the
 * elapsed time, maxAltitude the title).
 */
public class TrackingRecordAdapter extends BaseAdapter {

    public final Context context;
    public final ArrayList<TrackingHistoryEntry> records;

    public TrackingRecordAdapter(Context context, ArrayList<TrackingHistoryEntry> records) {
        this.context = context;
        // The list is shared, not copied. After changing it, call notifyDataSetChanged so the rows
        // redraw.
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids shift when records are removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. All four texts are set on every call, so no text
        // from an earlier record remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_tracking_record, parent, false);
        }
        TrackingHistoryEntry record = records.get(position);
        ((TextView) convertView.findViewById(R.id.record_title)).setText(record.maxAltitude);
        ((TextView) convertView.findViewById(R.id.record_date)).setText(record.startTime);
        ((TextView) convertView.findViewById(R.id.record_distance)).setText(record.endTime);
        ((TextView) convertView.findViewById(R.id.record_duration)).setText(record.averageSpeed);
        return convertView;
    }
}
