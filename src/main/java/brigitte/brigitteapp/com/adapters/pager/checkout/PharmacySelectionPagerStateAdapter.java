package brigitte.brigitteapp.com.adapters.pager.checkout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import brigitte.brigitteapp.com.model.brigitte.FavouritePharmacy;
import brigitte.brigitteapp.com.view.fragments.checkout.favourite_pharmacy.FavouritePharmacyView;
import brigitte.brigitteapp.com.view.fragments.checkout.favourite_pharmacy.AddPharmacyView;

import java.util.List;

/**
 * Pages of Checkout's favourite-pharmacy pager: one FavouritePharmacyView per item, in the list's
 * order and unfiltered, then the AddPharmacyView page last. Checkout reads the selected tab as an
 * index into the same list, so a tab index equal to the list size means that nothing is chosen.
 */
public class PharmacySelectionPagerStateAdapter extends FragmentStatePagerAdapter {
    private final List<FavouritePharmacy> favouritePharmacies;

    public PharmacySelectionPagerStateAdapter(FragmentManager fragmentManager, List<FavouritePharmacy> favouritePharmacies) {
        super(fragmentManager);
        this.favouritePharmacies = favouritePharmacies;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == favouritePharmacies.size())
            return new AddPharmacyView();
        // The page reads its item back from its arguments under this key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("FavouritePharmacy", favouritePharmacies.get(position));
        FavouritePharmacyView page = new FavouritePharmacyView();
        page.setArguments(bundle);
        return page;
    }

    @Override
    public int getCount() {
        return favouritePharmacies.size() + 1;
    }

    /**
     * Tab label: the item's number, and "+" for the add page.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return position == favouritePharmacies.size() ? "+" : String.valueOf(position + 1);
    }
}
