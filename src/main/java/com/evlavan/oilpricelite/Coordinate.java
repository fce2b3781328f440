/*
 * Holds one latitude/longitude pair together with the OilStationSearch it was built with; both
 * coordinates are public fields and can be changed after construction.
 */
package com.evlavan.oilpricelite;

public final class Coordinate {

    final OilStationSearch geoLookup;

    public Coordinate(final OilStationSearch geoLookup,
                      final double latitude,
                      final double longitude) {
        this.geoLookup = geoLookup;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double latitude;
    public double longitude;
}
