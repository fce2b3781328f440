/*
 * Second step of picking a region. The district at the tapped index is stored, saved with the city
 * chosen earlier under the "SELECT_SI" and "SELCET_GU" preference keys, and shown on the address
 * button. Then the earlier city dialog and this one are closed.
 */
package com.evlavan.oilpricelite;

import android.content.DialogInterface;

import java.util.List;

final class RegionConfirmListener implements DialogInterface.OnClickListener {
    final Setting settings;

    private final List items;

    RegionConfirmListener(final Setting setting, final List list) {
        settings = setting;
        items = list;
    }

    @SuppressWarnings("static-access")
	@Override
    public void onClick(final DialogInterface dialog, final int which) {
        Setting.selectedDistrict = (String) items.get(which);
        // Setting.selectedCity must already be set by RegionSelectListener, or the saved city and
        // button text are stale.
        Setting.prefsEditor.putString("SELECT_SI", Setting.selectedCity);
        Setting.prefsEditor.putString("SELCET_GU", Setting.selectedDistrict);
        Setting.prefsEditor.commit();
        settings.addressButton.setText(Setting.selectedCity + " " + Setting.selectedDistrict);

        // The city dialog kept by RegionSelectListener is closed and the field cleared, so a later
        // pass does not dismiss it twice.
        if (settings.dialog != null) {
            settings.dialog.dismiss();
            settings.dialog = null;
        }

        dialog.dismiss();
    }
}
