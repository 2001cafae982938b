/*
 * A dialog in which a price is confirmed before an order is accepted. onCreateDialog inflates an
 * edit field, fills it from the "OrderPrice" argument, and on accept parses the text and passes
 * the number to the ConfirmOrderListener. That listener must be set through setOrderListener
 * before accept is pressed, and the arguments must be set before the dialog is created.
 */
package brigitte.brigitteapp.com.custom.widgets.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PharmacistConfirmOrder extends DialogFragment {

    @BindView(R.id.priceTextArea) AppCompatEditText priceTextArea;

    /**
     * A plain field that is not part of the arguments, so a recreated fragment has none until
     * setOrderListener is called again.
     */
    private ConfirmOrderListener orderListener;

    public void setOrderListener(ConfirmOrderListener orderListener){
        this.orderListener = orderListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inf = getActivity().getLayoutInflater();
        View v = inf.inflate(R.layout.fragment_pharmacist_confirm_order, null);
        ButterKnife.bind(this, v);

        builder.setView(v)
                .setTitle(R.string.accept_order)
                .setMessage(R.string.price_check)
                .setPositiveButton(R.string.accept_order, (dialog, id) -> {
                    // A comma decimal, as a keyboard in Italian gives, reads as a dot. Text that is
                    // still no number, e.g. empty, accepts nothing: the order stays to be accepted.
                    Double price;
                    try {
                        // Double.valueOf also accepts forms such as "1e3"; e.g. "12,50" becomes
                        // 12.5.
                        price = Double.valueOf(priceTextArea.getText().toString().replace(',', '.'));
                    } catch (NumberFormatException e) {
                        return;
                    }

                    orderListener.onOrderAccepted(price);

                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                });

        // A missing "OrderPrice" key gives null, which leaves the field empty; missing arguments
        // make getArguments() return null and this line throw.
        priceTextArea.setText(getArguments().getString("OrderPrice"));

        return builder.create();
    }

    /**
     * Receives the parsed price when the dialog's accept button is pressed.
     */
    public interface ConfirmOrderListener{
        void onOrderAccepted(Double price);
    }

}
