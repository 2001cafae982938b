package brigitte.brigitteapp.com.view.activities.pharmacies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.network.PharmaciesAPIs;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.PharmaciesByLocationContract;
import brigitte.brigitteapp.com.model.brigitte.Pharmacy;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Map of the pharmacies around the camera. Every time the camera stops, the pharmacies within the
 * visible area are loaded again and shown as markers; a marker opens PharmacyDetail. When the map
 * was opened from checkout, PharmacyDetail's OK result is passed back to Checkout.
 */
public class PharmaciesMap extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, PharmaciesByLocationContract {

    private static final LatLng MILAN = new LatLng(45.4642, 9.1900);
    private static final float DEFAULT_ZOOM = 13f;
    private static final int REQUEST_PHARMACY_DETAIL = 1;

    @BindView(R.id.toolbarMain)
    Toolbar toolbar;

    private GoogleMap map;
    private BitmapDescriptor markerIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacies_map);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(Boolean.TRUE);
        setTitle(R.string.pharmacies_map);

        initMap(savedInstanceState);
    }

    /**
     * The map fragment is added once; after a recreation the restored one is used.
     */
    private void initMap(Bundle savedInstanceState) {
        SupportMapFragment mapFragment;
        if (savedInstanceState == null) {
            mapFragment = new SupportMapFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.mapContainer, mapFragment).commit();
        } else {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapContainer);
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        markerIcon = BitmapDescriptorFactory.fromBitmap(Utils.getBitmap(this, R.drawable.ic_pharmacy_marker));
        map.setOnCameraIdleListener(this);
        map.setOnMarkerClickListener(this);
        // The first camera stop, on Milan, loads the first pharmacies.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(MILAN, DEFAULT_ZOOM));
    }

    /**
     * Searches around the camera target, within the radius of what the map shows.
     */
    @Override
    public void onCameraIdle() {
        LatLng target = map.getCameraPosition().target;
        float radius = Utils.calculateRadius(map.getProjection().getVisibleRegion().latLngBounds);
        PharmaciesAPIs.getPharmaciesByLocation(this, target.latitude, target.longitude, radius);
    }

    @Override
    public void onSuccessGetPharmaciesByLocation(List<Pharmacy> pharmacies) {
        map.clear();
        for (Pharmacy pharmacy : pharmacies) {
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(pharmacy.getLatitude(), pharmacy.getLongitude()))
                    .title(pharmacy.getDescription())
                    .snippet(pharmacy.getFullAddress())
                    .icon(markerIcon));
            marker.setTag(pharmacy.getId());
        }
    }

    @Override
    public void onFailureGetPharmaciesByLocation(String errorMessage) {
        WidgetUtils.showUntitledMessage(this, errorMessage).setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        }).show();
    }

    @Override
    public void onError() {
        WidgetUtils.showNetworkErrorMessage(this).setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        }).show();
    }

    /**
     * Opens the marker's pharmacy. It is started for a result: in checkout mode PharmacyDetail
     * answers OK once the pharmacy is selected; outside checkout it restarts MainActivity itself.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Intent intent = new Intent(this, PharmacyDetail.class)
                .putExtra("PharmacyID", String.valueOf(marker.getTag()));
        startActivityForResult(intent, REQUEST_PHARMACY_DETAIL);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHARMACY_DETAIL && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
