/*
 * Turns a latitude/longitude into a region name by reverse geocoding it through OilStationSearch.
 * The first address line is split on spaces; with more than three words, the second and third are
 * joined with a comma, otherwise the result is null.
 */
package com.evlavan.oilpricelite;

import android.location.Address;

import java.util.List;

import org.json.JSONException;

public final class RegionNameResolver {

     final OilStationSearch geoLookup;

     public RegionNameResolver(final OilStationSearch geoLookup) {
         this.geoLookup = geoLookup;
     }

     public static String getRegionName(final double lat, final double lng) {
        List<Address> lAddress = null;
        try {
            // A JSONException from the lookup is wrapped in IllegalStateException, so callers see
            // an unchecked failure.
            lAddress = OilStationSearch.geocodeAddresses(lat, lng);
        } catch (final JSONException e) {
            // An unreadable answer fails the lookup like a network error does.
            throw new IllegalStateException(e);
        }

        // Only the first returned address and its first line are used.
        final String[] temp = lAddress.get(0).getAddressLine(0).split(" ");

        String regionName = null;
        if (temp.length > 3) {
            // 신대방동은 동작구로 표시
            if (temp[2].compareTo("신대방동") == 0) {
                temp[2] = "동작구";
            }
            // For example the line "A B C D" gives "B,C"; a line of three words or fewer leaves
            // regionName null.
            regionName = temp[1] + "," + temp[2];
        }

        return regionName;
    }
}
