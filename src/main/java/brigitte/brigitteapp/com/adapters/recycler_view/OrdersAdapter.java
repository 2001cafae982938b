/*
 * Adapts a list of orders to RecyclerView rows showing the date, the localized status, the id, a
 * bulleted medicine list and a euro total, and opens OrderDetail for a tapped row.
 * onBindViewHolder builds each row from the order at its position. Which total is shown depends on
 * AppController.getLastDemand() and on whether the order's price was updated. Taps are wired
 * through the binding class into goToDetail, which reads the order at the holder's current adapter
 * position and starts the activity with its id.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.model.brigitte.OrderedMedicine;
import brigitte.brigitteapp.com.view.activities.order.OrderDetail;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;
import java.util.Locale;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {

    private List<Order> orders;

    private Context mContext;

    public OrdersAdapter(List<Order> orders, Context context) {
        this.orders = orders;
        this.mContext = context;
    }

    @Override
    public OrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_order, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrdersAdapter.ViewHolder holder, int position) {
        Order order = orders.get(position);
        StringBuilder medicineStringBuilder = new StringBuilder();

        holder.orderDateTextView.setText(order.getDate());
        holder.orderStatusTextView.setText(order.getLocalizedStatus(mContext));

        /* Create ordered medicines string */
        for(OrderedMedicine orderedMedicine : order.getOrderedMedicines()){
            // Writes one line per ordered medicine, so two medicines A and B give "- A\n- B\n",
            // ending in a newline.
            medicineStringBuilder.append("- ").append(orderedMedicine.getMedicine().getDescription()).append("\n");

        }

        holder.orderMedicinesTextView.setText(medicineStringBuilder.toString());

        holder.orderIdTextView.setText(mContext.getString(R.string.order_id, order.getStringId()));

        // For "user", an updated order shows price plus fee plus shipping, e.g. 10.00 + 1.50 +
        // 3.00 gives " €14.50", otherwise it shows getUserTotal. Any other value shows the bare
        // price or getPharmacistTotal. The decimal separator follows the device locale.
        if(AppController.getLastDemand().equals("user")){
            if(order.isPriceUpdated()){
                double price =  order.getPrice() + order.getFee() + order.getShipping();
                holder.orderTotalTextView.setText(" €" + String.format(Locale.getDefault(),"%.2f", price));
            } else {
                holder.orderTotalTextView.setText(" €" + String.format(Locale.getDefault(),"%.2f", order.getUserTotal()));
            }
        } else {
            if(order.isPriceUpdated()){
                holder.orderTotalTextView.setText(" €" + String.format(Locale.getDefault(),"%.2f", order.getPrice()));
            } else {
                holder.orderTotalTextView.setText(" €" + String.format(Locale.getDefault(),"%.2f", order.getPharmacistTotal()));
            }
        }

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the order itself, the same value goToDetail passes to OrderDetail.
        return orders.get(position).getId();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.orderStatusTextView) AppCompatTextView orderStatusTextView;
        @BindView(R.id.orderIdTextView) AppCompatTextView orderIdTextView;
        @BindView(R.id.orderDateTextView) AppCompatTextView orderDateTextView;
        @BindView(R.id.orderMedicinesTextView) AppCompatTextView orderMedicinesTextView;
        @BindView(R.id.orderTotalTextView) AppCompatTextView orderTotalTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.parentContent)
        void goToDetail(){
            Intent intent = new Intent(mContext, OrderDetail.class);
            // The position is read at tap time, so the id follows the order after list changes.
            // OrderDetail must read it under the same "OrderId" key.
            intent.putExtra("OrderId", orders.get(getAdapterPosition()).getId());
            mContext.startActivity(intent);
        }

    }
}
