package brigitte.brigitteapp.com.custom.widgets.bottom_sheets;

import android.app.Dialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.adapters.recycler_view.PrescriptionsAdapter;

/**
 * Bottom sheet that lists the draft order's prescriptions for the medicine selected in the cart,
 * with a last row for adding a new one. The adapter dismisses the sheet itself, so the host context
 * (the cart) receives the update through UpdateCartListener.
 */
public class PrescriptionsSheet extends BottomSheetDialogFragment {

    public PrescriptionsSheet() {
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_prescriptions_bottomsheet, null);
        RecyclerView prescriptionsRecyclerView = contentView.findViewById(R.id.prescriptionsRecyclerView);
        prescriptionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The context is the host activity, which the adapter also uses as UpdateCartListener.
        prescriptionsRecyclerView.setAdapter(new PrescriptionsAdapter(getContext(), this));
        dialog.setContentView(contentView);
    }
}
