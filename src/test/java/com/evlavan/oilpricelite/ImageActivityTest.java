/*
 * Checks the map screen opened from the station list. It places one marker per listed station, in
 * list order and with matching titles and latitudes, and centres at 37.5010, 126.9562 with zoom
 * 15. The station button moves the camera back there, and a tapped info window leads on to the
 * detail screen. The map classes here draw nothing and keep markers, camera and listener in public
 * fields, so the test reads those fields directly.
 */
package com.evlavan.oilpricelite;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ImageActivityTest extends AppFixture {

    @Test
    public void marksEveryStationAndComesBackToTheSelectedOne() {
        final ImageActivity image = openFromList(1, 2, ImageActivity.class);
        assertEquals(9, image.map.markers.size());
        for (int i = 0; i < 9; i++) {
            final StationInfo station = (StationInfo) SearchStationList.stations.get(i);
            assertEquals(station.stationName, image.map.markers.get(i).getTitle());
            assertEquals(station.latitude, image.map.markers.get(i).position.latitude, 0);
        }
        assertEquals(37.5010, image.map.cameraTarget.latitude, 0);
        assertEquals(126.9562, image.map.cameraTarget.longitude, 0);
        assertEquals(15.0f, image.map.cameraZoom, 0);

        // The camera is first moved elsewhere, so the asserts after the click prove that the
        // button itself brought it back to 37.5010 at zoom 15.
        image.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.6, 127.0), 10.0f));
        image.findViewById(R.id.stationBtn).performClick();
        assertEquals(37.5010, image.map.cameraTarget.latitude, 0);
        assertEquals(15.0f, image.map.cameraZoom, 0);
    }

    @Test
    public void infoWindowOpensThatStationAndCloseFinishes() {
        final ImageActivity image = openFromList(1, 2, ImageActivity.class);
        final Marker last = image.map.markers.get(8);
        // The recorded listener is called directly, because the map has no window to tap; the last
        // of the nine markers is used.
        image.map.infoWindowClickListener.onInfoWindowClick(last);
        assertEquals(last.getTitle(), SearchStationList.selectedStation.stationName);
        opened(image, DetailInfo.class);
        image.findViewById(R.id.closeBtn).performClick();
        assertTrue(image.isFinishing());
    }
}
