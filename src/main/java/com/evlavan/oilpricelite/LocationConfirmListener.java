/*
 * Dialog button handler that sets the "location" preference to true and commits it right away.
 */
package com.evlavan.oilpricelite;

import android.content.DialogInterface;

final class LocationConfirmListener implements DialogInterface.OnClickListener {
    final Setting settings;

    LocationConfirmListener(Setting setting) {
        this.settings = setting;
    }

    public void onClick(DialogInterface dialog, int which) {
        Setting.prefsEditor.putBoolean("location", true);
        Setting.prefsEditor.commit();
    }

}
