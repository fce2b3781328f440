/*
 * Each instance is bound to one distance in kilometres. A click shows that value on the distance
 * button (for example 5 gives "5Km"), stores it in the shared Setting.distance and the "Distance"
 * preference, then closes the distance popup.
 */
package com.evlavan.oilpricelite;

import android.view.View;
import android.widget.TextView;

final class DistanceSelectListener implements View.OnClickListener {
    final Setting settings;
    private final int distance;

    DistanceSelectListener(final Setting setting, final int dist) {
        super();
        settings = setting;
        distance = dist;
    }

    @Override
    public void onClick(final View view) {
        final TextView distanceButton = (TextView) settings.findViewById(R.id.distanceBtn);
        distanceButton.setText(distance + "Km");
        Setting.distance = distance;
        Setting.prefsEditor.putInt("Distance", Setting.distance);
        // commit writes the preference synchronously, so the value is saved before the popup goes
        // away.
        Setting.prefsEditor.commit();
        settings.distancePopup.dismiss();
    }
}
