/*
 * Shows a notification dialog, built on BrigitteNotificationDialog's view and dialog, with a
 * verifying-request title; closing it finishes the hosting activity. The close view and the
 * confirmation button both lead to dismissedDialog, which dismisses the dialog and then finishes
 * the activity. onDismiss covers every other dismissal while the fragment is still attached.
 */
package brigitte.brigitteapp.com.custom.widgets.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.custom.widgets.dialogs.base.BrigitteNotificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PharmacyComplainDialog extends BrigitteNotificationDialog {

    @BindView(R.id.titleText)
    AppCompatTextView titleText;
    @BindView(R.id.contentText)
    AppCompatTextView contentText;

    /**
     * Dismisses first, then finishes the activity; getActivity must be non-null when this runs.
     */
    @OnClick({R.id.dismissDialog})
    void dismissedDialog() {
        dismiss();
        getActivity().finish();
    }

    @OnClick({R.id.confirmationButton})
    void dismissDialog() {
        // The confirmation button has exactly the same effect as the close view.
        dismissedDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class supplies the view; binding must happen before titleText is touched.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        titleText.setText(R.string.verifying_request);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Back press or an outside touch also finishes the activity. A rotation dismisses the
        // dialog too, once the fragment has left its activity, and the restored notice shows again.
        super.onDismiss(dialog);
        if (getActivity() != null)
            dismissedDialog();
    }
}
