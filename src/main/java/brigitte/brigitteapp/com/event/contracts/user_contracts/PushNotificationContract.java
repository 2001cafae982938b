/*
 * Callbacks for the push notification call. Unlike the other contracts, its failure carries no
 * error message.
 */
package brigitte.brigitteapp.com.event.contracts.user_contracts;

public interface PushNotificationContract {

    void onError();

    void onFailurePushNotification();

    void onSuccessPushNotification();
}
