// Stand-in for the Google Maps Android API's MarkerOptions: keeps the position and title given.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    public LatLng position;
    public String title;

    public MarkerOptions position(final LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(final String text) {
        title = text;
        return this;
    }
}
