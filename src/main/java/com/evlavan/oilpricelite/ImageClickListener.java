/*
 * Dismisses the station popup, then starts ImageActivity from the tapped view's context. No intent
 * extras are needed: the map reads its markers and camera target from SearchStationList's static
 * fields.
 */
package com.evlavan.oilpricelite;

import android.content.Intent;
import android.view.View;

final class ImageClickListener implements View.OnClickListener {
    final StationItemClickListener owner;
    private final QuickActionPopup popup;

    ImageClickListener(final StationItemClickListener listener, final QuickActionPopup quickAction) {
        super();
        owner = listener;
        popup = quickAction;
    }

    @Override
    public void onClick(final View v) {
        // The item's context is the list activity the popup was built on.
        popup.dismiss();
        v.getContext().startActivity(new Intent(v.getContext(), ImageActivity.class));
    }
}
