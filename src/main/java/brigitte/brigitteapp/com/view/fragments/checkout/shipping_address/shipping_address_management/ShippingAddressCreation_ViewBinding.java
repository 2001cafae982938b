/*
 * Wires the form views of ShippingAddressCreation by id and routes clicks on the save button to
 * saveAddress when ButterKnife.bind runs. The constructor fills each @BindView field of the target
 * from the source view. unbind clears those fields again, detaches the click listener and may run
 * only once.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.shipping_address.shipping_address_management;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ProgressBar;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShippingAddressCreation_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private ShippingAddressCreation target;

    /**
     * Keeps the save button so unbind can remove its click listener.
     */
    private View view7f0801ba;

    @UiThread
    public ShippingAddressCreation_ViewBinding(final ShippingAddressCreation target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is absent from source or
        // the view is not of the given class; the quoted text names the field in that message.
        target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.nameTextInputLayout, "field 'nameTextInputLayout'", TextInputLayout.class);
        target.addressTextInputLayout = Utils.findRequiredViewAsType(source, R.id.addressTextInputLayout, "field 'addressTextInputLayout'", TextInputLayout.class);
        target.addressDetailsTextInputLayout = Utils.findRequiredViewAsType(source, R.id.addressDetailsTextInputLayout, "field 'addressDetailsTextInputLayout'", TextInputLayout.class);
        target.CAPTextInputLayout = Utils.findRequiredViewAsType(source, R.id.CAPTextInputLayout, "field 'CAPTextInputLayout'", TextInputLayout.class);
        target.cityTextInputLayout = Utils.findRequiredViewAsType(source, R.id.cityTextInputLayout, "field 'cityTextInputLayout'", TextInputLayout.class);
        target.fiscalCodeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.fiscalCodeTextInputLayout, "field 'fiscalCodeTextInputLayout'", TextInputLayout.class);
        target.phoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneTextInputLayout, "field 'phoneTextInputLayout'", TextInputLayout.class);
        target.nameTextInputEditText = Utils.findRequiredViewAsType(source, R.id.nameTextInputEditText, "field 'nameTextInputEditText'", TextInputEditText.class);
        target.addressTextInputEditText = Utils.findRequiredViewAsType(source, R.id.addressTextInputEditText, "field 'addressTextInputEditText'", TextInputEditText.class);
        target.addressDetailsTextInputEditText = Utils.findRequiredViewAsType(source, R.id.addressDetailsTextInputEditText, "field 'addressDetailsTextInputEditText'", TextInputEditText.class);
        target.CAPTextInputEditText = Utils.findRequiredViewAsType(source, R.id.CAPTextInputEditText, "field 'CAPTextInputEditText'", TextInputEditText.class);
        target.cityTextInputEditText = Utils.findRequiredViewAsType(source, R.id.cityTextInputEditText, "field 'cityTextInputEditText'", TextInputEditText.class);
        target.fiscalCodeTextInputEditText = Utils.findRequiredViewAsType(source, R.id.fiscalCodeTextInputEditText, "field 'fiscalCodeTextInputEditText'", TextInputEditText.class);
        target.phoneTextInputEditText = Utils.findRequiredViewAsType(source, R.id.phoneTextInputEditText, "field 'phoneTextInputEditText'", TextInputEditText.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        // Looked up as a plain View because only its click listener is needed; the quoted text
        // names the method the click invokes.
        view = Utils.findRequiredView(source, R.id.saveAddressButton, "method 'saveAddress'");
        view7f0801ba = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls saveAddress once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveAddress();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShippingAddressCreation target = this.target;
        // Throws on a second call, since the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the check above also holds for every later call.
        this.target = null;

        // Nulls every bound field so the fragment keeps no references to the old view hierarchy.
        target.nameTextInputLayout = null;
        target.addressTextInputLayout = null;
        target.addressDetailsTextInputLayout = null;
        target.CAPTextInputLayout = null;
        target.cityTextInputLayout = null;
        target.fiscalCodeTextInputLayout = null;
        target.phoneTextInputLayout = null;
        target.nameTextInputEditText = null;
        target.addressTextInputEditText = null;
        target.addressDetailsTextInputEditText = null;
        target.CAPTextInputEditText = null;
        target.cityTextInputEditText = null;
        target.fiscalCodeTextInputEditText = null;
        target.phoneTextInputEditText = null;
        target.progress = null;
        // Removes the listener, whose anonymous class holds the fragment, from the button.
        view7f0801ba.setOnClickListener(null);
        view7f0801ba = null;
    }
}
