/*
 * Dialog button handler whose onClick does nothing, so the button only closes the dialog.
 */
package com.evlavan.oilpricelite;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final Setting settings;

    NoOpDialogListener(Setting setting) {
        this.settings = setting;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
