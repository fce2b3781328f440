/*
 * Positive-button handler of the "add to favorites" dialog. It adds the selected station as a
 * favorite unless its sid is already stored, saves the list through DetailInfo.saveFavorites and
 * updates the star button on the detail screen.
 */
package com.evlavan.oilpricelite;

import android.content.DialogInterface;

final class FavoriteAddListener implements DialogInterface.OnClickListener {
    final FavoriteClickListener2 owner;
    FavoriteAddListener(final FavoriteClickListener2 listener) {
        super();
        owner = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        boolean found = false;

        // Duplicate check: each stored entry is split on ';' and its second part is compared with
        // the selected station's sid, so this relies on every entry holding a ';'.
        for (final Object before : Setting.favorites) {
            if (((String) before).split(";")[1].equals(SearchStationList.selectedStation.sid)) {
                found = true;
                break;
            }
        }

        if (!found) {
            // Stored as sourceUrl;sid, e.g. sourceUrl "X" and sid "123" give "X;123". The list is
            // saved immediately.
            final String toInsert = SearchStationList.selectedStation.sourceUrl + ";" + SearchStationList.selectedStation.sid;
            Setting.favorites.add(toInsert);
			DetailInfo.saveFavorites(owner.activity.context);
            owner.activity.favoriteButton.setBackgroundResource(R.drawable.favorite_star_unchecked);
        }
    }
}
