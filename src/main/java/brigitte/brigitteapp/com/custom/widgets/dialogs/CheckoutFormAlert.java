/*
 * A dialog with a radio group of four choices for saving the fiscal code, the phone, both, or
 * neither. Done maps the checked choice to two booleans and passes them to the target fragment;
 * Cancel only closes. Callers must set a target fragment that implements NoticeDialogListener,
 * because onCreateDialog casts it.
 */
package brigitte.brigitteapp.com.custom.widgets.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import brigitte.brigitteapp.com.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CheckoutFormAlert extends DialogFragment {

    @BindView(R.id.saveDataRadioGroup)
    RadioGroup saveDataRadioGroup;

    public interface NoticeDialogListener{
        void onDialogPositiveClick(Boolean fiscalCode, Boolean phone);
    }

    private NoticeDialogListener noticeDialogListener;

    /**
     * Null until Done is pressed with one of the four buttons checked; with none checked the
     * listener gets the earlier values, which are null the first time.
     */
    private Boolean fiscalCode, phone;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inf = getActivity().getLayoutInflater();
        View v = inf.inflate(R.layout.fragment_checkout_dialog, null);
        ButterKnife.bind(this, v);

        // The cast throws ClassCastException if the target does not implement
        // NoticeDialogListener; no target gives null.
        noticeDialogListener = (NoticeDialogListener) getTargetFragment();

        builder.setTitle(R.string.save_fiscal_phone)
                .setView(v)
                .setPositiveButton("Done", (dialog, id) -> {
                    // Each radio button maps to one (fiscalCode, phone) pair, e.g.
                    // saveBothRadioButton gives (true, true).
                    switch (saveDataRadioGroup.getCheckedRadioButtonId()){
                        case R.id.savePhoneRadioButton:
                            fiscalCode = false;
                            phone = true;
                            break;
                        case R.id.saveFiscalRadioButton:
                            fiscalCode = true;
                            phone = false;
                            break;
                        case R.id.saveBothRadioButton:
                            fiscalCode = true;
                            phone = true;
                            break;
                        case R.id.saveNoneRadioButton:
                            fiscalCode = false;
                            phone = false;
                            break;
                    }

                    noticeDialogListener.onDialogPositiveClick(fiscalCode, phone);
                    // The listener is called before the dialog closes.
                    dialog.dismiss();
                })
                .setNegativeButton("Cancel", (dialog, id) -> {
                    dialog.dismiss();
                });

        return builder.create();
    }


}
