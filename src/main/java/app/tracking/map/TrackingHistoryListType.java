/*
 * Gson TypeToken subclass that captures List<TrackingHistoryEntry>, so a generic list keeps its
 * element type when deserialized; the constructor argument is ignored.
 */
package app.tracking.map;

import app.tracking.model.TrackingHistoryEntry;

import com.google.gson.reflect.TypeToken;
import com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker.TrackingHistoryActivity;

import java.util.List;

public class TrackingHistoryListType extends TypeToken<List<TrackingHistoryEntry>> {

    public TrackingHistoryListType(TrackingHistoryActivity container) {
    }

}
