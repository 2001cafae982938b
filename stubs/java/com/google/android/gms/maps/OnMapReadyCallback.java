// Stand-in for Google Maps (play-services-maps, served only as an AndroidX build, and a renderer)
// com.google.android.gms.maps.OnMapReadyCallback: told by SupportMapFragment.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
