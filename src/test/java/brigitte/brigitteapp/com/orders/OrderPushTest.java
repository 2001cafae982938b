/*
 * Exercises the push messaging service and what its messages lead to. setUp creates the service
 * anew, and tests feed it data maps built by orderMessage or paymentMessage. Order messages post
 * notifications whose tap opens OrderDetailNotification. A SplashScreen launch carrying the same
 * extras leads through MainActivity to that screen. Payment messages post nothing and instead
 * update an open OrderDetail. pharmacistAccepts changes an order through the API as the pharmacist
 * before the customer opens it.
 */
package brigitte.brigitteapp.com.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.service.firebase.MyFirebaseMessagingService;
import brigitte.brigitteapp.com.view.activities.SplashScreen;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.order.OrderDetail;
import brigitte.brigitteapp.com.view.activities.order.OrderDetailNotification;

/** Issue 11, jobs 4-6: the push service, OrderDetailNotification and payment results. */
@RunWith(RobolectricTestRunner.class)
public class OrderPushTest {

    /**
     * Built by Robolectric and created in setUp, so its onNewToken and onMessageReceived can be
     * called directly.
     */
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        Harness.fresh();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void newTokenIsStoredAndTheMainScreenSubscribesIt() throws Exception {
        // Called before any session exists; the token is checked in preferences here and reaches
        // the backend after the main screen opens below.
        service.onNewToken("push-token-1");
        assertEquals("push-token-1", AppController.getPreferences().getString("FIREBASE_TOKEN", null));

        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        Harness.launch();
        Harness.follow(MainActivity.class);
        // Exactly one token is expected, kept with the "android:" prefix.
        Harness.idleUntil(() -> Harness.backend().store().accountOf(Harness.CUSTOMER).getAsJsonArray("push_tokens").size() == 1, "the subscription");
        assertEquals("android:push-token-1", Harness.backend().store().accountOf(Harness.CUSTOMER).getAsJsonArray("push_tokens").get(0).getAsString());
        // isSubscribed is polled on its own, apart from the backend's token list.
        Harness.idleUntil(() -> AppController.getPreferences().getBoolean("isSubscribed", false), "isSubscribed");
    }

