package brigitte.brigitteapp.com.view.fragments.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.credits.CreditsActivity;
import brigitte.brigitteapp.com.view.activities.settings.ComplainPharmacy;
import brigitte.brigitteapp.com.view.activities.settings.EditAccount;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Settings list of the drawer. Each row opens one screen: the account, the app's notification
 * settings in Android, the pharmacy report, an e-mail to support and the credits.
 */
public class SettingsView extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.accountRow)
    void goToAccount() {
        startActivity(new Intent(getContext(), EditAccount.class));
    }

    /**
     * Android 8 and later have a notification page per app; older versions show the app's details
     * page, which holds the notification switch.
     */
    @OnClick(R.id.notificationsRow)
    void goToNotifications() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        }
        startActivity(intent);
    }

    @OnClick(R.id.complainPharmacyRow)
    void goToComplainPharmacy() {
        startActivity(new Intent(getContext(), ComplainPharmacy.class));
    }

    /**
     * A mailto intent reaches only e-mail apps. Without one, the address is shown instead.
     */
    @OnClick(R.id.reportProblemRow)
    void reportAProblem() {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + getString(R.string.settings_report_problem_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_report_problem_subject));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            WidgetUtils.showUntitledMessage(getContext(), R.string.settings_no_email_app)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    @OnClick(R.id.creditsRow)
    void goToCredits() {
        startActivity(new Intent(getContext(), CreditsActivity.class));
    }
}
