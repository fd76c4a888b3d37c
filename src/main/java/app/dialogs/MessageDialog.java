/*
 * Shows caller-supplied text from the "message" argument in the shared dialog_error layout, with a
 * single OK button that only dismisses. It reports nothing back, so whoever shows it learns of the
 * close only through the fragment's own dismissal.
 */
package app.dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class MessageDialog extends DialogFragment
{

    public MessageDialog()
    {
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
        // The caller must put "message" into the arguments before showing, because getArguments() is
        // read without a null check.
        String s = getArguments().getString("message");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The view is inflated with no parent, and the builder attaches it through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_error, null);
        ((TextView)view.findViewById(R.id.dialog_error_tv)).setText(s);
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialoginterface, int i)
            {
                dismiss();
            }
        });
        // The OnShowListener set below has an empty body, so showing the dialog triggers no extra
        // work.
        Dialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            public void onShow(DialogInterface dialoginterface)
            {
            }
        });
        return dialog;
    }
}
