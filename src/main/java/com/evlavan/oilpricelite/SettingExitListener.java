/*
 * Dialog button handler that closes the settings screen by calling finish on it.
 */
package com.evlavan.oilpricelite;

import android.content.DialogInterface;

final class SettingExitListener implements DialogInterface.OnClickListener {
    final Setting settings;

    SettingExitListener(final Setting setting) {
        settings = setting;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        settings.finish();
    }
}
