package com.evlavan.oilpricelite;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsListener implements DialogInterface.OnClickListener {
    final Setting settings;

    LocationSettingsListener(final Setting setting) {
        settings = setting;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // This action opens the system location settings screen, where the user can turn
        // location providers on.
        final Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        settings.context.startActivity(gpsOptionsIntent);
    }
}
