/*
 * Receives Firebase Cloud Messaging events. It stores each new registration token in the app
 * preferences and turns each incoming data message into either an in-process broadcast or a system
 * notification. Payment results ("order_payment_success" or "order_payment_fail") go out only as a
 * local "PaymentCallback" broadcast carrying the type, and no notification appears for them. Every
 * other message becomes a notification on the orders channel. Its title, body, priority and order
 * id come from the data map, and tapping it opens the order detail screen with the order id and
 * type. The channel id is the same string resource Utils.createNotificationChannel registers.
 */
package brigitte.brigitteapp.com.service.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.order.OrderDetailNotification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Stored under "FIREBASE_TOKEN" with apply(), which writes asynchronously; each new token
        // overwrites the previous one, so preferences hold the most recent token delivered here.
        AppController.getPreferences().edit().putString("FIREBASE_TOKEN", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Every field is read from the data payload only, and a missing key yields null. The
        // constant-first equals checks below keep a null type from throwing, and a null type is
        // treated as a non-payment message.
        String notificationType = remoteMessage.getData().get("notification_type");
        String channelId = AppController.getAppContext().getString(R.string.orders_channel_id);
        int priority = NotificationCompat.PRIORITY_MAX;
        // Maps the "priority" field to a notification priority. "high" and any unrecognised value
        // both become PRIORITY_HIGH, as does a message without one.
        switch (String.valueOf(remoteMessage.getData().get("priority"))) {
            case "min":
                priority = NotificationCompat.PRIORITY_MIN;
                break;
            case "low":
                priority = NotificationCompat.PRIORITY_LOW;
                break;
            case "default":
                priority = NotificationCompat.PRIORITY_DEFAULT;
                break;
            case "max":
                priority = NotificationCompat.PRIORITY_MAX;
                break;
            case "high":
            default:
                priority = NotificationCompat.PRIORITY_HIGH;
                break;
        }
        if("order_payment_success".equals(notificationType) || "order_payment_fail".equals(notificationType)) {
            Intent receiverCallback = new Intent("PaymentCallback");
            receiverCallback.putExtra("paymentState", notificationType);
            // Sent through LocalBroadcastManager, so only receivers registered in this process for
            // the "PaymentCallback" action get it; if none is registered, the result is dropped
            // and nothing is shown to the user.
            LocalBroadcastManager.getInstance(AppController.getAppContext()).sendBroadcast(receiverCallback);
        } else {
            Intent intent = new Intent(this, OrderDetailNotification.class);
            intent.putExtra("orderId", remoteMessage.getData().get("order_id"));
            intent.putExtra("notificationType", notificationType);
            // The notification's id is its PendingIntent's request code, so each notification keeps
            // its own extras and a tap opens its own order.
            int notificationId = new Random().nextInt();
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Title and body come straight from the data map, and BigTextStyle lets a long body
            // expand when the notification is opened. An empty vibration pattern is set, and
            // auto-cancel removes the notification once it is tapped.
            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("body"))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getData().get("body")))
                    .setPriority(priority)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[0])
                    .setAutoCancel(true)
                    .build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
