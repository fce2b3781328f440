/*
 * Checks the detail screen opened from row 1 of the 동작구 list. It covers the texts, closing, the
 * dial and call intents, the favorite toggle with its confirmation dialog and stored result, sid
 * matching in isFavorite, and the map button. Each opening goes through AppFixture.openFromList,
 * so preferences written in one step carry into the next start within a test.
 */
package com.evlavan.oilpricelite;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailInfoTest extends AppFixture {

    private static String text(final DetailInfo detail, final int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static int star(final DetailInfo detail) {
        // Names the drawable resource the button's background was created from.
        return shadowOf(detail.favoriteButton.getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheSelectedStationAndCloses() {
        final DetailInfo detail = openFromList(1, 1, DetailInfo.class);
        assertEquals("동작알뜰주유소", text(detail, R.id.stationName));
        assertEquals("02-826-4411", text(detail, R.id.telnumber));
        // Premium and LPG read as 0 for this station and so show as "-".
        assertEquals("휘발유 1,628원\n고급휘발유 -\n경유 1,499원\nLPG -", text(detail, R.id.prices));
        // DJ06's date carries no time, so the hour reads 00:00.
        assertEquals("03/15 00:00 기준", text(detail, R.id.priceDate));
        detail.findViewById(R.id.closeBtn).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void callsTheNumberWithoutHyphens() {
        final DetailInfo detail = openFromList(1, 1, DetailInfo.class);
        // The number opens the dialer; the call button places the call.
        final String[] actions = {Intent.ACTION_DIAL, Intent.ACTION_CALL};
        final int[] ids = {R.id.telnumber, R.id.callBtn};
        for (int i = 0; i < ids.length; i++) {
            detail.findViewById(ids[i]).performClick();
            final Intent call = shadowOf(detail).getNextStartedActivity();
            assertEquals(actions[i], call.getAction());
            // Both intents carry the number with its hyphens removed.
            assertEquals("tel:028264411", call.getDataString());
        }
    }

    @Test
    public void favoriteIsAddedAndRemovedAfterYes() {
        DetailInfo detail = openFromList(1, 1, DetailInfo.class);
        // A station that is not a favorite shows favorite_star_checked.
        assertEquals(R.drawable.favorite_star_checked, star(detail));
        detail.favoriteButton.performClick();
        // The negative answer leaves favorites unchanged.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(DetailInfo.isFavorite("DJ06"));
        detail.favoriteButton.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.drawable.favorite_star_unchecked, star(detail));

        // Stored: a new start loads it, and the detail opens with the favorite's art.
        detail = openFromList(1, 1, DetailInfo.class);
        assertEquals(1, Setting.favorites.size());
        assertEquals(R.drawable.favorite_star_unchecked, star(detail));
        detail.favoriteButton.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(DetailInfo.isFavorite("DJ06"));
        detail.favoriteButton.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.drawable.favorite_star_checked, star(detail));
        assertFalse(DetailInfo.isFavorite("DJ06"));
        // A fresh start after the removal loads an empty list, not one blank entry.
        startApp();
        assertTrue(Setting.favorites.isEmpty());
    }

    @Test
    public void favoritesMatchBySidAndAreNotAddedTwice() {
        final DetailInfo detail = openFromList(1, 1, DetailInfo.class);
        Setting.favorites.add("u1;DJ01");
        // "u2;DJ0" checks that the sid comparison is exact, not a prefix match.
        Setting.favorites.add("u2;DJ0");
        final FavoriteAddListener add = new FavoriteAddListener(new FavoriteClickListener2(detail));
        // Two adds of DJ06 still give 2 + 1 = 3 entries, since an existing sid is not added again.
        add.onClick(null, 0);
        add.onClick(null, 0);
        assertEquals(3, Setting.favorites.size());
        assertTrue(DetailInfo.isFavorite("DJ01") && DetailInfo.isFavorite("DJ06"));
        assertFalse(DetailInfo.isFavorite("DJ"));
    }

    @Test
    public void mapButtonOpensTheMap() {
        final DetailInfo detail = openFromList(1, 1, DetailInfo.class);
        detail.findViewById(R.id.mapBtn).performClick();
        // opened asserts that the started activity is ImageActivity and builds it.
        opened(detail, ImageActivity.class);
    }
}
