package com.evlavan.oilpricelite;

import android.view.View;

/**
 * Listener for closing the activity UI
 * @class FinishClickListener
 * @implements OnClickListener
 */
final class FinishClickListener implements View.OnClickListener {

    /**
     * Constructor
     */
    FinishClickListener(SearchStationList stationList) {
        super();
        this.stationList = stationList;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored, so one instance can serve any close control of the same
        // activity.
        this.stationList.finish();
    }
    // placeholder for module owner
    final private SearchStationList stationList;
}
