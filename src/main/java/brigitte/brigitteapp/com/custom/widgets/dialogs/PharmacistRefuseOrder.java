/*
 * Shows a dialog that asks for a written reason before an order is refused, then hands that reason
 * to a listener. onCreateDialog inflates the layout and binds the two views. It attaches a text
 * watcher that keeps a running count of non-whitespace characters, and a focus listener that
 * switches error display on and off. The positive button's click handler is installed only once
 * the dialog is shown, so the dialog stays open until the reason is long enough. After that the
 * handler passes the full text to the listener and dismisses the dialog. setConfirmRefuseListener
 * must be called before a valid reason can be confirmed.
 */
package brigitte.brigitteapp.com.custom.widgets.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import brigitte.brigitteapp.com.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PharmacistRefuseOrder extends DialogFragment {

    @BindView(R.id.reasonTextInputLayout)
    TextInputLayout reasonTextInputLayout;
    @BindView(R.id.reasonTextArea)
    TextInputEditText reasonTextArea;

    private ConfirmRefuseListener confirmRefuseListener;

    public void setConfirmRefuseListener(ConfirmRefuseListener confirmRefuseListener) {
        this.confirmRefuseListener = confirmRefuseListener;
    }

    /**
     * Number of non-whitespace characters in the reason field, refreshed on every edit; it starts
     * at 0, so an untouched field fails the length check.
     */
    private int charCount = 0;

    /**
     * Hides the error while the field has focus so the user can type undisturbed, and turns error
     * display back on when focus leaves.
     */
    private View.OnFocusChangeListener focus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                reasonTextInputLayout.setErrorEnabled(false);
            } else {
                reasonTextInputLayout.setErrorEnabled(true);
            }
        }
    };

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace is stripped before counting, so padding cannot satisfy the minimum; for
            // example "a b c" counts 3 and "  ok  " counts 2.
            charCount = s.toString().replaceAll("\\s+", "").length();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customView = inflater.inflate(R.layout.fragment_refuse_order, null);
        ButterKnife.bind(this, customView);
        reasonTextArea.addTextChangedListener(watcher);
        reasonTextArea.setOnFocusChangeListener(focus);
        builder.setView(customView)
                .setTitle(R.string.refuse_order)
                .setMessage(R.string.refuse_detail)
                .setPositiveButton(R.string.reject, null)
                .setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // The button can only be fetched after the dialog is shown. Setting a listener
                // here replaces the builder's default behaviour, which would dismiss the dialog on
                // any press.
                Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Fewer than 4 counted characters shows an error and keeps the dialog
                        // open: "no" (2) is rejected, "none" (4) is accepted. The listener gets
                        // the raw text, whitespace included.
                        if (charCount < 4) {
                            reasonTextInputLayout.setError(getString(R.string.pharmacist_motivation));
                        } else {
                            confirmRefuseListener.onRefuseConfirmed(reasonTextArea.getText().toString());
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Receives the reason text once it passes the length check.
     */
    public interface ConfirmRefuseListener{
        void onRefuseConfirmed(String reason);
    }
}
