/*
 * Shows a Google map with one titled marker for each entry of SearchStationList.stations, then
 * moves the camera, without animation, to SearchStationList.selectedStation at zoom 15.
 * Info-window clicks and the two buttons go to listener objects that receive this activity.
 * stationLatLng and zoomLevel stay in fields where those listeners can reach them.
 */
package com.evlavan.oilpricelite;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A marker for every listed station, with the camera on SearchStationList.selectedStation.
 */
public class ImageActivity extends Activity {
    GoogleMap map;
    LatLng stationLatLng;
    float zoomLevel = 15.0f;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image);
        map = ((MapView) findViewById(R.id.map)).getMap();
        // Markers come from the whole current list, not only the selected station; an empty list
        // leaves just the camera move.
        for (final Object item : SearchStationList.stations) {
            final StationInfo station = (StationInfo) item;
            map.addMarker(new MarkerOptions().position(new LatLng(station.latitude, station.longitude))
                    .title(station.stationName));
        }
        map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
        // selectedStation must be non-null here, or reading its latitude throws.
        stationLatLng = new LatLng(SearchStationList.selectedStation.latitude, SearchStationList.selectedStation.longitude);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(stationLatLng, zoomLevel));

        findViewById(R.id.stationBtn).setOnClickListener(new MoveCameraListener(this));
        findViewById(R.id.closeBtn).setOnClickListener(new ImageCloseListener(this));
    }
}
