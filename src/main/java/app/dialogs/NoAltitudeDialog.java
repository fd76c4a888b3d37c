/*
 * Builds an alert dialog from the activity's builder and the shared dialog_error layout, placing a
 * fixed resource string in its text view. It creates the dialog, attaches an OnShowListener with
 * an empty body and returns the dialog. Because it reads no arguments, a bare instance can be
 * shown directly.
 */
package app.dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

/**
 * Fixed-text dialog showing no_altitude_available. It needs no arguments and has no listener, so
 * OK only calls dismiss().
 */
public class NoAltitudeDialog extends DialogFragment
{

	public NoAltitudeDialog()
	{
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// onCreateDialog runs only while the fragment is attached, so getActivity() here supplies
		// both the builder context and the inflater.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_error, null);
        TextView messageView = (TextView)dialoglayout.findViewById(R.id.dialog_error_tv);
        messageView.setText(getString(R.string.no_altitude_available));
        
        alertDialogBuilder.setView(dialoglayout);
        
		alertDialogBuilder.setPositiveButton(R.string.ok,
			new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dismiss();
				}
			});

		Dialog alertDialog = alertDialogBuilder.create();

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
			public void onShow(DialogInterface dialog)
			{
			}
        });		
		
		return alertDialog;
	}
	
}
