/*
 * Click handler for the detail screen's favorite star. It looks up whether the selected station is
 * already a favorite and shows a yes/no dialog to remove it or add it. The chosen button's
 * listener does the list change, and each listener gets this instance so it can reach the
 * activity.
 */
package com.evlavan.oilpricelite;

import android.app.AlertDialog;
import android.view.View;

final class FavoriteClickListener2 implements View.OnClickListener {
    final DetailInfo activity;

    FavoriteClickListener2(final DetailInfo detailInfo) {
        super();
        activity = detailInfo;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onClick(final View v) {

        // The station in SearchStationList.selectedStation must be set before this runs; both
        // branches read its sid and stationName.
        if (DetailInfo.isFavorite(SearchStationList.selectedStation.sid)) {
            new AlertDialog.Builder(activity.context).setMessage(
                    "즐겨찾기에 등록된 " + SearchStationList.selectedStation.stationName + "을  즐겨찾기에서 삭제 하시겠습니까?").setPositiveButton("예", new FavoriteRemoveListener(this))
                    .setNegativeButton("아니오", new FavoriteCancelListener(this)).show();
        } else {
            new AlertDialog.Builder(activity.context).setMessage(SearchStationList.selectedStation.stationName + "을  즐겨찾기에 추가 하시겠습니까?")
                    .setPositiveButton("예", new FavoriteAddListener(this)).setNegativeButton("아니오", new FavoriteDismissListener(this)).show();
        }
    }
}
