/*
 * Shows the user's favourite pharmacies as a list, fetching them from the server each time the
 * fragment starts. onCreateView binds the views and creates the progress dialog, which onStart
 * then uses, so the view must exist before the first start. A non-empty answer is stored in
 * AppController, shown in the RecyclerView, and sets showMenuItem so the rebuilt options menu
 * reveals its add item. An empty answer swaps in MyPharmaciesEmpty instead. Selecting a menu item
 * opens PharmaciesMap.
 */
package brigitte.brigitteapp.com.view.fragments.my_pharmacies;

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
import brigitte.brigitteapp.com.adapters.recycler_view.FavoritePharmaciesAdapter;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.PharmaciesAPIs;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.custom.widgets.RecyclerViewItemMargin;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.GetFavoritePharmaciesContract;
import brigitte.brigitteapp.com.model.brigitte.FavouritePharmacy;
import brigitte.brigitteapp.com.model.brigitte.Pharmacy;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.pharmacies.PharmaciesMap;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class MyPharmacies extends Fragment {

    @BindView(R.id.genericRecyclerView)
    RecyclerView favouritePharmaciesRecyclerView;

    /**
     * Shared between the fetch callback and onCreateOptionsMenu; it turns true only after a
     * non-empty fetch.
     */
    private Boolean showMenuItem;
    private BrigitteProgressDialog brigitteProgressDialog;

    /**
     * showMenuItem is a Boolean object, so it must be set here; onCreateOptionsMenu unboxes it,
     * and a null would throw there.
     */
    public MyPharmacies(){
        this.showMenuItem = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown before the request; each of the three callbacks dismisses it first, even when the
        // fragment has since been detached.
        brigitteProgressDialog.show();
        PharmaciesAPIs.getFavoritePharmacies(new GetFavoritePharmaciesContract() {
            @Override
            public void onSuccessGetFavoritePharmacies(List<FavouritePharmacy> list) {
                brigitteProgressDialog.dismiss();
                // Left or stopped before the answer: onStart fetches the list again on return.
                if (!isAdded() || isStateSaved()) return;
                // Example: 3 favourites fill the list with 3 rows, while 0 favourites replace this
                // screen with the empty-state fragment.
                if (list.size() > 0) {
                    showMenuItem = true;
                    // Makes the host rebuild the menu, so onCreateOptionsMenu runs again and now
                    // sees showMenuItem as true.
                    getActivity().invalidateOptionsMenu();
                    AppController.setFavouritePharmacies(list);
                    initRecyclerView(list);
                } else {
                    // The isStateSaved guard above keeps this commit from running after the state
                    // is saved, where the fragment manager would throw.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragmentsContainer, new MyPharmaciesEmpty())
                            .commit();
                }
            }

            @Override
            public void onFailureGetFavoritePharmacies(String message) {
                brigitteProgressDialog.dismiss();
                // Only attachment is checked here, because showing a dialog needs a context but
                // runs no fragment transaction.
                if (!isAdded()) return;
                WidgetUtils.showUntitledMessage(getContext(), message).setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
            }

            @Override
            public void onError() {
                brigitteProgressDialog.dismiss();
                if (!isAdded()) return;
                WidgetUtils.showNetworkErrorMessage(getContext()).setPositiveButton(getContext().getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                }).show();
            }
        });
    }

    /**
     * Called from onCreateView, so the bound RecyclerView and the progress dialog exist before
     * onStart uses them. setHasOptionsMenu makes the host call onCreateOptionsMenu for this
     * fragment.
     */
    private void initView(View view) {
        ButterKnife.bind(this,view);
        setHasOptionsMenu(true);
        this.brigitteProgressDialog = new BrigitteProgressDialog(this.getContext(),R.style.BrigitteProgressDialog);
    }

    /**
     * Maps each FavouritePharmacy to its Pharmacy, keeping the order, and installs a new adapter,
     * which replaces any adapter set on an earlier start.
     */
    private void initRecyclerView(List<FavouritePharmacy> list){

        ArrayList<Pharmacy> favoritePharmacies = new ArrayList<>();
        for (FavouritePharmacy favouritePharmacy : list)
            favoritePharmacies.add(favouritePharmacy.getPharmacy());
        FavoritePharmaciesAdapter favoritePharmaciesAdapter = new FavoritePharmaciesAdapter(favoritePharmacies, getContext());
        this.favouritePharmaciesRecyclerView.setAdapter(favoritePharmaciesAdapter);
        this.favouritePharmaciesRecyclerView.setHasFixedSize(true);
        this.favouritePharmaciesRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        // Each start fetches the list into the same RecyclerView, which keeps its first divider.
        if (this.favouritePharmaciesRecyclerView.getItemDecorationCount() == 0)
            this.favouritePharmaciesRecyclerView.addItemDecoration(new RecyclerViewItemMargin(ContextCompat.getDrawable(getContext(), R.drawable.list_divider)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_new_item, menu);
        // Until a non-empty fetch, newItem keeps whatever visibility the menu resource gives it.
        if(this.showMenuItem)
            menu.findItem(R.id.newItem).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item routed to this fragment opens the map, because the id is not checked; the
        // base class then supplies the return value.
        startActivity(new Intent(getContext(), PharmaciesMap.class));
        return super.onOptionsItemSelected(item);
    }
}
