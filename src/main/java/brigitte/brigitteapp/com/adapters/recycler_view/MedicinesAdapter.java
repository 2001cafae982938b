/*
 * Adapts a list of medicines to RecyclerView rows that show an image, a description and a
 * manufacturer, and loads a medicine's full record from the network when its row is tapped.
 * onCreateViewHolder inflates a row, and the ViewHolder binds its views; onBindViewHolder fills
 * them from the list entry at that position. A tap shows a progress dialog and passes the
 * ViewHolder to MedicinesAPIs as the callback. On success the result goes to the hosting context
 * as a MedicineTransition; on failure or error the dialog is dismissed and a message is shown. All
 * holders share the adapter's list and context.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.network.MedicinesAPIs;
import brigitte.brigitteapp.com.custom.extlibs.GlideApp;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.event.contracts.medicines_contracts.GetMedicineContract;
import brigitte.brigitteapp.com.event.ui.MedicineTransition;
import brigitte.brigitteapp.com.model.brigitte.Medicine;
import brigitte.brigitteapp.com.utils.WidgetUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class MedicinesAdapter extends RecyclerView.Adapter<MedicinesAdapter.ViewHolder> {

    private List<Medicine> medicines;

    private Context mContext;

    /**
     * Leaves medicines and mContext null; clear() tolerates that, but counting, binding and
     * creating rows need the two-argument constructor.
     */
    public MedicinesAdapter() { }

    /**
     * The list reference is kept as given, so clear() empties the caller's list as well.
     */
    public MedicinesAdapter(List<Medicine> medicines, Context context) {
        this.medicines = medicines;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_medicine, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Medicine medicine = medicines.get(position);

        // A medicine without an image URL gets the placeholder drawable. Both branches load into
        // the same view, so a reused row's picture is always replaced. RESOURCE caches the resized
        // image on disk.
        if(!medicine.isImageUrlEmpty())
            GlideApp.with(mContext).load(medicine.getImage_url())
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.ivMedicine);
        else
            GlideApp.with(mContext).load(R.drawable.placeholder_medicine)
                    .into(holder.ivMedicine);

        holder.tvMedicineDescription.setText(medicine.getDescription());
        holder.tvMedicineManufacturer.setText(medicine.getManufacturer());
    }

    @Override
    public int getItemCount() {
        return medicines.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the medicine itself, which lets RecyclerView keep them stable once
        // setHasStableIds(true) is called.
        return medicines.get(position).getId();
    }

    public void clear(){
        if(medicines != null) {
            this.medicines.clear();
            this.notifyDataSetChanged();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements GetMedicineContract {

        @BindView(R.id.ivMedicinesPlaceholder) ImageView ivMedicine;
        @BindView(R.id.tvCardMedicineDescription) TextView tvMedicineDescription;
        @BindView(R.id.tvCardMedicineManufacturer) TextView tvMedicineManufacturer;

        private MedicineTransition activity;

        private BrigitteProgressDialog brigitteProgressDialog;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // The adapter's context must implement MedicineTransition, otherwise this cast throws
            // ClassCastException when the first row is created.
            activity = (MedicineTransition) mContext;

            brigitteProgressDialog = new BrigitteProgressDialog(itemView.getContext(), R.style.BrigitteProgressDialog);


            itemView.setOnClickListener(v -> {

                // The position is read at click time, so it follows the item after inserts or
                // removals. A row removed or cleared before the next layout has none.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Medicine medicine = getMedicinesAdapter().medicines.get(getAdapterPosition());

                brigitteProgressDialog.show();

                // The holder itself is the callback, so the reply reaches one of the three methods
                // below, and each of them dismisses the dialog.
                MedicinesAPIs.getMedicinesById(this, medicine.getId());
            });
        }

        @Override
        public void onSuccessGetMedicine(Medicine medicine) {
            // The row's image view is passed along with the fetched medicine to the hosting
            // activity.
            this.activity.onMedicineSelected(medicine, ivMedicine);
            brigitteProgressDialog.dismiss();
        }

        @Override
        public void onFailureGetMedicine(String responseBody) {
            brigitteProgressDialog.dismiss();
            WidgetUtils.showUntitledMessage(mContext, responseBody)
                    .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                    .show();
        }

        @Override
        public void onError() {
            brigitteProgressDialog.dismiss();
            WidgetUtils.showNetworkErrorMessage(mContext)
                    .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                    .show();
        }

        private MedicinesAdapter getMedicinesAdapter(){
            return MedicinesAdapter.this;
        }

    }
}
