/*
 * Negative-button handler of the "remove favorite" dialog; onClick does nothing, so the dialog
 * simply closes and the favorites list stays as it was.
 */
package com.evlavan.oilpricelite;

import android.content.DialogInterface;

final class FavoriteCancelListener implements DialogInterface.OnClickListener {
    FavoriteCancelListener(final FavoriteClickListener2 listener) {
        super();
        owner = listener;
    }
    final FavoriteClickListener2 owner;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
