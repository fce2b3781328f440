package com.evlavan.oilpricelite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Favorite UI update method caller when it's changed
 * @class FavoriteUpdateReceiver
 * @extends BroadcastReceiver
 */
final class FavoriteUpdateReceiver extends BroadcastReceiver {

    /**
     * @constructor
     * @params stationList  - root element, owner
     */
    FavoriteUpdateReceiver(SearchStationList stationList) {
        super();
        this.stationList = stationList;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("favoriteUpdate")) {
            // In search mode 2 the list is reloaded in the background; the adapter is still
            // refreshed at once so the current rows show the new favorite state.
            if (Setting.searchMode == 2) {
                new StationLoadTask(this.stationList).execute();
            }
            this.stationList.adapter.notifyDataSetChanged();
        }

    }
    // place holder for root element
    private final SearchStationList stationList;
}
