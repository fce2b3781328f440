/*
 * Binds each StationInfo in the shared list to a station_row view, reusing convertView when one is
 * given. Each row shows the name, the price of the fuel Setting.oilSort selects, and the distance
 * to one decimal place. DetailInfo uses formatPrice to show all four prices in the same form.
 */
package com.evlavan.oilpricelite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * One row a station: its name, the price of the chosen fuel and its distance.
 */
final class StationAdapter extends ArrayAdapter {

    StationAdapter(final Context context, final List stations) {
        super(context, R.layout.station_row, stations);
    }

    // A price read as 0 was "-": the station has no such fuel.
    static String formatPrice(final float price) {
        // 1628 becomes "1,628원" with Korean grouping and no decimals; 0 becomes "-".
        return price == 0 ? "-" : String.format(Locale.KOREA, "%,.0f원", price);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.station_row, parent, false);
        final StationInfo station = (StationInfo) getItem(position);
        // oilSort 2 selects diesel, 3 premium and 4 LPG; 1 and any other value fall back to
        // gasoline. Because it is read at bind time, a fuel change shows once rows are bound
        // again.
        final float price = Setting.oilSort == 2 ? station.dieselPrice : Setting.oilSort == 3 ? station.premiumPrice
                : Setting.oilSort == 4 ? station.lpgPrice : station.gasolinePrice;
        ((TextView) row.findViewById(R.id.rowName)).setText(station.stationName);
        ((TextView) row.findViewById(R.id.rowPrice)).setText(formatPrice(price));
        ((TextView) row.findViewById(R.id.rowDistance)).setText(String.format(Locale.KOREA, "%.1fKm", station.distance));
        // With a reused convertView, every text is overwritten, so no value from an earlier
        // station remains.
        return row;
    }
}
