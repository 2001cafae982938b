/*
 * Shows the fragment_email_unconfirmed layout in a dialog with no title. It has an OK button and a
 * button that calls UserAPIs.sendConfirmationEmail. Whenever the dialog is dismissed while still
 * attached, the hosting activity finishes.
 */
package brigitte.brigitteapp.com.custom.widgets.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Window;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.network.UserAPIs;

public class AccountUnconfirmedDialog extends DialogFragment {

    public AccountUnconfirmedDialog(){

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Needs an attached activity; the layout is inflated without a parent.
        LayoutInflater inflater = getActivity().getLayoutInflater();

        builder.setView(inflater.inflate(R.layout.fragment_email_unconfirmed, null))
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .setNegativeButton(R.string.send_new_email, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    UserAPIs.sendConfirmationEmail();
                });

        Dialog dialog = builder.create();
        // requestFeature must be called before the dialog's content is shown; here it removes the
        // title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A rotation dismisses the dialog too, once the fragment has left its activity, and the
        // restored dialog shows again.
        if (getActivity() != null)
            getActivity().finish();
    }

}
