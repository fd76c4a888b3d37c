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
 * Fixed-text dialog. Unlike the other dialogs it needs no arguments, because the message comes
 * from the all_measurement_methods_off string.
 */
public class MeasurementsOffDialog extends a.k.a.c_2
{

	public MeasurementsOffDialog()
	{
	}

	@Override
	public Dialog a(Bundle savedInstanceState)
	{
		m.a_2 alertDialogBuilder = new m.a_2(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_error, null);
        TextView number = (TextView)dialoglayout.findViewById(R.id.dialog_error_tv);
        number.setText(getString(R.string.all_measurement_methods_off));
        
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

		return alertDialog;
	}
	
}
