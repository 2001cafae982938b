/*
 * Static helpers the screens call directly: form-field checks, reads of AppController's session,
 * draft order and favourites, map and bitmap helpers, camera permission prompts, connectivity and
 * device checks, and setup of the orders notification channel. No method keeps state of its own;
 * those reading AppController see whatever it holds at call time. The channel created here uses
 * the same orders_channel_id string the messaging service posts to, so on Android 8 and later it
 * must exist before those notifications are posted.
 */
package brigitte.brigitteapp.com.utils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.model.brigitte.FavouritePharmacy;
import brigitte.brigitteapp.com.model.brigitte.OrderedMedicine;
import brigitte.brigitteapp.com.model.brigitte.Pharmacy;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Objects;

import org.joda.time.DateTime;

public class Utils {

    public static Boolean isFormFieldEmpty(TextInputEditText field) {
        // Only zero-length text counts as empty; whitespace-only input passes.
        return TextUtils.isEmpty(field.getText().toString());
    }

    public static Boolean isFormValid(TextInputEditText field1, TextInputEditText field2) {
        // Each overload short-circuits, stopping at the first empty field.
        return !isFormFieldEmpty(field1) && !isFormFieldEmpty(field2);
    }

    public static Boolean isFormValid(TextInputEditText field1, TextInputEditText field2, TextInputEditText field3) {
        return !isFormFieldEmpty(field1) && !isFormFieldEmpty(field2) && !isFormFieldEmpty(field3);
    }

    public static Boolean isFormValid(TextInputEditText field1, TextInputEditText field2, TextInputEditText field3, TextInputEditText field4) {
        return !isFormFieldEmpty(field1) && !isFormFieldEmpty(field2) && !isFormFieldEmpty(field3) && !isFormFieldEmpty(field4);
    }

    public static Boolean isFormValid(TextInputEditText field1, TextInputEditText field2, TextInputEditText field3, TextInputEditText field4, TextInputEditText field5, TextInputEditText field6) {
        return !isFormFieldEmpty(field1) && !isFormFieldEmpty(field2) && !isFormFieldEmpty(field3) && !isFormFieldEmpty(field4) && !isFormFieldEmpty(field5) && !isFormFieldEmpty(field6);
    }

    public static Boolean isEmail(TextInputEditText field) {
        // The emptiness check runs first. The whole text must then match Android's email pattern,
        // so surrounding spaces make it fail.
        return !isFormFieldEmpty(field) && Patterns.EMAIL_ADDRESS.matcher(field.getText()).matches();
    }

    public static DateTime getExpirationDate() {
        String expiryTime = AppController.getExpiry();
        // The stored expiry is in seconds and is scaled to milliseconds, so "1000000" becomes
        // 1000000000 ms. A null or non-numeric value makes parseLong throw NumberFormatException.
        long expiry = Long.parseLong(expiryTime)*1000;
        DateTime expirationDate = new DateTime(expiry);
        // The returned moment is two days before the stored expiry, so any comparison against it
        // trips that much early.
        return expirationDate.minusDays(2);
    }

    public static int getFavouritePharmacyId(Pharmacy p) {
        int favouriteId = 0;
        for (FavouritePharmacy fp : AppController.getFavouritePharmacies()) {
            // The first favourite whose pharmacy id equals p's id wins; 0 is returned when none
            // matches or the list is empty.
            if (p.getId().equals(fp.getPharmacy().getId())) {
                favouriteId = fp.getId();
                break;
            }
        }
        return favouriteId;
    }

    public static float calculateRadius(LatLngBounds latLngBounds) {
        Location loc1 = new Location("point A");
        loc1.setLatitude(latLngBounds.getCenter().latitude);
        loc1.setLongitude(latLngBounds.getCenter().longitude);

        Location loc2 = new Location("point B");
        loc2.setLatitude(latLngBounds.northeast.latitude);
        loc2.setLongitude(latLngBounds.northeast.longitude);

        // Returns the distance in metres from the centre to the north-east corner, which is half
        // the box's diagonal and so the radius of a circle covering the bounds.
        return loc1.distanceTo(loc2);
    }

    public static Bitmap getBitmap(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Draws the drawable at its intrinsic size; createBitmap throws if either dimension is not
        // positive, as with a drawable that has no intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void showKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips visibility, so if the keyboard is already showing this call hides
        // it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static int getCartMedicinesCount() {
        int count = 0;
        // Sums quantities over all draft-order lines: two lines with quantities 2 and 4 give 6.
        // Returns 0 when there is no draft order.
        if (AppController.hasDraftOrder() && AppController.getDraftOrder().getOrderedMedicines().size() > 0) {
            for (OrderedMedicine orderedMedicine : AppController.getDraftOrder().getOrderedMedicines())
                count += orderedMedicine.getQuantity();
        }
        return count;
    }

    public static int getMedicineQuantity(Integer medicineId) {
        int count = 0;
        if (AppController.hasDraftOrder()) {
            for (OrderedMedicine orderedMedicine : AppController.getDraftOrder().getOrderedMedicines()) {
                // equals compares the Integer values rather than object identity. If several lines
                // hold the same medicine, the last line's quantity is returned, not their sum.
                if (medicineId.equals(orderedMedicine.getMedicine().getId()))
                    count = orderedMedicine.getQuantity();
            }
        }
        return count;
    }

    public static Boolean isCameraPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static Boolean isLocationPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showPermissionRationale(final Activity activity) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
        // The dialog cannot be cancelled, so it closes only through the Next button, which
        // requests the camera permission. The result arrives in the activity's
        // onRequestPermissionsResult with request code 0.
        alertBuilder.setCancelable(false);
        alertBuilder.setMessage(R.string.camera_rationale);
        alertBuilder.setPositiveButton(R.string.next, (dialog, which)-> ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0)).show();
    }

    public static void showPermissionRationale(final Fragment fragment) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(fragment.getContext(), R.style.CustomAlertDialog);
        alertBuilder.setCancelable(false);
        alertBuilder.setMessage(R.string.camera_rationale);
        // The request goes through the fragment, so the fragment's own onRequestPermissionsResult
        // receives code 0.
        alertBuilder.setPositiveButton(R.string.next, (dialog, which)-> fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0)).show();
    }

    public static void showPermissionRationale(final Fragment fragment, final int requestCode) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(fragment.getContext(), R.style.CustomAlertDialog);
        alertBuilder.setCancelable(false);
        alertBuilder.setMessage(R.string.camera_rationale);
        // The caller chooses the request code, which it then matches in the fragment's
        // onRequestPermissionsResult.
        alertBuilder.setPositiveButton(R.string.next, (dialog, which)-> fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode)).show();
    }

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A connection that is still connecting counts as online; no active network yields false.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static boolean isHuaweiDevice() {
        // The comparison ignores case, so "HUAWEI" and "Huawei" both match.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String id = context.getString(R.string.orders_channel_id);
        CharSequence name = context.getString(R.string.orders_channel_name);
        String description = context.getString(R.string.orders_channel_description);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // IMPORTANCE_HIGH lets these notifications make sound and peek on screen. Creating a
        // channel whose id already exists does not reset settings the user has changed.
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setLightColor(context.getColor(R.color.colorPrimary));
        // requireNonNull turns a missing notification service into an immediate
        // NullPointerException.
        Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
    }
}
