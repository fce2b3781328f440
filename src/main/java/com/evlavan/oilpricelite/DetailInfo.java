/*
 * Fills the detail screen from SearchStationList.selectedStation, which must be set before this
 * activity starts. Its buttons are wired to listener objects that each receive this activity.
 * Favorites live in Setting.favorites as "sourceUrl;sid" strings. isFavorite compares only the
 * part after the first ';', and saveFavorites writes the whole list back as one newline-joined
 * preference, then broadcasts favoriteUpdate within the package.
 */
package com.evlavan.oilpricelite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The details of SearchStationList.selectedStation, with calling, the favorite toggle and the map.
 */
public class DetailInfo extends Activity {
    Context context;
    View favoriteButton;

    /**
     * Compares the sid field for exact equality, so "u2;DJ0" matches neither "DJ06" nor "DJ". An
     * empty list gives false, and an entry with no ';' makes split(";")[1] throw.
     */
    static boolean isFavorite(final String sid) {
        for (final Object favorite : Setting.favorites) {
            if (((String) favorite).split(";")[1].equals(sid)) {
                return true;
            }
        }
        return false;
    }

    // Stores the favorites where Setting loads them and tells an open list to reload.
    static void saveFavorites(final Context context) {
        // Joined with "\n" to match the TextUtils.split in Setting.onCreate, so an entry must not
        // itself contain a newline.
        Setting.prefsEditor.putString("Favorites", TextUtils.join("\n", Setting.favorites));
        // commit writes synchronously, so the stored value is already in place when the broadcast
        // below goes out and when Setting starts again.
        Setting.prefsEditor.commit();
        // setPackage keeps the broadcast inside this app, matching the not-exported receiver that
        // SearchStationList registers.
        context.sendBroadcast(new Intent("favoriteUpdate").setPackage(context.getPackageName()));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        context = this;
        // Read once here; the screen is not refreshed if selectedStation changes while it is open.
        final StationInfo station = SearchStationList.selectedStation;
        ((TextView) findViewById(R.id.stationName)).setText(station.stationName);
        ((TextView) findViewById(R.id.address)).setText(station.addressName);
        ((TextView) findViewById(R.id.telnumber)).setText(station.telephone);
        ((TextView) findViewById(R.id.prices)).setText("휘발유 " + StationAdapter.formatPrice(station.gasolinePrice)
                + "\n고급휘발유 " + StationAdapter.formatPrice(station.premiumPrice)
                + "\n경유 " + StationAdapter.formatPrice(station.dieselPrice)
                + "\nLPG " + StationAdapter.formatPrice(station.lpgPrice));
        ((TextView) findViewById(R.id.priceDate)).setText(station.priceDate == null ? "" :
                new SimpleDateFormat("MM/dd HH:mm", Locale.KOREA).format(station.priceDate) + " 기준");
        ((TextView) findViewById(R.id.facilities)).setText("세차 " + station.washAvailable
                + "  정비 " + station.garageAvailable + "  편의점 " + station.storeAvailable);

        // The number opens the dialer (ACTION_DIAL) and the call button places the call
        // (ACTION_CALL), both with the hyphens removed: 02-826-4411 becomes tel:028264411.
        findViewById(R.id.telnumber).setOnClickListener(new PhoneDialListener(this));
        findViewById(R.id.callBtn).setOnClickListener(new PhoneCallListener(this));
        findViewById(R.id.mapBtn).setOnClickListener(new ImageOpenListener(this));
        findViewById(R.id.closeBtn).setOnClickListener(new DetailCloseListener(this));
        // Kept in a field so its background can be read and replaced after the screen is built.
        favoriteButton = findViewById(R.id.favoriteBtn);
        // The same art as the add and remove listeners give each state.
        favoriteButton.setBackgroundResource(isFavorite(station.sid)
                ? R.drawable.favorite_star_unchecked : R.drawable.favorite_star_checked);
        // A press asks for confirmation; only the positive answer adds or removes the favorite and
        // swaps the art.
        favoriteButton.setOnClickListener(new FavoriteClickListener2(this));
    }
}
