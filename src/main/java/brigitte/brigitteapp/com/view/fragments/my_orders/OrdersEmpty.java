/*
 * Placeholder shown when no orders came back. For the pharmacist role it shows the "no orders
 * received" text and hides the new-order button. For any other role the layout's own text stays
 * and the button opens drug search.
 */
package brigitte.brigitteapp.com.view.fragments.my_orders;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.medicines.SearchDrug;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class OrdersEmpty extends Fragment {
    @BindView(R.id.ordersEmptyTextView)
    TextView ordersEmptyTextView;
    @BindView(R.id.btnNewOrder)
    AppCompatButton btnNewOrder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorders_empty, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);

        // Only the exact value "pharmacist" changes the screen; any other value, including "user",
        // keeps the defaults. getLastDemand must not return null here.
        if (AppController.getLastDemand().equals("pharmacist")) {
            ordersEmptyTextView.setText(R.string.msg_no_orders_received);
            // GONE also removes the button from the layout, so pharmacists cannot trigger
            // goToSearchDrug from here.
            btnNewOrder.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btnNewOrder)
    void goToSearchDrug() {
        startActivity(new Intent(getContext(), SearchDrug.class));
    }
}
