package app.dialogs;

import a.a.a.l;
import a.a.a.m;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

/**
 * Fixed-text dialog showing no_altitude_available. It needs no arguments and has no listener, so
 * OK only calls a(false).
 */
public class NoAltitudeDialog extends a.k.a.c_2
{

	public NoAltitudeDialog()
	{
	}

	@Override
	public Dialog a(Bundle savedInstanceState)
	{
		m.a_2 alertDialogBuilder = new m.a_2(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_error, null);
        TextView number = (TextView)dialoglayout.findViewById(R.id.dialog_error_tv);
        number.setText(getString(R.string.no_altitude_available));
        
        l.a_2 blah = alertDialogBuilder.a_5;
        blah.z = dialoglayout;
        blah.y = 0;
        blah.E =false;
        
		alertDialogBuilder.b(R.string.ok,
			new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					a(false);
				}
			});

		Dialog alertDialog = alertDialogBuilder.a();

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
			public void onShow(DialogInterface dialog)
			{
			}
        });		
		
		return alertDialog;
	}
	
}
