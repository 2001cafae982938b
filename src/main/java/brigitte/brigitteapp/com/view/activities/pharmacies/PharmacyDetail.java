/*
 * Shows one pharmacy, fetched by the ID in the launching intent, and lets the user add or remove
 * it as a favourite, or pick it during checkout. initView binds the views and requests the
 * pharmacy. Its success callback stores the pharmacy, fills root with the request body and sets
 * the button label. handleFavouriteState reads that label to choose between a create and a destroy
 * request. The result arrives on the contract methods, which restart MainActivity or return
 * RESULT_OK, depending on AppController.isPharmacyRequestFromCheckout(). The button is unclickable
 * while a request runs and becomes clickable again on failure or error.
 */
package brigitte.brigitteapp.com.view.activities.pharmacies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.api.response.pharmacies.FavouritePharmaciesResponse;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.PharmaciesAPIs;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.CreateFavoritePharmacyContract;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.DestroyFavoritePharmacyContract;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.GetPharmacyContract;
import brigitte.brigitteapp.com.model.brigitte.Pharmacy;
import brigitte.brigitteapp.com.utils.ImageUtils;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

public class PharmacyDetail extends AppCompatActivity implements CreateFavoritePharmacyContract, DestroyFavoritePharmacyContract {

    /**
     * Body for the create-favourite request; it stays an empty object until the load callback adds
     * the "favorite_pharmacy" element.
     */
    private JsonObject root = new JsonObject();
    /**
     * Set only by a successful load; the destroy path reads the favourite ID from it through
     * Utils.getFavouritePharmacyId.
     */
    private Pharmacy pharmacy;

    /**
     * Outside checkout the current label picks the action: the add label creates, and any other
     * label destroys. In checkout every click creates, which is how the "select pharmacy" label
     * takes effect. Each path first makes the button unclickable so repeat taps cannot send
     * duplicate requests before a callback answers.
     */
    @OnClick(R.id.favouritePharmacyBtn)
    void handleFavouriteState() {
        if (!AppController.isPharmacyRequestFromCheckout()) {
            if (favouritePharmacyBtn.getText().equals(getResources().getString(R.string.add_to_favorites))) {
                favouritePharmacyBtn.setClickable(false);
                PharmaciesAPIs.createFavoritePharmacy(this, root);
            } else {
                favouritePharmacyBtn.setClickable(false);
                PharmaciesAPIs.destroyFavoritePharmacy(this, Utils.getFavouritePharmacyId(pharmacy));
            }
        } else {
            favouritePharmacyBtn.setClickable(false);
            PharmaciesAPIs.createFavoritePharmacy(this, root);
        }
    }

