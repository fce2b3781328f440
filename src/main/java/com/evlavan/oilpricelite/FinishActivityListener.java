/*
 * Dialog button handler that finishes the screen passed in as context. That context must be an
 * Activity, or the cast throws ClassCastException; the ExitDialog owner is kept but not read.
 */
package com.evlavan.oilpricelite;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
    final ExitDialog owner;
    private final Context context;

    FinishActivityListener(final ExitDialog owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int i) {
        ((Activity) context).finish();
    }
}
