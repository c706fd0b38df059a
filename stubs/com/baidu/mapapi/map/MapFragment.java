// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapFragment (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment that holds a MapView. */
public class MapFragment extends Fragment {
    private MapView mapView;

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getActivity());
        return mapView;
    }

    public MapView getMapView() {
        return mapView;
    }

    public BaiduMap getBaiduMap() {
        return mapView == null ? null : mapView.getMap();
    }
}