    @BindView(R.id.pharmacyImageView)
    ImageView pharmacyImageView;
    @BindView(R.id.progress)
    ProgressBar progress;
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
    /**
     * Its label doubles as the favourite state that handleFavouriteState reads, so label changes
     * must stay in step with that handler.
     */
    @BindView(R.id.favouritePharmacyBtn)
    Button favouritePharmacyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_pharmacy_detail);
        ButterKnife.bind(this);

        // The caller must put the pharmacy ID under this key; the request is sent with whatever
        // value is found.
        String pharmacyID = getIntent().getStringExtra("PharmacyID");

        // A null pharmacy on success leaves the screen untouched, and failures only show a dialog,
        // so the button keeps its layout state in those cases.
        PharmaciesAPIs.getPharmacyGivenID(new GetPharmacyContract() {
            @Override
            public void onSuccessGetPharmacy(Pharmacy gotPharmacy) {
                if (gotPharmacy != null) {
                    pharmacy = gotPharmacy;


                    // Builds {"favorite_pharmacy": {"pharmacy_id": id}}, so an ID of 42 gives
                    // {"favorite_pharmacy":{"pharmacy_id":42}}.
                    JsonObject pharmacyElement = new JsonObject();
                    pharmacyElement.addProperty("pharmacy_id", gotPharmacy.getId());

                    root.add("favorite_pharmacy", pharmacyElement);


                    setTitle(pharmacy.getDescription());

                    // An empty URL means there is no image, so the placeholder is loaded with
                    // Glide and the spinner is hidden here. Otherwise the old drawable is cleared
                    // and the spinner is handed to ImageUtils with the remote load.
                    if (!gotPharmacy.getImage_url().equals("")) {
                        pharmacyImageView.setImageDrawable(null);
                        pharmacyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageUtils.loadPharmacyImage(PharmacyDetail.this, pharmacyImageView, progress, gotPharmacy.getImage_url());
                    } else {
                        Glide.with(PharmacyDetail.this).load(R.drawable.placeholder_pharmacy).into(pharmacyImageView);
                        progress.setVisibility(View.INVISIBLE);
                    }

                    pharmacyNameTextView.setText(gotPharmacy.getDescription());
                    pharmacyAddressTextView.setText(gotPharmacy.getFullAddress());

                    // The phone and schedule rows are filled, and their icons shown, only when the
                    // value is non-empty.
                    if (gotPharmacy.getPhone().length() > 0) {
                        phoneNumberTextView.setText(gotPharmacy.getPhone());
                        phoneNumberImageView.setVisibility(View.VISIBLE);
                    }

                    if (gotPharmacy.getSchedule().length() > 0) {
                        scheduleTextView.setText(gotPharmacy.getSchedule());
                        scheduleImageView.setVisibility(View.VISIBLE);
                    }

                    // The button has three states. An inactive pharmacy gets a disabled grey
                    // button in any mode. Outside checkout the label reflects isFavorite. In
                    // checkout only a non-favourite gets the "select" label, and a favourite
                    // leaves the button as the layout sets it.
                    if (gotPharmacy.getStatus().equals("inactive")) {
                        favouritePharmacyBtn.setEnabled(false);
                        favouritePharmacyBtn.setText(R.string.inactive_pharmacy);
                        favouritePharmacyBtn.setBackgroundColor(ContextCompat.getColor(PharmacyDetail.this, R.color.disabledGray));
                        favouritePharmacyBtn.setTextColor(ContextCompat.getColor(PharmacyDetail.this, R.color.colorWhite));
                        favouritePharmacyBtn.setVisibility(View.VISIBLE);
                    } else if (!AppController.isPharmacyRequestFromCheckout()) {
                        if (gotPharmacy.isFavorite()) {
                            favouritePharmacyBtn.setText(R.string.remove_from_favorites);
                        } else {
                            favouritePharmacyBtn.setText(R.string.add_to_favorites);
                        }
                        favouritePharmacyBtn.setVisibility(View.VISIBLE);
                    } else if (!gotPharmacy.isFavorite()) {
                        favouritePharmacyBtn.setText(R.string.select_pharmacy);
                        favouritePharmacyBtn.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailureGetPharmacy(String message) {
                WidgetUtils.showUntitledMessage(PharmacyDetail.this, message).setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                        .show();
            }

            @Override
            public void onError() {
                WidgetUtils.showNetworkErrorMessage(PharmacyDetail.this).setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                        .show();
            }
        }, pharmacyID);
    }

    /**
     * The Boolean response is not read. Outside checkout MainActivity restarts as a fresh task,
     * with NEW_TASK plus CLEAR_TASK dropping the back stack, and gets fromPharmacyDetail=true. In
     * checkout RESULT_OK goes back to the activity that started this one for a result.
     */
    @Override
    public void onSuccessCreateFavoritePharmacy(Boolean response) {
        if (!AppController.isPharmacyRequestFromCheckout()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).
                    putExtra("fromPharmacyDetail", true));
            finish();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Shows the server's message in a dismissible dialog.
     */
    @Override
    public void onFailureCreateFavoritePharmacy(String message) {
        // The button was made unclickable for the request; it is for the user's retry again.
        favouritePharmacyBtn.setClickable(true);
        WidgetUtils.showUntitledMessage(this, message).
                setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .show();
    }

    /**
     * Exits the same way as a successful create, except that MainActivity gets no
     * fromPharmacyDetail extra; the response body is not read.
     */
    @Override
    public void onSuccessDestroyFavoritePharmacies(FavouritePharmaciesResponse favouritePharmaciesResponse) {
        if (!AppController.isPharmacyRequestFromCheckout()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onFailureDestroyFavoritePharmacies(String message) {
        // Re-enables the button so that removal can be retried.
        favouritePharmacyBtn.setClickable(true);
        WidgetUtils.showUntitledMessage(this, message).setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
            dialogInterface.dismiss();
        })
                .show();
    }

    /**
     * Handles network errors for the favourite requests that take this activity as callback; the
     * load request has its own onError in the anonymous contract above.
     */
    @Override
    public void onError() {
        favouritePharmacyBtn.setClickable(true);
        WidgetUtils.showNetworkErrorMessage(PharmacyDetail.this).setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
            dialogInterface.dismiss();
        })
                .show();
    }
}
