// Stand-in for Google Maps (play-services-maps, served only as an AndroidX build, and a renderer)
// com.google.android.gms.maps.Projection: only the visible region, worked out from the camera
// target and zoom (Web Mercator, 256 dp world width at zoom 0) and the map view's size in dp (the
// screen's size while the view is not laid out).
package com.google.android.gms.maps;

import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {

    private final CameraPosition cameraPosition;
    private final View view;

    Projection(CameraPosition cameraPosition, View view) {
        this.cameraPosition = cameraPosition;
        this.view = view;
    }

    public VisibleRegion getVisibleRegion() {
        double widthDp = 360;
        double heightDp = 640;
        if (view != null) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            float density = metrics.density > 0 ? metrics.density : 1f;
            boolean laidOut = view.getWidth() > 0 && view.getHeight() > 0;
            widthDp = (laidOut ? view.getWidth() : metrics.widthPixels) / density;
            heightDp = (laidOut ? view.getHeight() : metrics.heightPixels) / density;
        }
        double worldSize = 256 * Math.pow(2, cameraPosition.zoom);
        LatLng target = cameraPosition.target;

        double lngSpan = Math.min(360, widthDp * 360 / worldSize);
        double west = target.longitude - lngSpan / 2;
        double east = target.longitude + lngSpan / 2;
        if (lngSpan >= 360) {
            west = -180;
            east = 180;
        }

        double latitude = Math.max(-85.05112878, Math.min(85.05112878, target.latitude));
        double sin = Math.sin(Math.toRadians(latitude));
        double centerY = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        double north = latitudeAt(Math.max(0, centerY - heightDp / 2), worldSize);
        double south = latitudeAt(Math.min(worldSize, centerY + heightDp / 2), worldSize);

        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    private static double latitudeAt(double y, double worldSize) {
        double n = Math.PI - 2 * Math.PI * y / worldSize;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
