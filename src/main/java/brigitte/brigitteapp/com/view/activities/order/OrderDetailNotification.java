package brigitte.brigitteapp.com.view.activities.order;

import android.os.Bundle;

import brigitte.brigitteapp.com.R;

/**
 * Shows the order named by a push notification as OrderDetail does. It is opened by
 * MyFirebaseMessagingService and MainActivity with the String extras "orderId" and
 * "notificationType", slides in from the bottom and closes by sliding out to the top.
 */
public class OrderDetailNotification extends OrderDetail {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The push carries the id as a String under "orderId", while OrderDetail reads an int under
        // "OrderId". An id that is not a number becomes 0, which the server does not know.
        String orderId = getIntent().getStringExtra("orderId");
        getIntent().putExtra("OrderId", orderId != null && orderId.matches("\\d{1,9}") ? Integer.parseInt(orderId) : 0);
        super.onCreate(savedInstanceState);

        //noinspection ConstantConditions
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The up button also goes through here, so both exits use the same slide-out animation.
        overridePendingTransition(R.anim.stay_still, R.anim.slide_out_from_top);
    }
}
