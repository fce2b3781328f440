/*
 * Dialog button handler that cancels the dialog it belongs to; the Setting reference it stores is
 * not read by onClick.
 */
package com.evlavan.oilpricelite;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final Setting settings;

    DialogCancelListener(final Setting setting) {
        super();
        settings = setting;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
