package brigitte.brigitteapp.com.adapters.pager.checkout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import brigitte.brigitteapp.com.model.brigitte.ShippingAddress;
import brigitte.brigitteapp.com.view.fragments.checkout.shipping_address.view_pager.ShippingAddressView;
import brigitte.brigitteapp.com.view.fragments.checkout.shipping_address.view_pager.AddShippingAddressView;

import java.util.List;

/**
 * Pages of Checkout's shipping-address pager: one ShippingAddressView per item, in the list's
 * order and unfiltered, then the AddShippingAddressView page last. Checkout reads the selected tab
 * as an index into the same list, so a tab index equal to the list size means that nothing is
 * chosen.
 */
public class ShipDetailsPagerStateAdapter extends FragmentStatePagerAdapter {
    private final List<ShippingAddress> shippingAddresses;

    public ShipDetailsPagerStateAdapter(FragmentManager fragmentManager, List<ShippingAddress> shippingAddresses) {
        super(fragmentManager);
        this.shippingAddresses = shippingAddresses;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == shippingAddresses.size())
            return new AddShippingAddressView();
        // The page reads its item back from its arguments under this key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShippingAddress", shippingAddresses.get(position));
        ShippingAddressView page = new ShippingAddressView();
        page.setArguments(bundle);
        return page;
    }

    @Override
    public int getCount() {
        return shippingAddresses.size() + 1;
    }

    /**
     * Tab label: the item's number, and "+" for the add page.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return position == shippingAddresses.size() ? "+" : String.valueOf(position + 1);
    }
}
