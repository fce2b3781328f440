package com.evlavan.oilpricelite;

import android.view.View;
import android.widget.TextView;

import java.util.Collections;

/**
 * Listener for sort toggling feature. This will change the order of the list by either distance or price
 * @class SortToggleListener
 * @implements OnClickListener
 */
final class SortToggleListener implements View.OnClickListener {
    /**
     * Constructor
     */
    SortToggleListener(SearchStationList stationList) {
        super();
        this.stationList = stationList;
    }

    /**
     * The flag flips first so the title and the re-sort of the shared static list both follow the
     * new mode; the elements' natural ordering decides the order.
     */
    @Override
    public final void onClick(View v) {
        // toggle sort boolean
        Setting.sortByPrice = !Setting.sortByPrice;

        // update title
        if (Setting.sortByPrice) {
            ((TextView) this.stationList.findViewById(R.id.Rtitle)).setText("가격순");
        } else {
            ((TextView) this.stationList.findViewById(R.id.Rtitle)).setText("거리순");
        }

        // sort the list
        Collections.sort(SearchStationList.stations);

        // update data
        this.stationList.adapter.notifyDataSetChanged();

    }
    // placeholder for module owner
    final private SearchStationList stationList;
}
