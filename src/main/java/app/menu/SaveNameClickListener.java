/*
 * Does what LoginClickListener does but stores id 13 and leaves ClickCounter alone. It saves a
 * fixed name to LOC_TRACKER, commits the logged-in flag and closes the rate dialog.
 */
package app.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.miritra.mobilecaller.locationtracker.navigation.free.start;

public class SaveNameClickListener implements View.OnClickListener {

    public final start activity;

    public SaveNameClickListener(start startActivity) {
        activity = startActivity;
    }

    @Override
    public void onClick(View v) {
        // Uses the same preference file and keys as LoginClickListener, so whichever listener runs
        // last decides idName.
        SharedPreferences.Editor editor = activity.getSharedPreferences("LOC_TRACKER", Context.MODE_PRIVATE).edit();
        editor.putString("name", "Mira");
        editor.putInt("idName", 13);
        editor.apply();
        SharedPreferences.Editor editor2 = activity.getSharedPreferences("hasLoggedIn1", Context.MODE_PRIVATE).edit();
        editor2.putBoolean("hasLoggedIn", true);
        // commit() blocks until the flag is written, unlike apply() above.
        editor2.commit();
        activity.rateDialog.dismiss();
    }
}
