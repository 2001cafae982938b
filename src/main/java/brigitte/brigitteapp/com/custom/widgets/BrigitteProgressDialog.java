package brigitte.brigitteapp.com.custom.widgets;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.widget.ProgressBar;

/**
 * A spinner in a dialog that can't be cancelled, shown while a request runs.
 */
public class BrigitteProgressDialog extends AppCompatDialog {

    public BrigitteProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
