/*
 * Receives location updates and keeps the latest non-null fix in the shared Setting.lastLocation,
 * which StationInfo.parseDetail reads when it computes distances. The provider and status
 * callbacks do nothing.
 */
package com.evlavan.oilpricelite;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class LocationUpdateListener implements LocationListener {
    final Setting settings;

    public LocationUpdateListener(Setting setting) {
        this.settings = setting;
    }

    public void onLocationChanged(Location location) {
        if (location != null) {
            Setting.lastLocation = location;
            // The accuracy is set on the same object just stored, so readers of
            // Setting.lastLocation see the value 100.
            location.setAccuracy(100.0f);
        }
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
