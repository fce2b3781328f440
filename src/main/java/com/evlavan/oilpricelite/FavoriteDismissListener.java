/*
 * Negative-button handler of the "add to favorites" dialog; onClick does nothing, so the dialog
 * closes and nothing is added.
 */
package com.evlavan.oilpricelite;

import android.content.DialogInterface;

final class FavoriteDismissListener implements DialogInterface.OnClickListener {
    FavoriteDismissListener(final FavoriteClickListener2 listener) {
        super();
        owner = listener;
    }
    final FavoriteClickListener2 owner;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
