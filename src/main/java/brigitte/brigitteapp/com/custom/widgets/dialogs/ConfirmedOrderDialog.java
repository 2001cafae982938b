package brigitte.brigitteapp.com.custom.widgets.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.custom.widgets.dialogs.base.BrigitteNotificationDialog;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Shown after an order is placed. Every way of closing it clears the draft order and returns to a
 * fresh MainActivity.
 */
public class ConfirmedOrderDialog extends BrigitteNotificationDialog {

    @BindView(R.id.titleText)
    AppCompatTextView titleText;
    @BindView(R.id.contentText)
    AppCompatTextView contentText;


    /**
     * Set by the first close: the dismiss() of a button's close reaches onDismiss, which must not
     * run the cleanup and start MainActivity a second time.
     */
    private boolean closed;

    /**
     * Restores the checkout data and replaces the draft with an empty order, so the next checkout
     * starts clean.
     */
    @OnClick(R.id.dismissDialog)
    void dismissedDialog(){
        if (closed) return;
        closed = true;
        this.dismiss();

        AppController.restoreCheckoutInformations();

        AppController.setDraftOrder(new Order());
        AppController.setHasDraftOrder(false);

        // The NEW_TASK and CLEAR_TASK flags drop the current back stack, so Back cannot return to
        // the finished checkout.
        startActivity(new Intent(getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
    }

    /**
     * The confirmation button does the same thing as the dismiss control.
     */
    @OnClick(R.id.confirmationButton)
    void dismissDialog(){
        dismissedDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // inflate the fragment
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // bind the views
        ButterKnife.bind(this, view);
        // The base dialog's layout is reused. Only the texts are set here.
        titleText.setText(R.string.your_order_has_been_placed);
        contentText.setText(R.string.waiting_for_pharmacy_approval);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Dismissing by back or by an outside tap runs the same cleanup as the buttons. A rotation
     * dismisses the dialog too, once the fragment has left its activity, and the restored dialog
     * shows again.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null)
            dismissedDialog();
    }

}
