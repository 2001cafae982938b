/*
 * Empty state shown when the user has no favourite pharmacies. Its single button opens
 * PharmaciesMap, but asks for fine location permission first when Utils reports that permission as
 * not granted.
 */
package brigitte.brigitteapp.com.view.fragments.my_pharmacies;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.view.activities.pharmacies.PharmaciesMap;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class MyPharmaciesEmpty extends Fragment {

    @OnClick(R.id.addPharmacyBtn)
    void goToPharmaciesMaps(){
        // If permission is already held, the map opens at once; otherwise the request uses code 0,
        // and the map opens in onRequestPermissionsResult.
        if(Utils.isLocationPermissionGranted(getContext()))
            startActivity(new Intent(getContext(), PharmaciesMap.class));
        else
            this.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypharmacies_empty, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to the base class and then opens the map activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startActivity(new Intent(getContext(), PharmaciesMap.class));
    }

    private void initView(View view) {
        // Connects the click on addPharmacyBtn to goToPharmaciesMaps.
        ButterKnife.bind(this, view);
    }
}
