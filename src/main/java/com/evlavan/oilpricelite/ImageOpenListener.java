/*
 * Click handler on the detail screen that opens ImageActivity with an explicit intent; no extras
 * are passed, so the new screen must read its data from shared state.
 */
package com.evlavan.oilpricelite;

import android.content.Intent;
import android.view.View;

final class ImageOpenListener implements View.OnClickListener {
    final DetailInfo activity;

	ImageOpenListener(final DetailInfo detailInfo) {
        super();
        activity = detailInfo;
    }

    @Override
    public void onClick(final View v) {
        final Intent imageIntent = new Intent(activity.getBaseContext(), ImageActivity.class);
        activity.startActivity(imageIntent);
    }
}
