/*
 * Handles taps on a map marker's info window. The marker title is matched against
 * SearchStationList.stations by station name; the first match becomes the selected station and
 * DetailInfo is opened, while no match does nothing.
 */
package com.evlavan.oilpricelite;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

final class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

	final ImageActivity activity;

	InfoWindowClickListener(final ImageActivity imageActivity) {
		super();
		activity = imageActivity;
	}

	@Override
	public void onInfoWindowClick(final Marker marker) {
		final String stationName = marker.getTitle();

		// The cast assumes stations holds only StationInfo objects; two stations with the same
		// name always resolve to the first one in the list.
		for (final StationInfo item : (ArrayList<StationInfo>) SearchStationList.stations) {
			if (stationName.equals(item.stationName)) {
				SearchStationList.selectedStation = item;
				final Intent detailIntent = new Intent(activity.getBaseContext(), DetailInfo.class);
				activity.startActivity(detailIntent);
				break;
			}
		}
	}
}
