/*
 * Lists the user's saved credit cards, reloading them on every resume behind a progress dialog. A
 * non-empty answer fills the RecyclerView and reveals the "new item" menu entry. An empty answer
 * replaces this fragment in the activity's fragments container with the empty-list screen. A
 * failure or network error shows a message. onPause dismisses the dialog so it does not stay up
 * after the screen is left.
 */
package brigitte.brigitteapp.com.view.fragments.my_cards;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.adapters.recycler_view.CardsAdapter;
import brigitte.brigitteapp.com.controller.network.CardsAPIs;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.custom.widgets.RecyclerViewItemMargin;
import brigitte.brigitteapp.com.event.contracts.cards_contracts.GetCreditCardsContract;
import brigitte.brigitteapp.com.model.brigitte.CreditCard;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.credit_cards.NewCreditCard;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class MyCards extends Fragment {
    @BindView(R.id.genericRecyclerView)
    RecyclerView cardsListRecyclerView;

    /**
     * Created in initView, so onResume and onPause depend on onCreateView having run first.
     */
    private BrigitteProgressDialog brigitteProgressDialog;
    /**
     * Stays FALSE until a non-empty card list arrives and is read by onCreateOptionsMenu. It is
     * not set back to FALSE here, so a later empty answer leaves it TRUE.
     */
    private Boolean showMenuItem = Boolean.FALSE;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this, a request still in flight when the screen is left would leave the dialog
        // showing.
        brigitteProgressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes a card added in NewCreditCard appear when the user comes
        // back.
        loadData();
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        // Makes the host call onCreateOptionsMenu and onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        brigitteProgressDialog = new BrigitteProgressDialog(getContext(), R.style.BrigitteProgressDialog);
    }

    private void loadData() {
        brigitteProgressDialog.show();
        CardsAPIs.getCreditCards(new GetCreditCardsContract() {
            @Override
            public void onSuccessGetCreditCards(List<CreditCard> creditCards) {
                // Left or stopped before the answer: onResume loads the cards again on return.
                if (!isAdded() || isStateSaved()) return;
                brigitteProgressDialog.dismiss();
                // With 2 cards the list is shown and the menu rebuilt; with 0 cards the empty-list
                // screen takes this fragment's place.
                if (creditCards.size() > 0) {
                    showMenuItem = Boolean.TRUE;
                    // Forces onCreateOptionsMenu to run again so it sees showMenuItem as TRUE.
                    getActivity().invalidateOptionsMenu();
                    initRecyclerView(creditCards);
                } else {
                    // This commit is only reached after the isStateSaved check above, because
                    // committing a transaction after state is saved throws.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentsContainer, new MyCardsEmptyList()).commit();
                }

            }

            @Override
            public void onFailureGetCreditCards(String message) {
                // The failure paths check only isAdded, since they show a dialog and commit no
                // transaction.
                if (!isAdded()) return;
                brigitteProgressDialog.dismiss();
                WidgetUtils.showUntitledMessage(getContext(), message)
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
            }

            @Override
            public void onError() {
                if (!isAdded()) return;
                brigitteProgressDialog.dismiss();
                WidgetUtils.showNetworkErrorMessage(getContext())
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
            }
        });
    }

    private void initRecyclerView(List<CreditCard> creditCards) {
        // Each load sets a new adapter, replacing the previous list.
        cardsListRecyclerView.setAdapter(new CardsAdapter(creditCards, getContext()));
        cardsListRecyclerView.setHasFixedSize(true);
        cardsListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Each resume reloads the list into the same RecyclerView, which keeps its first divider.
        if (cardsListRecyclerView.getItemDecorationCount() == 0)
            cardsListRecyclerView.addItemDecoration(new RecyclerViewItemMargin(ContextCompat.getDrawable(getContext(), R.drawable.list_divider)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_new_item, menu);
        // The == comparison works because the field is only ever assigned the Boolean.TRUE or
        // Boolean.FALSE constants.
        if (showMenuItem == Boolean.TRUE) {
            MenuItem createNewItem = menu.findItem(R.id.newItem);
            // The entry is only made visible here; its starting visibility comes from the menu
            // resource.
            createNewItem.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the new-card screen for whichever item is selected, then returns the superclass
        // result.
        startActivity(new Intent(getContext(), NewCreditCard.class));
        return super.onOptionsItemSelected(item);
    }
}
