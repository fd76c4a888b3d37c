/*
 * Background task that saves the first MarkerRecord passed to execute. It writes the record
 * through insertMarker on a new AltimeterDbHelper built from the stored context.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import app.data.db.AltimeterDbHelper;
import app.altitude.record.MarkerRecord;

public class TrackSaveTask extends AsyncTask {

    public Context context;

    public TrackSaveTask(Context context) {
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] markers) {
        // The cast works only when the array passed in is itself a MarkerRecord array. Only
        // element zero is saved, and an empty array throws.
        MarkerRecord[] samples = (MarkerRecord[]) markers;
        AltimeterDbHelper db = new AltimeterDbHelper(context);
        db.insertMarker(samples[0]);

        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute((Void) o);
    }
}
