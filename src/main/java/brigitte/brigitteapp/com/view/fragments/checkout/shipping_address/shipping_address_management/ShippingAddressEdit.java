/*
 * Lets the user change a stored shipping address and sends the update to the server. onCreateView
 * inflates the same form as the creation screen, reads the address passed as the "ShippingAddress"
 * argument and installs the address-field focus listener. onStart then fills the form, id and
 * coordinates from that address once. Leaving the address field with more than three characters
 * geocodes it into lat and lng. saveAddress sends the update, keyed by id, only when the form is
 * valid and the field still holds the geocoded text, and server answers reach the hosting activity
 * through onShippingAddressManaged.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.shipping_address.shipping_address_management;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.api.response.shipping_addresses.ShippingAddressesResponse;
import brigitte.brigitteapp.com.controller.network.GeoMapsAPI;
import brigitte.brigitteapp.com.controller.network.ShippingAddressesAPIs;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.event.contracts.maps_contracts.GetGeocodeContract;
import brigitte.brigitteapp.com.event.contracts.shipping_addresses_contracts.GetShippingAddressesContract;
import brigitte.brigitteapp.com.event.ui.UpdateShippingAddressListener;
import brigitte.brigitteapp.com.model.brigitte.ShippingAddress;
import brigitte.brigitteapp.com.model.maps.Location;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.checkout.ShippingAddressActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ShippingAddressEdit extends Fragment implements GetShippingAddressesContract, GetGeocodeContract {

    /**
     * Set in onAttach only when the host is ShippingAddressActivity; it receives the update
     * outcome.
     */
    private UpdateShippingAddressListener addressManager;
    /**
     * The address from the arguments. saveAddress builds a separate local object, so this field
     * keeps the original values.
     */
    private ShippingAddress shippingAddress;

    @BindView(R.id.nameTextInputLayout)
    TextInputLayout nameTextInputLayout;
    @BindView(R.id.addressTextInputLayout)
    TextInputLayout addressTextInputLayout;
    @BindView(R.id.addressDetailsTextInputLayout)
    TextInputLayout addressDetailsTextInputLayout;
    @BindView(R.id.CAPTextInputLayout)
    TextInputLayout CAPTextInputLayout;
    @BindView(R.id.cityTextInputLayout)
    TextInputLayout cityTextInputLayout;
    @BindView(R.id.fiscalCodeTextInputLayout)
    TextInputLayout fiscalCodeTextInputLayout;
    @BindView(R.id.phoneTextInputLayout)
    TextInputLayout phoneTextInputLayout;
    @BindView(R.id.nameTextInputEditText)
    TextInputEditText nameTextInputEditText;
    @BindView(R.id.addressTextInputEditText)
    TextInputEditText addressTextInputEditText;
    @BindView(R.id.addressDetailsTextInputEditText)
    TextInputEditText addressDetailsTextInputEditText;
    @BindView(R.id.CAPTextInputEditText)
    TextInputEditText CAPTextInputEditText;
    @BindView(R.id.cityTextInputEditText)
    TextInputEditText cityTextInputEditText;
    @BindView(R.id.fiscalCodeTextInputEditText)
    TextInputEditText fiscalCodeTextInputEditText;
    @BindView(R.id.phoneTextInputEditText)
    TextInputEditText phoneTextInputEditText;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Id of the address being edited, null until initForm runs; onStart uses that to fill the form
     * only once. It is sent both inside the JSON and as a separate argument of the update call.
     */
    private Integer id;
    /**
     * Start as the stored coordinates, so an unchanged address can be saved without geocoding; a
     * successful geocode replaces them.
     */
    private Double lat;
    private Double lng;
    private BrigitteProgressDialog brigitteProgressDialog;
    /**
     * Starts true because the stored address already has coordinates. A new geocode, a geocode
     * failure or a too short address sets it to false, and only onSuccessGetGeocode sets it back
     * to true.
     */
    private boolean isGeocodeInit = true;
    /**
     * The address text that lat and lng are for. Saving needs the field to still read it, so an
     * address changed without leaving the field is geocoded first.
     */
    private String geocodedAddress;

    public ShippingAddressEdit() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shipping_address_form, container, false);
        ButterKnife.bind(this, view);

        // The arguments must hold a ShippingAddress under the "ShippingAddress" key; the form is
        // filled from it later, in onStart.
        shippingAddress = (ShippingAddress) getArguments().getSerializable("ShippingAddress");

        brigitteProgressDialog = new BrigitteProgressDialog(getContext(), R.style.BrigitteProgressDialog);

        // Same rules as on the creation screen: on focus loss, more than three characters start a
        // geocode of the text plus the milan and italy strings, and fewer show the short-address
        // error.
        addressTextInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if(addressTextInputEditText.getText().length()>3){
                    addressTextInputLayout.setErrorEnabled(false);
                    addressTextInputLayout.setError(null);

                    String userAddress = addressTextInputEditText.getText().toString() + getString(R.string.milan) + getString(R.string.italy);
                    // Until the answer, lat and lng are still those of the previous address.
                    geocodedAddress = addressTextInputEditText.getText().toString();
                    isGeocodeInit = false;
                    progress.setVisibility(View.VISIBLE);
                    // The answer lands in onSuccessGetGeocode or onFailureGetGeocode of this
                    // fragment.
                    GeoMapsAPI.getGeoData(this, getContext(), userAddress);

                }
                else{
                    addressTextInputLayout.setErrorEnabled(true);
                    addressTextInputLayout.setError(getString(R.string.short_address_error));
                    isGeocodeInit = false;
                }
            }
        });

        return view;
    }

    @OnClick(R.id.saveAddressButton)
    void saveAddress() {
        // The final else pairs with this validity check, since the inner if has its own else; the
        // address details field is not checked.
        if (Utils.isFormValid(
                nameTextInputEditText,
                addressTextInputEditText,
                CAPTextInputEditText,
                cityTextInputEditText,
                fiscalCodeTextInputEditText,
                phoneTextInputEditText))

            if(isGeocodeInit && addressTextInputEditText.getText().toString().equals(geocodedAddress)) {
                // Builds a new object from the stored id, the form values, the fixed "(MI)" and
                // "Italy", the CAP parsed with Integer.valueOf and the current lat and lng.
                ShippingAddress shippingAddress = new ShippingAddress(
                        id,
                        addressTextInputEditText.getText().toString(),
                        addressDetailsTextInputEditText.getText().toString(),
                        cityTextInputEditText.getText().toString(),
                        "(MI)",
                        Integer.valueOf(CAPTextInputEditText.getText().toString()),
                        "Italy",
                        nameTextInputEditText.getText().toString(),
                        phoneTextInputEditText.getText().toString(),
                        lat,
                        lng,
                        fiscalCodeTextInputEditText.getText().toString()
                );

                brigitteProgressDialog.show();

                // The reply arrives in onSuccessGetShippingAddresses,
                // onFailureGetShippingAddresses or onError.
                ShippingAddressesAPIs.updateShippingAddress(shippingAddress.getAsJsonObject(), id, this);
            }
            else{
                // Leaving the field geocodes the address typed in it, as a tap elsewhere does.
                addressTextInputEditText.clearFocus();
                // Returns focus to the address field once the geocode has started.
                addressTextInputEditText.requestFocus();
            }
        else WidgetUtils.showUntitledMessage(getContext(), R.string.fill_fields)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fills the fields and coordinates from the argument address on the first start only, so
        // a return to this screen keeps the user's edits.
        if (id == null) initForm(shippingAddress);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ShippingAddressActivity) {
            // Any other host leaves addressManager null.
            addressManager = (UpdateShippingAddressListener) context;
        }
    }

    @Override
    public void onSuccessGetShippingAddresses(ShippingAddressesResponse shippingAddressesResponse) {
        // Hides the dialog and reports success to the host at once.
        brigitteProgressDialog.dismiss();
        addressManager.onShippingAddressManaged(true);
    }

    @Override
    public void onFailureGetShippingAddresses(String errorMessage) {
        brigitteProgressDialog.dismiss();
        // The failure reaches the host only when the user dismisses the message.
        WidgetUtils.showUntitledMessage(getContext(), errorMessage)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                    addressManager.onShippingAddressManaged(false);
                })
                .show();
    }

    @Override
    public void onSuccessGetGeocode(Location location) {
        progress.setVisibility(View.INVISIBLE);

        // Stores the new coordinates and allows saving again for the text recorded in
        // geocodedAddress.
        lat = location.getLat();
        lng = location.getLng();
        isGeocodeInit = true;
    }

    @Override
    public void onFailureGetGeocode(String errorMessage) {
        progress.setVisibility(View.INVISIBLE);

        // Shows the geocoding error on the address field and blocks saving.
        addressTextInputLayout.setErrorEnabled(true);
        addressTextInputLayout.setError(errorMessage);
        isGeocodeInit = false;
    }

    @Override
    public void onError() {
        brigitteProgressDialog.dismiss();
        // Reports the failure before the network error message is shown, not when it is dismissed.
        addressManager.onShippingAddressManaged(false);
        WidgetUtils.showNetworkErrorMessage(getContext())
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void initForm(ShippingAddress shippingAddress){
        // Setting id here is what stops onStart from calling initForm again.
        this.id = shippingAddress.getId();
        nameTextInputEditText.setText(shippingAddress.getName());

        // setText does not fire the focus listener, so no geocode runs here. Recording the same
        // text in geocodedAddress lets saveAddress accept the unchanged address with the stored
        // coordinates.
        addressTextInputEditText.setText(shippingAddress.getAddressLine1());
        geocodedAddress = shippingAddress.getAddressLine1();
        addressDetailsTextInputEditText.setText(shippingAddress.getAddressLine2());
        // The zip is shown as its decimal text, so 20121 becomes "20121".
        CAPTextInputEditText.setText(String.valueOf(shippingAddress.getZip()));
        cityTextInputEditText.setText(shippingAddress.getCity());

        fiscalCodeTextInputEditText.setText(shippingAddress.getFiscalCode());
        phoneTextInputEditText.setText(shippingAddress.getPhone());

        // These stored coordinates are the ones sent until the address field is edited and left.
        this.lat = shippingAddress.getLatitude();
        this.lng = shippingAddress.getLongitude();

        // Appends AllCaps after the existing filters.
        InputFilter[] editFilters = fiscalCodeTextInputEditText.getFilters();
        // With one existing filter, the new array has length 2 and AllCaps goes at index 1.
        InputFilter[] newFilters = new InputFilter[editFilters.length + 1];
        System.arraycopy(editFilters, 0, newFilters, 0, editFilters.length);
        newFilters[editFilters.length] = new InputFilter.AllCaps();
        fiscalCodeTextInputEditText.setFilters(newFilters);

        // Turns on hint animation for each input layout, after the fields already have their text.
        nameTextInputLayout.setHintAnimationEnabled(true);
        addressTextInputLayout.setHintAnimationEnabled(true);
        addressDetailsTextInputLayout.setHintAnimationEnabled(true);
        CAPTextInputLayout.setHintAnimationEnabled(true);
        cityTextInputLayout.setHintAnimationEnabled(true);
        fiscalCodeTextInputLayout.setHintAnimationEnabled(true);
        phoneTextInputLayout.setHintAnimationEnabled(true);
    }
}
