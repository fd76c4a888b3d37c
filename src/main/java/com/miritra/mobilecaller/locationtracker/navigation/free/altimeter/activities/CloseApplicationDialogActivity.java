/*
 * Collapses the notification panel through the hidden StatusBarManager API via reflection, then
 * shows a non-cancelable yes/no dialog asking the user to end the activity and close. The yes and
 * no buttons hand this activity to CloseAppConfirmListener and CloseDialogOkListener, which decide
 * what each answer does.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import app.altimeter.listeners.CloseAppConfirmListener;
import app.altimeter.listeners.CloseDialogOkListener;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.lang.reflect.Method;

public class CloseApplicationDialogActivity extends Activity {

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        // Collapse the status bar panels through the hidden StatusBarManager API
        try {
            Object statusBarServiceObj = getSystemService("statusbar");
            Class<?> statusBarClass = Class.forName("android.app.StatusBarManager");
            Method collapse;
            // API 17 and later name the method collapsePanels, while older releases name it
            // collapse, so the lookup picks the name by SDK level.
            if (Build.VERSION.SDK_INT >= 17) {
                collapse = statusBarClass.getMethod("collapsePanels");
            } else {
                collapse = statusBarClass.getMethod("collapse");
            }
            collapse.invoke(statusBarServiceObj);
        } catch (Exception ex) {
            // Any reflection failure is only logged, so the dialog below is still shown even if
            // the panel stays open.
            ex.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Makes the dialog non-cancelable, so only the yes or no buttons dismiss it.
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.do_you_want_to_end_activity_and_close));
        builder.setPositiveButton(getString(R.string.yes), new CloseAppConfirmListener(this));
        builder.setNegativeButton(getString(R.string.no), new CloseDialogOkListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        // Button colours are set after show(), because the dialog's buttons are only available
        // once it has been shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.DarkTextColor));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.DarkTextColor));
    }
}