    /**
     * Two messages post two notifications, the second without a priority or a type; a tap on the
     * older one opens its own order.
     */
    @Test
    public void anOrderMessagePostsANotificationOnTheOrdersChannelThatOpensTheOrder() throws Exception {
        // The first message has every field; the second has priority and type removed, and both
        // must still post a notification.
        service.onMessageReceived(new RemoteMessage(orderMessage("order_accepted", "1")));
        Map<String, String> bare = orderMessage("order_rejected", "1002");
        // orderMessage returns a mutable HashMap, so fields can be removed to build the bare case.
        bare.remove("priority");
        bare.remove("notification_type");
        service.onMessageReceived(new RemoteMessage(bare));

        List<Notification> posted = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(2, posted.size());
        // The order of posted notifications is not relied on; the one for order 1 is picked by its
        // text ending in "#1", while the other ends in "#1002".
        Notification n = posted.stream().filter(p -> p.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("#1")).findFirst().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.orders_channel_id), n.getChannelId());
        assertEquals("Order update", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("There is news about order #1", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the PendingIntent records the activity start, which nextStarted then returns.
        n.contentIntent.send();
        Intent tap = Harness.nextStarted();
        assertEquals(OrderDetailNotification.class.getName(), tap.getComponent().getClassName());
        // The tap intent carries the order id and message type under "orderId" and
        // "notificationType", not under the message's own keys.
        assertEquals("1", tap.getStringExtra("orderId"));
        assertEquals("order_accepted", tap.getStringExtra("notificationType"));
    }

    @Test
    public void aLaunchFromTheTrayOpensTheOrderOverTheMainScreen() throws Exception {
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        Intent tray = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class);
        // Each message field becomes a string extra on the splash intent.
        for (Map.Entry<String, String> e : orderMessage("order_accepted", "1").entrySet()) tray.putExtra(e.getKey(), e.getValue());
        Robolectric.buildActivity(SplashScreen.class, tray).setup();

        // The main screen has to be started first, then the detail screen over it, so follow is
        // called in that order.
        Harness.follow(MainActivity.class);
        OrderDetailNotification detail = Harness.follow(OrderDetailNotification.class);
        assertEquals("1", detail.getIntent().getStringExtra("orderId"));
        assertEquals("order_accepted", detail.getIntent().getStringExtra("notificationType"));
        // The title becomes "Order #1" once the order has loaded, so it is polled.
        Harness.idleUntil(() -> "Order #1".contentEquals(detail.getTitle()), "the order");
    }

    @Test
    public void theNotificationScreenShowsTheOrderAndSlidesOutToTheTop() throws Exception {
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        Harness.launch();
        Harness.follow(MainActivity.class);
        service.onMessageReceived(new RemoteMessage(orderMessage("order_shipped", "1")));
        // The intent saved in the first notification's PendingIntent is taken out, and the detail
        // screen is built with it directly.
        Intent tap = shadowOf(shadowOf(notificationManager()).getAllNotifications().get(0).contentIntent).getSavedIntent();

        OrderDetailNotification detail = Robolectric.buildActivity(OrderDetailNotification.class, tap).setup().get();
        RecyclerView lines = detail.findViewById(R.id.orderDetail);
        // Two children are expected: the single medicine line and the totals row.
        Harness.idleUntil(() -> lines.getChildCount() == 2, "the line and the totals");
        assertEquals("Order #1", detail.getTitle().toString());
        assertEquals("Paracetamolo 500 mg compresse", text(lines.getChildAt(0), R.id.medicineNameTextView));
        assertEquals("x2", text(lines.getChildAt(0), R.id.medicineQuantityTextView));
        // Seeded order 1 holds two of a medicine priced 4.90, so the total is 2 × 4.90 = 9.80.
        assertEquals("€ 9.80", text(lines.getChildAt(1), R.id.orderTotalAmountTextView));

        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // Pressing back finishes the screen with the slide-out-to-top exit animation.
        assertEquals(R.anim.slide_out_from_top, shadowOf(detail).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void paymentResultsReachAnOpenOrderDetailAsTheLocalBroadcast() throws Exception {
        // Order 1 is accepted at 9.80 first, so the detail opened below shows "Accepted" before
        // the payment messages arrive.
        pharmacistAccepts(1, "9.80");
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        NavigationView drawer = main.findViewById(R.id.mainNavigation);
        drawer.getMenu().performIdentifierAction(R.id.nav_orders, 0);
        // The fragment and its list appear some time after the menu action; one row means order 1
        // is listed.
        Harness.idleUntil(() -> main.findViewById(R.id.ordersRecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.ordersRecyclerView)).getChildCount() == 1, "the order row");
        ((RecyclerView) main.findViewById(R.id.ordersRecyclerView)).getChildAt(0).findViewById(R.id.parentContent).performClick();
        OrderDetail detail = Harness.follow(OrderDetail.class);
        Harness.idleUntil(() -> "Accepted".contentEquals(String.valueOf(detail.getSupportActionBar().getSubtitle())), "the order");
        TextView feedback = detail.findViewById(R.id.paymentFeedbackTextView);

        service.onMessageReceived(new RemoteMessage(paymentMessage("order_payment_fail")));
        // On failure the feedback text shows "Payment failed" and its alpha has to reach 1 before
        // the subtitle is checked.
        Harness.idleUntil(() -> "Payment failed".contentEquals(feedback.getText()) && feedback.getAlpha() == 1f, "the failed payment");
        assertEquals("Payment failed", detail.getSupportActionBar().getSubtitle().toString());

        service.onMessageReceived(new RemoteMessage(paymentMessage("order_payment_success")));
        // On success the feedback view goes GONE and the subtitle changes to "Paid".
        Harness.idleUntil(() -> feedback.getVisibility() == View.GONE, "the payment feedback to go");
        assertEquals("Paid", detail.getSupportActionBar().getSubtitle().toString());
        // Payment results are no notifications.
        assertEquals(0, shadowOf(notificationManager()).getAllNotifications().size());
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, String> orderMessage(String type, String orderId) {
        // Carries type, order id, title, body and priority; the body ends in "#" and the id, which
        // the notification test matches on.
        Map<String, String> data = new HashMap<>();
        data.put("notification_type", type);
        data.put("order_id", orderId);
        data.put("title", "Order update");
        data.put("body", "There is news about order #" + orderId);
        data.put("priority", "high");
        return data;
    }

    private static Map<String, String> paymentMessage(String type) {
        // No title or body; these messages update the open detail screen and post no notification.
        Map<String, String> data = new HashMap<>();
        data.put("notification_type", type);
        data.put("order_id", "1");
        data.put("priority", "high");
        return data;
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The seed pharmacist accepts the order at the given price on the stand-in backend. */
    private static void pharmacistAccepts(int orderId, String price) throws Exception {
        // The price is put into the JSON unquoted, so "9.80" gives {"order":{"price":9.80}} with a
        // numeric price.
        Harness.api(Harness.PHARMACIST, "PUT", "pharmacist/orders/" + orderId + "/accept", "{\"order\":{\"price\":" + price + "}}");
    }
}
