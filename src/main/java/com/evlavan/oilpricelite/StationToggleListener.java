/*
 * Handles the six station-brand toggle buttons on the settings screen. Each button id maps to one
 * preference key such as "SKStation". A click reads the current state through
 * Setting.isStationEnabled and flips it: an enabled brand gets its plain icon and false, a
 * disabled one gets its "_check" icon and true. The new value is then committed right away, so the
 * icon and the stored preference change together on every click.
 */
package com.evlavan.oilpricelite;

import android.view.View;

final class StationToggleListener implements View.OnClickListener {
    final Setting settings;

    StationToggleListener(final Setting setting) {
        super();
        settings = setting;
    }

    @Override
    public void onClick(final View v) {
        // Both values are set in every branch of the known button ids; for any other view, key
        // stays null.
        boolean isChecked = false;
        String key = null;
        // The state comes from Setting.isStationEnabled, not from the icon, so a click always
        // flips what is stored, even when the icon shown was out of step.
        if (v.getId() == R.id.SKBtn) {
            if (Setting.isStationEnabled("SKStation")) {
                settings.skButton.setImageResource(R.drawable.icon_3);
                isChecked = false;
                key = "SKStation";
            }
            else {
                settings.skButton.setImageResource(R.drawable.icon_3_check);
                isChecked = true;
                key = "SKStation";
            }
        }
        else if (v.getId() == R.id.GSBtn) {
            if (Setting.isStationEnabled("GSStation")) {
                settings.gsButton.setImageResource(R.drawable.icon_1);
                isChecked = false;
                key = "GSStation";
            }
            else {
                settings.gsButton.setImageResource(R.drawable.icon_1_check);
                isChecked = true;
                key = "GSStation";
            }
        }
        else if (v.getId() == R.id.HDBtn) {
            if (Setting.isStationEnabled("HDStation")) {
                settings.hdButton.setImageResource(R.drawable.icon_2);
                isChecked = false;
                key = "HDStation";
            }
            else {
                settings.hdButton.setImageResource(R.drawable.icon_2_check);
                isChecked = true;
                key = "HDStation";
            }
        }
        else if (v.getId() == R.id.SOBtn) {
            if (Setting.isStationEnabled("SOStation")) {
                settings.soButton.setImageResource(R.drawable.icon_4);
                isChecked = false;
                key = "SOStation";
            }
            else {
                settings.soButton.setImageResource(R.drawable.icon_4_check);
                isChecked = true;
                key = "SOStation";
            }
        }
        else if (v.getId() == R.id.E1Btn) {
            if (Setting.isStationEnabled("E1Station")) {
                settings.e1Button.setImageResource(R.drawable.icon_5);
                isChecked = false;
                key = "E1Station";
            }
            else {
                settings.e1Button.setImageResource(R.drawable.icon_5_check);
                isChecked = true;
                key = "E1Station";
            }
        }
        else if (v.getId() == R.id.ETCBtn) {
            if (Setting.isStationEnabled("ETCStation")) {
                settings.etcButton.setImageResource(R.drawable.icon_6);
                isChecked = false;
                key = "ETCStation";
            }
            else {
                settings.etcButton.setImageResource(R.drawable.icon_6_check);
                isChecked = true;
                key = "ETCStation";
            }
        }

        // commit writes the flipped value synchronously, so the next click's isStationEnabled
        // check sees it, assuming that check reads the same preferences that prefsEditor writes.
        Setting.prefsEditor.putBoolean(key, isChecked);
        Setting.prefsEditor.commit();
    }
}
