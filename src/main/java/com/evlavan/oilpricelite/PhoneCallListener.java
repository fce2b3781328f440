/*
 * Click handler on the detail screen that calls the shown phone number directly. ACTION_CALL
 * places the call without the dialer step, which on Android needs the CALL_PHONE permission.
 */
package com.evlavan.oilpricelite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

final class PhoneCallListener implements View.OnClickListener {
    final DetailInfo activity;

	PhoneCallListener(final DetailInfo detailInfo) {
        super();
        activity = detailInfo;
    }

    @Override
    public void onClick(final View v) {
        final TextView telNumber = (TextView) activity.findViewById(R.id.telnumber);
        // Hyphens are removed and the text trimmed, so "02-123-4567" becomes "tel:021234567".
        final String dialstring = "tel:" + telNumber.getText().toString().replace("-", "").trim();
        final Uri callUri = Uri.parse(dialstring);
        final Intent callIntent = new Intent(Intent.ACTION_CALL, callUri);
        activity.startActivity(callIntent);
    }
}
