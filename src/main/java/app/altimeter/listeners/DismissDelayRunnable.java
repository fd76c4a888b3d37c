/*
 * Waits 300 milliseconds on the thread that runs it, then posts a dismissal of the save task's
 * progress dialog to the task activity's UI thread. Failures in either step are printed and
 * swallowed.
 */
package app.altimeter.listeners;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

public class DismissDelayRunnable implements Runnable {
    public final Main_alti.SaveImageTask dialogHolder;

    public DismissDelayRunnable(Main_alti.SaveImageTask task)
    {
        dialogHolder = task;
    }

    public void run()
    {
        try {
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dialog calls belong on the UI thread, so the dismissal is posted there rather than run
        // on the sleeping thread.
        dialogHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dialogHolder.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
