/*
 * Collects a new shipping address in a form, geocodes the street text and sends the address to the
 * server. onCreateView inflates the form, binds the views and installs a focus listener on the
 * address field. Leaving that field with more than three characters asks GeoMapsAPI for
 * coordinates, and the answer sets lat, lng and isGeocodeInit through onSuccessGetGeocode or
 * onFailureGetGeocode. saveAddress builds and sends the address only when the form passes
 * Utils.isFormValid and the field still holds the geocoded text. The server's answer reaches the
 * hosting activity through onShippingAddressManaged.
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

public class ShippingAddressCreation extends Fragment implements GetShippingAddressesContract, GetGeocodeContract {

    /**
     * Set in onAttach only when the host is ShippingAddressActivity; the three server callbacks
     * report the save outcome through it.
     */
    private UpdateShippingAddressListener addressManager;
    /**
     * Holds the last address built by saveAddress.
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
     * Coordinates from the last successful geocode, null until the first one arrives; saveAddress
     * puts them into the address it builds.
     */
    private Double lat;
    private Double lng;
    /**
     * Created in onCreateView; shown while the create request runs and dismissed by each server
     * callback.
     */
    private BrigitteProgressDialog brigitteProgressDialog;
    /**
     * Starts false because a new address has no coordinates yet. Only onSuccessGetGeocode sets it
     * true; a new geocode, a geocode failure or a too short address sets it back to false.
     */
    private boolean isGeocodeInit = false;
    /**
     * The address text that lat and lng are for. Saving needs the field to still read it, so an
     * address changed without leaving the field is geocoded first.
     */
    private String geocodedAddress;

    public ShippingAddressCreation() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shipping_address_form, container, false);
        ButterKnife.bind(this, view);

        brigitteProgressDialog = new BrigitteProgressDialog(getContext(), R.style.BrigitteProgressDialog);

        // Geocoding runs only when the address field loses focus, not on each keystroke.
        addressTextInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // Needs at least four characters: "Via" (3) shows the short-address error, while
                // "Via1" (4) is geocoded.
                if(addressTextInputEditText.getText().length()>3){
                    addressTextInputLayout.setErrorEnabled(false);
                    addressTextInputLayout.setError(null);
                    progress.setVisibility(View.VISIBLE);
                    // Until the answer, lat and lng are still those of the previous address.
                    geocodedAddress = addressTextInputEditText.getText().toString();
                    isGeocodeInit = false;

                    // The query is the typed text followed by the milan and italy string
                    // resources, joined with no separator added here, so the lookup is scoped to
                    // that city and country.
                    String userAddress = addressTextInputEditText.getText().toString()+getString(R.string.milan)+getString(R.string.italy);
                    // Passes this fragment as the callback, so the result lands in
                    // onSuccessGetGeocode or onFailureGetGeocode.
                    GeoMapsAPI.getGeoData(this, getContext(), userAddress);
                }
                else{
                    addressTextInputLayout.setErrorEnabled(true);
                    addressTextInputLayout.setError(getString(R.string.short_address_error));
                    isGeocodeInit = false;
                }
            }
        });

        initForm();

        return view;
    }

    @OnClick(R.id.saveAddressButton)
    void saveAddress() {
        // Utils.isFormValid checks the listed fields, and the address details field is not among
        // them. The last else pairs with this if, because the inner if already has its own else.
        if (Utils.isFormValid(
                nameTextInputEditText,
                addressTextInputEditText,
                CAPTextInputEditText,
                cityTextInputEditText,
                fiscalCodeTextInputEditText,
                phoneTextInputEditText))

            if(isGeocodeInit && addressTextInputEditText.getText().toString().equals(geocodedAddress)) {

                // Province and country are fixed to "(MI)" and "Italy". The CAP text is parsed
                // with Integer.valueOf, so "20121" becomes 20121, and lat and lng come from the
                // last geocode.
                shippingAddress = new ShippingAddress(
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

                // Sends the JSON form of the address; the reply arrives in
                // onSuccessGetShippingAddresses, onFailureGetShippingAddresses or onError.
                ShippingAddressesAPIs.createShippingAddress(shippingAddress.getAsJsonObject(), this);
            }
            else{
                // Leaving the field geocodes the address typed in it, as a tap elsewhere does.
                addressTextInputEditText.clearFocus();
                // Puts focus back in the address field after the geocode has started. Pressing
                // save again while a geocode is pending starts another one.
                addressTextInputEditText.requestFocus();
            }
        else WidgetUtils.showUntitledMessage(getContext(), R.string.fill_fields)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other host leaves addressManager null.
        if (context instanceof ShippingAddressActivity) {
            addressManager = (UpdateShippingAddressListener) context;
        }

    }

    @Override
    public void onSuccessGetShippingAddresses(ShippingAddressesResponse shippingAddressesResponse) {
        // Hides the progress dialog and reports success to the host at once.
        brigitteProgressDialog.dismiss();
        addressManager.onShippingAddressManaged(true);
    }

    @Override
    public void onFailureGetShippingAddresses(String errorMessage) {
        brigitteProgressDialog.dismiss();
        // The failure reaches the host only after the user dismisses the message.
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

        // Stores the coordinates and marks them ready; saveAddress still also compares the field
        // text with geocodedAddress.
        lat = location.getLat();
        lng = location.getLng();
        isGeocodeInit = true;
    }

    @Override
    public void onFailureGetGeocode(String errorMessage) {
        progress.setVisibility(View.INVISIBLE);

        // Shows the geocoding error under the address field and blocks saving until a later
        // geocode succeeds.
        addressTextInputLayout.setErrorEnabled(true);
        addressTextInputLayout.setError(errorMessage);
        isGeocodeInit = false;
    }

    @Override
    public void onError() {
        brigitteProgressDialog.dismiss();
        // Unlike onFailureGetShippingAddresses, this tells the host of the failure before the
        // network error message is shown, not when it is dismissed.
        addressManager.onShippingAddressManaged(false);
        WidgetUtils.showNetworkErrorMessage(getContext())
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void initForm(){
        // Appends AllCaps after any filters already set on the fiscal code field, so those are
        // kept. With one existing filter, the new array has two entries and AllCaps sits at index
        // 1.
        InputFilter[] editFilters = fiscalCodeTextInputEditText.getFilters();
        InputFilter[] newFilters = new InputFilter[editFilters.length + 1];
        System.arraycopy(editFilters, 0, newFilters, 0, editFilters.length);
        newFilters[editFilters.length] = new InputFilter.AllCaps();
        fiscalCodeTextInputEditText.setFilters(newFilters);

        // Turns on hint animation for every input layout in the form.
        nameTextInputLayout.setHintAnimationEnabled(true);
        addressTextInputLayout.setHintAnimationEnabled(true);
        addressDetailsTextInputLayout.setHintAnimationEnabled(true);
        CAPTextInputLayout.setHintAnimationEnabled(true);
        cityTextInputLayout.setHintAnimationEnabled(true);
        fiscalCodeTextInputLayout.setHintAnimationEnabled(true);
        phoneTextInputLayout.setHintAnimationEnabled(true);
    }
}
