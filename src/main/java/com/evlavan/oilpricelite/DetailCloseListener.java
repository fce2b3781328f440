/*
 * Click handler that closes the DetailInfo screen it was built with by calling finish on it.
 */
package com.evlavan.oilpricelite;

import android.view.View;

final class DetailCloseListener implements View.OnClickListener {
    final DetailInfo activity;

    DetailCloseListener(final DetailInfo detailInfo) {
        super();
        activity = detailInfo;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
