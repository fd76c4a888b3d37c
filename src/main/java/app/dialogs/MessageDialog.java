package app.dialogs;

import a.a.a.m;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

/**
 * Single-button dialog that shows the "message" argument in the dialog_error layout. It reports to
 * no listener.
 */
public class MessageDialog extends a.k.a.c_2
{

    public MessageDialog()
    {
    }

    @Override
    public Dialog a(Bundle bundle)
    {
        // The caller must put "message" into the arguments before showing, because mArguments is
        // read without a null check.
        String s = mArguments.getString("message");
        m.a_2 builder = new m.a_2(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_error, null);
        ((TextView)view.findViewById(R.id.dialog_error_tv)).setText(s);
        builder.a_5.z = view;
        builder.a_5.y = 0;
        builder.a_5.E = false;
        builder.b(R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialoginterface, int i)
            {
                a(false);
            }
        });
        Dialog dialog = builder.a();
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            public void onShow(DialogInterface dialoginterface)
            {
            }
        });
        return dialog;
    }
}
