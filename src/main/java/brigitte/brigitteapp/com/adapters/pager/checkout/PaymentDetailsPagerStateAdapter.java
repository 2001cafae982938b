package brigitte.brigitteapp.com.adapters.pager.checkout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import brigitte.brigitteapp.com.model.brigitte.CreditCard;
import brigitte.brigitteapp.com.view.fragments.checkout.credit_card.CreditCardView;
import brigitte.brigitteapp.com.view.fragments.checkout.credit_card.AddCreditCardView;

import java.util.List;

/**
 * Pages of Checkout's credit-card pager: one CreditCardView per item, in the list's order and
 * unfiltered, then the AddCreditCardView page last. Checkout reads the selected tab as an index
 * into the same list, so a tab index equal to the list size means that nothing is chosen.
 */
public class PaymentDetailsPagerStateAdapter extends FragmentStatePagerAdapter {
    private final List<CreditCard> creditCards;

    public PaymentDetailsPagerStateAdapter(FragmentManager fragmentManager, List<CreditCard> creditCards) {
        super(fragmentManager);
        this.creditCards = creditCards;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == creditCards.size())
            return new AddCreditCardView();
        // The page reads its item back from its arguments under this key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("CreditCard", creditCards.get(position));
        CreditCardView page = new CreditCardView();
        page.setArguments(bundle);
        return page;
    }

    @Override
    public int getCount() {
        return creditCards.size() + 1;
    }

    /**
     * Tab label: the item's number, and "+" for the add page.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return position == creditCards.size() ? "+" : String.valueOf(position + 1);
    }
}
