package brigitte.brigitteapp.com.custom.widgets.dialogs.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;

/**
 * A notice with a title, a text, a close control and a confirmation button; subclasses bind the
 * views and set the texts.
 */
public class BrigitteNotificationDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_notification, container, false);
    }
}
