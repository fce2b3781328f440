/*
 * Builds the list of page URLs for the current search on a background thread and fetches each page
 * with OilStationSearch. Stations whose sid was already seen are dropped, and the rest are sorted.
 * On the main thread, the result replaces the contents of SearchStationList.stations and the
 * adapter is refreshed.
 */
package com.evlavan.oilpricelite;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Runs the search of Setting.searchMode in the background and shows the merged, sorted stations.
 * A failed fetch has already been reported by fetchStations and leaves the list as it is.
 */
final class StationLoadTask extends AsyncTask<Void, Void, ArrayList> {
    final SearchStationList stationList;

    StationLoadTask(final SearchStationList searchStationList) {
        super();
        stationList = searchStationList;
    }

    @Override
    protected ArrayList doInBackground(final Void... params) {
        // Stamped when the load starts, whether or not it succeeds.
        Setting.lastSearchTime = new Date();
        final OilStationSearch search = new OilStationSearch();
        final ArrayList urls = new ArrayList();
        if (Setting.searchMode == 0) {
            try {
                // Needs a fix in Setting.lastLocation; when it is null, the NullPointerException
                // is caught below and reported like a network error.
                final List points = search.nearbySearchPoints(Setting.lastLocation.getLatitude(),
                        Setting.lastLocation.getLongitude(), Setting.distance);
                // Several points that resolve to the same region give one URL, through addOnce.
                for (final Object region : search.resolveRegions(points)) {
                    addOnce(urls, OilStationSearch.buildPageUrl(((StationNameCode) region).getName(),
                            ((StationNameCode) region).getCode()));
                }
            } catch (final Exception e) {
                // geocodeAddresses lets its network errors through, getRegionName its JSON ones.
                Setting.showNetworkError(stationList);
                return null;
            }
        } else if (Setting.searchMode == 1) {
            urls.add(OilStationSearch.buildPageUrl(Setting.selectedCity, Setting.selectedDistrict));
        } else {
            // A favorite keeps the URL its station came from before the ';'.
            for (final Object favorite : Setting.favorites) {
                // Favorites from the same page yield one URL, so each page is fetched once.
                addOnce(urls, ((String) favorite).split(";")[0]);
            }
        }

        final ArrayList result = new ArrayList();
        // Keeps the first copy of a station listed on several pages: if pages A and B both list
        // DJ06, the DJ06 from A stays.
        final HashSet sids = new HashSet();
        for (final Object url : urls) {
            // Pages are fetched one after another, and the first null ends the whole load,
            // discarding stations already gathered.
            final ArrayList found = search.fetchStations((String) url, stationList);
            if (found == null) {
                return null;
            }
            for (final Object station : found) {
                if (sids.add(((StationInfo) station).sid)) {
                    result.add(station);
                }
            }
        }
        // Ordered by StationInfo's own compareTo.
        Collections.sort(result);
        return result;
    }

    /**
     * Drops repeats while keeping first-seen order.
     */
    private static void addOnce(final List list, final String item) {
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    @Override
    protected void onPostExecute(final ArrayList result) {
        if (result != null) {
            // Refilled in place because the adapter was built on this very list object.
            SearchStationList.stations.clear();
            SearchStationList.stations.addAll(result);
            stationList.adapter.notifyDataSetChanged();
        }
    }
}
