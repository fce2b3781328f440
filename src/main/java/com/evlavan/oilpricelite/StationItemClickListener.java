package com.evlavan.oilpricelite;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListClickListener for station list item
 * @class StationItemClickListener
 * @implements OnItemClickListerner
 */
final class StationItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Constructor
     */
    StationItemClickListener(SearchStationList stationList) {
        super();
        this.stationList = stationList;
    }

    /**
     * position indexes the static station list directly, so the adapter must show that list in the
     * same order. The choice is stored statically for the popup's action listeners.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // get selected station info from item in station list array
        StationInfo selectedStation = (StationInfo) SearchStationList.stations.get(position);

        // remember the selected station
        SearchStationList.selectedStation = selectedStation;

        // declare quick action
        final QuickActionPopup quickAction = new QuickActionPopup(view);

        // add detail action
        DialogItem detail = new DialogItem();
        // A new popup is built on every tap, anchored to the tapped row; each action's listener
        // receives this popup.
        detail.setText("상세 정보");
        detail.setIcon(this.stationList.getResources().getDrawable(R.drawable.detail));
        detail.setListener(new DetailClickListener(this, quickAction));
        quickAction.addActionItem(detail);

        // add map action
        DialogItem map = new DialogItem();
        map.setText("지도 보기");
        map.setIcon(this.stationList.getResources().getDrawable(R.drawable.map));
        map.setListener(new ImageClickListener(this, quickAction));
        quickAction.addActionItem(map);

        // reset placement back to default option (on anchor auto)
        quickAction.resetPlacement();
        // display it
        quickAction.show();
    }
    // place holder for owner of this module
    final private SearchStationList stationList;
}
