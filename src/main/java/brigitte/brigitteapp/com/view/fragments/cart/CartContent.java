/*
 * Shows the draft order's cart as a vertical list and sends the checkout button either to an error
 * dialog or to the Checkout activity. onCreateView inflates the layout, binds the views and builds
 * the divider decoration once. onResume then builds a fresh CartAdapter each time the fragment
 * resumes, and updateDataSet lets a caller refresh the existing adapter. The same itemMargin
 * instance is removed before every add, so the list never carries it twice.
 */
package brigitte.brigitteapp.com.view.fragments.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.adapters.recycler_view.CartAdapter;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.custom.widgets.RecyclerViewItemMargin;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.checkout.Checkout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class CartContent extends Fragment {
    @BindView(R.id.cartRecyclerView) RecyclerView cartRecyclerView;

    private CartAdapter cartAdapter;
    private RecyclerViewItemMargin itemMargin;

    /**
     * Checkout is blocked while the draft order reports any missing required prescription: a count
     * of 1 or more shows the dialog, and 0 opens Checkout.
     */
    @OnClick(R.id.orderCheckoutButton) void goToCheckout(){
        if(AppController.getDraftOrder().getMissingRequiredPrescriptionsCount() > 0){
            WidgetUtils.showUntitledMessage(getContext(), R.string.check_prescription_error)
                    .setPositiveButton(R.string.ok, (DialogInterface dialog, int id) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
        else {
            Intent intent = new Intent(getContext(), Checkout.class);
            getContext().startActivity(intent);
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart_content, container, false);
        ButterKnife.bind(this, view);
        // Built once per view, so the remove calls in onResume and updateDataSet can match this
        // exact instance.
        itemMargin = new RecyclerViewItemMargin(ContextCompat.getDrawable(getContext(), R.drawable.list_divider_white));
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // Without this removal, each resume would add another copy of the decoration and the item
        // spacing would stack.
        cartRecyclerView.removeItemDecoration(itemMargin);
        initRecyclerView();
    }

    private void initRecyclerView(){
        cartAdapter = new CartAdapter(getContext());
        cartRecyclerView.setAdapter(cartAdapter);
        cartRecyclerView.setHasFixedSize(true);
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        cartRecyclerView.addItemDecoration(itemMargin);
    }

    /**
     * Refreshes the current adapter in place. It needs onResume to have run first, since
     * cartAdapter is only assigned in initRecyclerView.
     */
    public void updateDataSet(){
        cartRecyclerView.removeItemDecoration(itemMargin);
        cartAdapter.newDataSet();
        cartRecyclerView.addItemDecoration(itemMargin);
    }

}
