/*
 * On click, closes the start activity's rate dialog without writing any preference or touching
 * ClickCounter.
 */
package app.menu;

import android.view.View;

import com.miritra.mobilecaller.locationtracker.navigation.free.start;

public class DismissClickListener implements View.OnClickListener {
    public final start activity;

    public DismissClickListener(start startActivity) {
        activity = startActivity;
    }

    @Override
    public void onClick(View v) {
        activity.rateDialog.dismiss();
    }
}
