/*
 * Builds AlertDialog.Builder instances in the CustomAlertDialog style, with a message and
 * optionally a title. None of them displays anything, so callers add any further buttons and call
 * show() themselves. The overloads take the message as a string resource, a plain String or a
 * Spanned for styled text.
 */
package brigitte.brigitteapp.com.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;

import brigitte.brigitteapp.com.R;

public class WidgetUtils {

    public static AlertDialog.Builder showUntitledMessage(Context context, String message) {
        return new AlertDialog.Builder(context, R.style.CustomAlertDialog).setMessage(message);
    }

    public static AlertDialog.Builder showUntitledMessage(Context context, @StringRes int message) {
        return new AlertDialog.Builder(context, R.style.CustomAlertDialog).setMessage(message);
    }
    public static AlertDialog.Builder showMessage(Context context, @StringRes  int title, @StringRes int message) {
        return new AlertDialog.Builder(context, R.style.CustomAlertDialog).setTitle(title).setMessage(message);
    }

    public static AlertDialog.Builder showMessage(Context context, @StringRes int title, String message) {
        return new AlertDialog.Builder(context, R.style.CustomAlertDialog).setTitle(title).setMessage(message);
    }

    public static AlertDialog.Builder showMessage(Context context, @StringRes int title, Spanned spanned) {
        return new AlertDialog.Builder(context, R.style.CustomAlertDialog).setTitle(title).setMessage(spanned);
    }

    /**
     * Only the cancel button is set, and it just dismisses the dialog; the caller must add the
     * button that confirms the removal.
     */
    public static AlertDialog.Builder showRemoveItemMessage(final Context context, @StringRes int title, @StringRes int message) {
        return new AlertDialog.Builder(context, R.style.CustomAlertDialog)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
    }

    /**
     * Both strings are resolved immediately from the given context, so that context must be able
     * to resolve resources when this is called.
     */
    public static AlertDialog.Builder showNetworkErrorMessage(Context context) {
        return new AlertDialog.Builder(context, R.style.CustomAlertDialog)
                .setTitle(context.getString(R.string.network_error))
                .setMessage(context.getString(R.string.unknown_network_error));
    }
}
