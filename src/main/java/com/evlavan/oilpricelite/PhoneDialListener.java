/*
 * Click handler on the detail screen that opens the phone dialer filled with the number shown in
 * the telnumber view.
 */
package com.evlavan.oilpricelite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

final class PhoneDialListener implements View.OnClickListener {
    final DetailInfo activity;

    PhoneDialListener(final DetailInfo detailInfo) {
        super();
        activity = detailInfo;
    }

    @Override
    public void onClick(final View v) {
        final TextView telNumber = (TextView) activity.findViewById(R.id.telnumber);
        // For example "031-555-0000" becomes "tel:0315550000"; an empty text gives just "tel:".
        final String dialstring = "tel:" + telNumber.getText().toString().replace("-", "").trim();

        final Uri callUri = Uri.parse(dialstring);
        // ACTION_DIAL opens the dialer with the number; the user places the call there.
        final Intent callIntent = new Intent(Intent.ACTION_DIAL, callUri);
        activity.startActivity(callIntent);
    }
}
