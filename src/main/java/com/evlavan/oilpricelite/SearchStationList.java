/*
 * Lists the stations that StationLoadTask finds for the search Setting.searchMode selects. The
 * title names the current sort order, and there are buttons for sorting and closing. The static
 * stations list is the data both for the adapter and for ImageActivity's markers.
 */
package com.evlavan.oilpricelite;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The stations of the search that Setting.searchMode names, loaded by StationLoadTask.
 */
public class SearchStationList extends Activity {
    // StationInfo items; the adapter shows this very list, so it is refilled, never replaced.
    static ArrayList stations = new ArrayList();
    static StationInfo selectedStation;

    StationAdapter adapter;
    private FavoriteUpdateReceiver favoriteReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list);
        ((TextView) findViewById(R.id.Rtitle)).setText(Setting.sortByPrice ? "가격순" : "거리순");
        findViewById(R.id.sortBtn).setOnClickListener(new SortToggleListener(this));
        findViewById(R.id.closeBtn).setOnClickListener(new FinishClickListener(this));

        // Cleared before loading, so rows from an earlier search never show while the new one
        // runs; a failed load leaves the list empty.
        stations.clear();
        adapter = new StationAdapter(this, stations);
        final ListView list = (ListView) findViewById(R.id.stationList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new StationItemClickListener(this));

        favoriteReceiver = new FavoriteUpdateReceiver(this);
        // RECEIVER_NOT_EXPORTED fits the package-scoped broadcast from DetailInfo.saveFavorites;
        // onDestroy unregisters the receiver.
        registerReceiver(favoriteReceiver, new IntentFilter("favoriteUpdate"), RECEIVER_NOT_EXPORTED);
        // Started last, because onPostExecute calls adapter.notifyDataSetChanged and needs the
        // adapter to exist.
        new StationLoadTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(favoriteReceiver);
        super.onDestroy();
    }
}
