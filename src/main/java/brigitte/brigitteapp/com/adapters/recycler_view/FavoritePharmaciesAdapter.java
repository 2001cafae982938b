/*
 * Lists favourite pharmacies, each row showing the name and address. Tapping a row opens
 * PharmacyDetail with the pharmacy's id as a string extra. The remove button passes the row's
 * Pharmacy to the PharmaciesAPI listener, which is the Context given to the adapter. The list
 * passed in is held by reference, so changes to it appear after a notify call.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.event.ui.PharmaciesAPI;
import brigitte.brigitteapp.com.model.brigitte.Pharmacy;
import brigitte.brigitteapp.com.view.activities.pharmacies.PharmacyDetail;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class FavoritePharmaciesAdapter extends RecyclerView.Adapter<FavoritePharmaciesAdapter.ViewHolder> {

    private ArrayList<Pharmacy> pharmaciesList;
    private Context mContext;

    /**
     * context must implement PharmaciesAPI, since each ViewHolder casts it; otherwise creating a
     * row throws ClassCastException.
     */
    public FavoritePharmaciesAdapter(ArrayList<Pharmacy> pharmaciesList, Context context) {
        this.pharmaciesList = pharmaciesList;
        this.mContext = context;
    }

    @Override
    public FavoritePharmaciesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_favorite_pharmacy, parent, false));
    }

    @Override
    public void onBindViewHolder(FavoritePharmaciesAdapter.ViewHolder holder, int position) {
        Pharmacy pharmacy = pharmaciesList.get(position);
        holder.tvDescription.setText(pharmacy.getDescription());
        holder.tvAddress.setText(pharmacy.getFullAddress());
    }

    @Override
    public int getItemCount() {
        return pharmaciesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return pharmaciesList.get(position).getId();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pharmacyNameTextView)
        TextView tvDescription;
        @BindView(R.id.pharmacyAddressTextView)
        TextView tvAddress;
        @BindView(R.id.removePharmacyButton)
        Button btnRemovePharmacy;

        private PharmaciesAPI pharmaciesAPIListener;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Cast once per holder; the listener is the adapter's Context.
            this.pharmaciesAPIListener = (PharmaciesAPI) mContext;

            view.setOnClickListener(view1 -> {
                // The position is read at click time, so it matches the row's current entry. A row
                // that is being removed has none.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Pharmacy pharmacy = pharmaciesList.get(getAdapterPosition());

                // The id travels as a String extra under "PharmacyID", so id 7 is sent as "7".
                Intent intent = new Intent(view1.getContext(), PharmacyDetail.class)
                        .putExtra("PharmacyID", String.valueOf(pharmacy.getId()));

                view1.getContext().startActivity(intent);
            });

            btnRemovePharmacy.setOnClickListener(view1 -> {
                // Removal is left to the listener, since this adapter does not change
                // pharmaciesList itself.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Pharmacy pharmacy = pharmaciesList.get(getAdapterPosition());
                pharmaciesAPIListener.onPharmacySelected(pharmacy);
            });
        }
    }
}
