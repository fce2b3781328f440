/*
 * Runs whole searches from the settings screen. Each test picks a region, fuel, brands or a
 * location fix, presses the nearby, region or favourites button, and compares the station ids the
 * list shows. Station records come from the local stub server, which returns every station of the
 * asked codes sorted by the asked fuel, so any further filtering seen here is done by the app.
 */
package com.evlavan.oilpricelite;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StationListTest extends AppFixture {

    @Test
    public void nearbySearchKeepsStationsWithinTheDistance() {
        final Setting setting = startApp();
        // Consent is stored before the search, so the nearby button goes straight to the list
        // without the dialog that SettingTest answers.
        Setting.prefsEditor.putBoolean("location", true).commit();
        giveFix(setting, 37.5, 126.95);
        // Every point around the fix resolves to 동작구, whose nine stations come on two pages;
        // the LPG-only station has no gasoline price and reads 0.
        search(setting, R.id.nearbyBtn);
        assertEquals(Arrays.asList("DJ05", "DJ06", "DJ09", "DJ03", "DJ07", "DJ02", "DJ01", "DJ08", "DJ04"), listedSids());
        // With the 3 km default all nine stations stay; a distance of 1 drops the four beyond 1 km
        // and keeps the rest in the same relative order.
        Setting.distance = 1;
        search(setting, R.id.nearbyBtn);
        assertEquals(Arrays.asList("DJ05", "DJ06", "DJ09", "DJ03", "DJ01"), listedSids());
    }

    @Test
    public void regionSearchTakesAWholeCity() {
        final SearchStationList list = search(startIn("경기도", "고양시"), R.id.regionBtn);
        assertEquals(1, Setting.searchMode);
        assertEquals(Arrays.asList("DY02", "IS01", "DY01", "IS02"), listedSids());
        assertEquals(4, ((ListView) list.findViewById(R.id.stationList)).getCount());
    }

    @Test
    public void regionSearchKeepsEnabledBrandsSellingTheFuel() {
        final Setting setting = startIn("서울특별시", "동작구");
        // The stub returns all nine 동작구 stations, with those lacking the fuel's price sorted last,
        // so the drop to three is the app leaving out SK stations and those without a premium
        // price.
        setting.findViewById(R.id.SKBtn).performClick();
        setting.findViewById(R.id.premiumBtn).performClick();
        search(setting, R.id.regionBtn);
        assertEquals(Arrays.asList("DJ03", "DJ08", "DJ04"), listedSids());
    }

    @Test
    public void favoritesListReloadsWhenAFavoriteChanges() {
        final Setting setting = startApp();
        final String url = OilStationSearch.buildPageUrl("서울특별시", "동작구");
        // A favourite is stored as a page URL and a station id joined by ';'.
        Setting.favorites.add(url + ";DJ08");
        Setting.favorites.add(url + ";DJ03");
        final SearchStationList list = search(setting, R.id.favoriteBtn);
        assertEquals(2, Setting.searchMode);
        // DJ03 is listed before DJ08, the reverse of the order in which they were added.
        assertEquals(Arrays.asList("DJ03", "DJ08"), listedSids());
        // Removing index 1 drops DJ03; after saveFavorites and load() the open list holds only
        // DJ08.
        Setting.favorites.remove(1);
        DetailInfo.saveFavorites(list);
        load();
        assertEquals(Arrays.asList("DJ08"), listedSids());
    }

    @Test
    public void sortToggleSwitchesPriceAndDistanceOrder() {
        final Setting setting = startIn("서울특별시", "동작구");
        giveFix(setting, 37.5, 126.95);
        final SearchStationList list = search(setting, R.id.regionBtn);
        final TextView title = list.findViewById(R.id.Rtitle);
        // 가격순 (by price) is the starting title, and each press of the sort button toggles it with
        // 거리순 (by distance).
        assertEquals("가격순", title.getText().toString());
        list.findViewById(R.id.sortBtn).performClick();
        assertEquals("거리순", title.getText().toString());
        // In distance order the nine are sorted by their distance from the fix at 37.5, 126.95.
        assertEquals(Arrays.asList("DJ01", "DJ03", "DJ06", "DJ05", "DJ09", "DJ02", "DJ04", "DJ07", "DJ08"), listedSids());
        list.findViewById(R.id.sortBtn).performClick();
        assertEquals("가격순", title.getText().toString());
        // Toggling back restores price order, checked by its second entry DJ06, as in the nearby
        // search.
        assertEquals("DJ06", listedSids().get(1));
    }

    @Test
    public void tappedStationOffersDetailAndMap() {
        final SearchStationList list = search(startIn("서울특별시", "동작구"), R.id.regionBtn);
        // The last argument matches the popup's child index: 0, the spacer, leaves the popup open,
        // while 1 opens the detail screen and 2 the map, as the calls below show.
        PopupWindow popup = choose(list, 1, 0);
        assertEquals("DJ06", SearchStationList.selectedStation.sid);
        final ViewGroup tracks = popup.getContentView().findViewById(R.id.tracks);
        assertEquals("상세 정보", ((TextView) tracks.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals("지도 보기", ((TextView) tracks.getChildAt(2).findViewById(R.id.title)).getText().toString());
        final long now = SystemClock.uptimeMillis();
        // An ACTION_OUTSIDE touch sent to the popup's root dismisses it, as a tap outside would.
        popup.getContentView().getRootView().dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(popup.isShowing());

        popup = choose(list, 1, 1);
        assertFalse(popup.isShowing());
        opened(list, DetailInfo.class);
        choose(list, 1, 2);
        opened(list, ImageActivity.class);
    }

    @Test
    public void networkFailureShowsErrorThatClosesTheList() {
        final Setting setting = startApp();
        Setting.prefsEditor.putBoolean("location", true).commit();
        giveFix(setting, 37.5, 126.95);
        // With the server stopped, each search shows an error whose message contains 네트워크
        // (network), and pressing OK finishes the list.
        server.stop();
        // The nearby search fails at the geocoder, the region search at the station search.
        for (final int button : new int[]{R.id.nearbyBtn, R.id.regionBtn}) {
            final SearchStationList list = search(setting, button);
            assertTrue(shadowOf(lastDialog()).getMessage().toString().contains("네트워크"));
            answer(DialogInterface.BUTTON_POSITIVE);
            assertTrue(list.isFinishing());
        }
    }

    @Test
    public void closeButtonClosesTheList() {
        final SearchStationList list = search(startApp(), R.id.regionBtn);
        list.findViewById(R.id.closeBtn).performClick();
        assertTrue(list.isFinishing());
    }
}
