/*
 * Loads one pharmacy from the server when the view is created and shows its name, address, phone,
 * schedule and picture. The result arrives through a GetPharmacyContract callback. On success the
 * callback stores the pharmacy in a field. The edit button later sends that same field to the
 * EditPharmacy screen. Failures and network errors only show a dialog. Every callback first checks
 * that the fragment is still attached, because the answer can arrive after the screen is gone.
 */
package brigitte.brigitteapp.com.view.fragments.pharmacist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.network.PharmacistAPIs;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.GetPharmacyContract;
import brigitte.brigitteapp.com.model.brigitte.Pharmacy;
import brigitte.brigitteapp.com.utils.ImageUtils;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.pharmacist.EditPharmacy;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class MyPharmacy extends Fragment {

    @BindView(R.id.pharmacyNameTextView)
    TextView pharmacyNameTextView;
    @BindView(R.id.pharmacyAddressTextView)
    TextView pharmacyAddressTextView;
    @BindView(R.id.phoneNumberTextView)
    TextView phoneNumberTextView;
    @BindView(R.id.scheduleTextView)
    TextView scheduleTextView;
    @BindView(R.id.phoneNumberImageView)
    ImageView phoneNumberImageView;
    @BindView(R.id.scheduleImageView)
    ImageView scheduleImageView;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.pharmacyImageView)
    AppCompatImageView pharmacyImageView;

    /**
     * Starts as an empty Pharmacy and is replaced only on a successful, non-null result. A tap on
     * edit before the answer arrives therefore sends this empty object.
     */
    Pharmacy pharmacy = new Pharmacy();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_pharmacy, container, false);
        // Binding has to happen before the request, because the callbacks write to the bound view
        // fields.
        ButterKnife.bind(this, view);
        // A new request is sent each time the view is created, for example after returning from
        // the back stack.
        PharmacistAPIs.getMyPharmacy(new GetPharmacyContract() {
            @Override
            public void onSuccessGetPharmacy(Pharmacy _pharmacy) {
                // The screen was left before the answer: there is nothing to show it in.
                if (!isAdded()) return;
                // A null result changes nothing: the views keep their layout defaults, the field
                // keeps the old pharmacy, and no message is shown.
                if (_pharmacy != null) {
                    // Obtain the pharmacy
                    pharmacy = _pharmacy;
                    // A null URL and an empty URL both take the placeholder branch.
                    if (pharmacy.getImage_url() != null && !pharmacy.getImage_url().equals("")) {
                        // Crop scaling is set only for a loaded picture, so the placeholder keeps
                        // the scale type set in the layout.
                        pharmacyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageUtils.loadPharmacyImage(getContext(), pharmacyImageView, progress, pharmacy.getImage_url());
                    } else {
                        // There is no image to load here, so the progress bar is hidden directly.
                        // In the other branch it is handed to the image loader instead.
                        progress.setVisibility(View.INVISIBLE);
                        pharmacyImageView.setImageResource(R.drawable.placeholder_pharmacy);
                    }
                    // Set the title
                    getActivity().setTitle(_pharmacy.getDescription());
                    // Show the pharmacy data
                    pharmacyNameTextView.setText(_pharmacy.getDescription());
                    pharmacyAddressTextView.setText(_pharmacy.getFullAddress());
                    // length() is called directly on the phone value, so it is expected to be
                    // non-null. An empty phone keeps both the text and the icon at their layout
                    // state.
                    if (_pharmacy.getPhone().length() > 0) {
                        phoneNumberTextView.setText(_pharmacy.getPhone());
                        phoneNumberImageView.setVisibility(View.VISIBLE);
                    }
                    // The schedule row follows the same rule as the phone row.
                    if (_pharmacy.getSchedule().length() > 0) {
                        scheduleTextView.setText(_pharmacy.getSchedule());
                        scheduleImageView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailureGetPharmacy(String message) {
                if (!isAdded()) return;
                WidgetUtils.showUntitledMessage(getContext(), message)
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                        .show();
            }

            @Override
            public void onError() {
                if (!isAdded()) return;
                WidgetUtils.showNetworkErrorMessage(getContext())
                        .setPositiveButton(getContext().getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                        .show();
            }
        });
        return view;
    }

    @OnClick(R.id.editPharmacyButton)
    void editPharmacy() {
        // The edit screen opens only when the device is online; otherwise the same network dialog
        // used by onError is shown.
        if (Utils.isDeviceOnline(getContext())) {
            Intent intent = new Intent(getContext(), EditPharmacy.class);
            Bundle bundle = new Bundle();
            // The pharmacy is stored under the key "Pharmacy". putSerializable requires Pharmacy
            // to be Serializable.
            bundle.putSerializable("Pharmacy", pharmacy);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            WidgetUtils.showNetworkErrorMessage(getContext())
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }
}
