/*
 * Click handler that moves the ImageActivity map camera to the station position at the activity's
 * zoom level, with no animation.
 */
package com.evlavan.oilpricelite;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

final class MoveCameraListener implements View.OnClickListener {

	final ImageActivity activity;

	MoveCameraListener(final ImageActivity imageActivity) {
		super();
		activity = imageActivity;
	}

	@Override
	public void onClick(final View v) {
		activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                activity.stationLatLng, activity.zoomLevel));
	}
}
