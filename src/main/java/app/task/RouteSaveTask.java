/*
 * Background task that saves the first AltitudeSample passed to execute. It writes the sample
 * through insertRoute on a new AltimeterDbHelper built from the stored context, and returns
 * nothing.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import app.data.db.AltimeterDbHelper;
import app.altitude.record.AltitudeSample;

public class RouteSaveTask extends AsyncTask {

    public Context context;

    public RouteSaveTask(Context context) {
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] routes) {
        // The cast works only when the array passed in is itself an AltitudeSample array. Only
        // element zero is saved, and an empty array throws.
        AltitudeSample[] gpsSamples = (AltitudeSample[]) routes;
        AltimeterDbHelper db = new AltimeterDbHelper(this.context);
        db.insertRoute(gpsSamples[0]);
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute((Void) o);
    }
}
