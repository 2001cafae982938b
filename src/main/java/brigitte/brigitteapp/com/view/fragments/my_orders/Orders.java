/*
 * Shows the order list for either a user or a pharmacist, chosen by AppController's last-demand
 * value, and reloads it on every resume behind a progress dialog. A non-empty answer reveals the
 * scroll container and fills the RecyclerView. An empty answer replaces this fragment with
 * OrdersEmpty, and failures show a message. For pharmacists, submitted orders whose ids are among
 * AppController's picked ids are marked picked up before display.
 */
package brigitte.brigitteapp.com.view.fragments.my_orders;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.adapters.recycler_view.OrdersAdapter;
import brigitte.brigitteapp.com.api.response.orders.MyOrdersResponse;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.OrdersAPIs;
import brigitte.brigitteapp.com.controller.network.PharmacistAPIs;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.GetOrdersContract;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.utils.WidgetUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class Orders extends Fragment {
    @BindView(R.id.verticalScroll)
    View verticalScroll;
    @BindView(R.id.ordersRecyclerView)
    RecyclerView orders;

    /**
     * Created in initView, so onResume and onPause depend on onCreateView having run first.
     */
    private BrigitteProgressDialog brigitteProgressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_orders, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up orders that changed while the screen was away.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this, a request still in flight when the screen is left would leave the dialog
        // showing.
        brigitteProgressDialog.dismiss();
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        brigitteProgressDialog = new BrigitteProgressDialog(getContext(), R.style.BrigitteProgressDialog);
    }

    // Marks submitted orders that the pharmacist has already picked as picked up.
    private void filterPharmacistPickedOrder(List<Order> mAllOrders) {
        // Each order is checked against each picked id, stopping at the first match. For example,
        // if orders 5 and 7 are both submitted and the picked ids are [7], only order 7 becomes
        // "picked_up".
        for (Order order : mAllOrders) {
            for (Integer id : AppController.getPickedOrdersIDs()) {
                // The status is matched by its localized text against the submitted string, so the
                // check depends on getLocalizedStatus and the string resource agreeing in the
                // current locale.
                if (order.getId().equals(id) && order.getLocalizedStatus(getContext()).equals(getString(R.string.submitted))) {
                    // This changes the Order objects in the response list itself, which
                    // initRecyclerView then displays.
                    order.setStatus("picked_up");
                    break;
                }
            }
        }
    }

    private void initRecyclerView(List<Order> ordersList) {
        verticalScroll.setVisibility(View.VISIBLE);
        // Each load sets a new adapter, replacing the previous list.
        orders.setAdapter(new OrdersAdapter(ordersList, getContext()));
        orders.setHasFixedSize(true);
        orders.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    private void loadData() {
        // getLastDemand must not return null here. Any value other than "user" or "pharmacist"
        // sends no request, shows no dialog and leaves the screen as it was.
        if (AppController.getLastDemand().equals("user")) {
            brigitteProgressDialog.show();
            OrdersAPIs.getUserOrders(new GetOrdersContract() {
                @Override
                public void onSuccessGetUserOrders(MyOrdersResponse myOrdersResponse) {
                    // Left or stopped before the answer: onResume loads the orders again on return.
                    if (!isAdded() || isStateSaved()) return;
                    brigitteProgressDialog.dismiss();
                    // Any non-empty list is shown as it arrives, with no status changes for users.
                    if (myOrdersResponse.ordersList.size() > 0) {
                        initRecyclerView(myOrdersResponse.ordersList);
                    } else {
                        // This commit is only reached after the isStateSaved check above, because
                        // committing a transaction after state is saved throws.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentsContainer, new OrdersEmpty()).commit();
                    }
                }

                @Override
                public void onFailureGetUserOrders(String message) {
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
        } else if (AppController.getLastDemand().equals("pharmacist")) {
            // This branch handles the answer the same way as the user branch, but it calls
            // PharmacistAPIs and marks picked orders first.
            brigitteProgressDialog.show();
            PharmacistAPIs.getPharmacistOrders(new GetOrdersContract() {
                @Override
                public void onSuccessGetUserOrders(MyOrdersResponse myOrdersResponse) {
                    // Left or stopped before the answer: onResume loads the orders again on return.
                    if (!isAdded() || isStateSaved()) return;
                    brigitteProgressDialog.dismiss();
                    if (myOrdersResponse.ordersList.size() > 0) {
                        // Must run before initRecyclerView so the adapter receives the updated
                        // statuses.
                        filterPharmacistPickedOrder(myOrdersResponse.ordersList);
                        initRecyclerView(myOrdersResponse.ordersList);
                    } else {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentsContainer, new OrdersEmpty()).commit();
                    }
                }

                @Override
                public void onFailureGetUserOrders(String message) {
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

    }
}
