// Stand-in for the Google Maps Android API's Marker: the position and title it was added with.
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    private final String title;

    public Marker(final LatLng position, final String title) {
        this.position = position;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
