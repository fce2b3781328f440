package com.evlavan.oilpricelite;

import android.content.DialogInterface;

final class FavoriteRemoveListener implements DialogInterface.OnClickListener {
    final FavoriteClickListener2 owner;
    FavoriteRemoveListener(final FavoriteClickListener2 listener) {
        super();
        owner = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Each entry is "sourceUrl;sid" and must contain a ';'. Only the first matching sid is
        // removed, and the break right after keeps the shifted indices from being walked.
        for (int i = 0; i < Setting.favorites.size(); i++) {
            if (((String) Setting.favorites.get(i)).split(";")[1].equals(SearchStationList.selectedStation.sid)) {
                Setting.favorites.remove(i);
				DetailInfo.saveFavorites(owner.activity.context);
                owner.activity.favoriteButton.setBackgroundResource(R.drawable.favorite_star_checked);
                break;
            }
        }
    }
}
