/*
 * First step of picking a region: stores the tapped city, opens the district dialog, and keeps
 * this dialog in settings.dialog so RegionConfirmListener can close it afterwards.
 */
package com.evlavan.oilpricelite;

import android.content.DialogInterface;

import java.util.List;

final class RegionSelectListener implements DialogInterface.OnClickListener {
    final Setting settings;
    private final List items;

    RegionSelectListener(final Setting setting, final List list) {
        settings = setting;
        items = list;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Setting.selectedCity = (String) items.get(which);
        settings.showDistrictDialog();
        settings.dialog = dialog;
    }
}
