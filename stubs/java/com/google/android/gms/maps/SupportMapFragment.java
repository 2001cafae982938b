// Stand-in for Google Maps (play-services-maps, served only as an AndroidX build, and a renderer)
// com.google.android.gms.maps.SupportMapFragment: a plain support Fragment showing an empty
// FrameLayout. getMapAsync hands over its GoogleMap on the main looper once the fragment's view
// exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        if (map == null) {
            map = new GoogleMap();
        }
        map.setView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverPending();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        if (getView() != null) {
            deliverPending();
        }
    }

    private void deliverPending() {
        final GoogleMap readyMap = map;
        for (final OnMapReadyCallback callback : pendingCallbacks) {
            handler.post(() -> callback.onMapReady(readyMap));
        }
        pendingCallbacks.clear();
    }
}
