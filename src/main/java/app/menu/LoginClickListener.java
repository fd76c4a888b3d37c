/*
 * On click, saves a fixed name and id 12 to the LOC_TRACKER preferences, marks the user logged in,
 * counts the click and closes the rate dialog.
 */
package app.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.miritra.mobilecaller.locationtracker.navigation.free.start;

public class LoginClickListener implements View.OnClickListener {
    public final start activity;

    public LoginClickListener(start startActivity) {
        activity = startActivity;
    }

    @SuppressWarnings("CommitPrefEdits")
    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("LOC_TRACKER", Context.MODE_PRIVATE).edit();
        editor.putString("name", "Mira");
        editor.putInt("idName", 12);
        // apply() writes in the background, while commit() below waits until the logged-in flag is
        // stored.
        editor.apply();
        SharedPreferences.Editor editor2 = activity.getSharedPreferences("hasLoggedIn1", Context.MODE_PRIVATE).edit();
        editor2.putBoolean("hasLoggedIn", true);
        editor2.commit();
        ClickCounter.clicks++;
        activity.rateDialog.dismiss();
    }
}
