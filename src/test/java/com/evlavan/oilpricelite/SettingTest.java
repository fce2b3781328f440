/*
 * Drives the settings screen through its brand buttons, distance popup, region dialogs, fuel
 * radios, nearby button and back key. It checks what is shown and the static Setting values that
 * result. Several tests call startApp a second time to show that a choice is still there on a new
 * activity. Dialogs are answered through AppFixture's answer and lastDialog.
 */
package com.evlavan.oilpricelite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppFixture {

    /**
     * Reads through Robolectric's shadow which drawable resource the button's image was made from,
     * so the checked and unchecked icons can be told apart by id.
     */
    private static int iconOf(final Setting setting, final int id) {
        return shadowOf(((ImageButton) setting.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsSplashThenSettings() {
        // Built directly with Robolectric, so the screen can be checked right after setup, before
        // the main looper is advanced.
        final Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.splash).getVisibility());
        assertEquals("3Km", ((TextView) setting.findViewById(R.id.distanceBtn)).getText().toString());
        assertEquals("서울특별시 강남구", setting.addressButton.getText().toString());
        // Two seconds of fake looper time is enough for the splash to be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, setting.findViewById(R.id.splash).getVisibility());
    }

    @Test
    public void brandToggleIsStoredAndShown() {
        Setting setting = startApp();
        assertEquals(R.drawable.icon_3_check, iconOf(setting, R.id.SKBtn));
        // One click unchecks SK: the icon loses its _check variant and isStationEnabled turns
        // false for SKStation only, while GS stays enabled.
        setting.findViewById(R.id.SKBtn).performClick();
        assertEquals(R.drawable.icon_3, iconOf(setting, R.id.SKBtn));
        assertFalse(Setting.isStationEnabled("SKStation"));
        assertTrue(Setting.isStationEnabled("GSStation"));

        // A new activity still shows SK off and GS on, and a second click turns SK back on.
        setting = startApp();
        assertEquals(R.drawable.icon_3, iconOf(setting, R.id.SKBtn));
        assertEquals(R.drawable.icon_1_check, iconOf(setting, R.id.GSBtn));
        setting.findViewById(R.id.SKBtn).performClick();
        assertEquals(R.drawable.icon_3_check, iconOf(setting, R.id.SKBtn));
        assertTrue(Setting.isStationEnabled("SKStation"));
    }

    @Test
    public void distancePopupSetsAndStoresDistance() {
        Setting setting = startApp();
        setting.findViewById(R.id.distanceBtn).performClick();
        // tracks holds the popup's rows, so the four children are the spacer plus three distance
        // items, the first labelled 1Km.
        final ViewGroup tracks = setting.distancePopup.popupWindow.getContentView().findViewById(R.id.tracks);
        assertTrue(setting.distancePopup.popupWindow.isShowing());
        // The spacer stays first; the items follow in the order added, with no icon.
        assertEquals(4, tracks.getChildCount());
        assertEquals("1Km", ((TextView) tracks.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, tracks.getChildAt(1).findViewById(R.id.icon).getVisibility());
        // Child 3, the last item, is clicked: it closes the popup, sets Setting.distance to 5 and
        // relabels the button 5Km.
        tracks.getChildAt(3).performClick();
        assertFalse(setting.distancePopup.popupWindow.isShowing());
        assertEquals(5, Setting.distance);
        assertEquals("5Km", ((TextView) setting.findViewById(R.id.distanceBtn)).getText().toString());

        setting = startApp();
        assertEquals("5Km", ((TextView) setting.findViewById(R.id.distanceBtn)).getText().toString());
    }

    @Test
    public void popupAboveAnAnchorWithRoomAboveIt() {
        final Setting setting = startApp();
        final View anchor = setting.findViewById(R.id.distanceBtn);
        anchor.performClick();
        // Runs any pending main-looper work before the popup's placement is read.
        shadowOf(Looper.getMainLooper()).idle();
        final View content = setting.distancePopup.popupWindow.getContentView();
        final View arrow = content.findViewById(R.id.arrow_down);
        // A visible down arrow with a hidden up arrow means the popup sits above the anchor, and
        // it uses the centre animation style.
        assertEquals(View.VISIBLE, arrow.getVisibility());
        assertEquals(View.INVISIBLE, content.findViewById(R.id.arrow_up).getVisibility());
        assertEquals(R.style.Animations_PopUpMenu_Center, setting.distancePopup.popupWindow.getAnimationStyle());
        // Its items counted, it ends 5 px into the anchor, and the arrow points at the anchor's centre.
        final int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        final WindowManager.LayoutParams window = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
        // window.y is the popup's top, so adding its content height gives its bottom, which must
        // equal the anchor's screen top plus 5.
        assertEquals(at[1] + 5, window.y + content.getHeight());
        // The arrow's screen centre is window.x plus the arrow's left offset plus half its width,
        // and it must meet the anchor's horizontal centre.
        assertEquals(at[0] + anchor.getWidth() / 2, window.x + arrow.getLeft() + arrow.getWidth() / 2);
        // Shown again, it keeps one view an item.
        setting.distancePopup.dismiss();
        setting.distancePopup.show();
        assertEquals(4, ((ViewGroup) content.findViewById(R.id.tracks)).getChildCount());
    }

    @Test
    public void regionDialogsStoreCityAndDistrict() {
        Setting setting = startApp();
        setting.addressButton.performClick();
        final AlertDialog cities = lastDialog();
        // There are 16 city entries, and item 7 leads to 경기도, as the district list and the final
        // label show.
        assertEquals(16, shadowOf(cities).getItems().length);
        shadowOf(cities).clickOnItem(7);
        final AlertDialog districts = lastDialog();
        // Gyeonggi's entries in table order, the whole city before its districts.
        assertEquals(Arrays.asList("가평군", "고양시", "고양시 덕양구"),
                Arrays.asList(shadowOf(districts).getItems()).subList(0, 3));
        // Item 1 is the whole city 고양시; picking it closes both dialogs, and the button shows city
        // and district joined by a space.
        shadowOf(districts).clickOnItem(1);
        assertFalse(cities.isShowing() || districts.isShowing());
        assertEquals("경기도 고양시", setting.addressButton.getText().toString());

        setting = startApp();
        assertEquals("경기도 고양시", setting.addressButton.getText().toString());
        // selectedDistrict holds only the district text, without the city.
        assertEquals("고양시", Setting.selectedDistrict);
    }

    @Test
    public void fuelChoiceIsStored() {
        Setting setting = startApp();
        // Gasoline is checked when nothing is stored, and the premium button sets oilSort to 3.
        assertTrue(((RadioButton) setting.findViewById(R.id.gasolineBtn)).isChecked());
        setting.findViewById(R.id.premiumBtn).performClick();
        assertEquals(3, Setting.oilSort);

        setting = startApp();
        assertEquals(3, Setting.oilSort);
        assertTrue(((RadioButton) setting.findViewById(R.id.premiumBtn)).isChecked());
    }

    @Test
    public void nearbySearchAsksConsentThenLocationSettings() {
        final Setting setting = startApp();
        setting.findViewById(R.id.nearbyBtn).performClick();
        // Declining the first dialog starts nothing; accepting while the providers are as
        // Robolectric sets them also starts no activity.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(setting).getNextStartedActivity());
        setting.findViewById(R.id.nearbyBtn).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(setting).getNextStartedActivity());

        final LocationManager locations = (LocationManager) setting.getSystemService(Setting.LOCATION_SERVICE);
        // With both GPS and network off, the dialog that follows a click opens the system
        // location-source settings when answered yes.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        setting.findViewById(R.id.nearbyBtn).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(setting).getNextStartedActivity().getAction());

        // With only the network provider on, the click needs no answer: the earlier consent is
        // kept, searchMode becomes 0 and SearchStationList starts.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        setting.findViewById(R.id.nearbyBtn).performClick();
        assertEquals(0, Setting.searchMode);
        final Intent list = shadowOf(setting).getNextStartedActivity();
        assertEquals(SearchStationList.class.getName(), list.getComponent().getClassName());
    }

    @Test
    public void fixesAreKept() {
        final Setting setting = startApp();
        // giveFix feeds a location fix, and lastLocation keeps its latitude and an accuracy of
        // 100.
        giveFix(setting, 37.5, 126.95);
        assertEquals(37.5, Setting.lastLocation.getLatitude(), 0);
        assertEquals(100.0f, Setting.lastLocation.getAccuracy(), 0);
    }

    @Test
    public void backAsksBeforeQuitting() {
        final Setting setting = startApp();
        // A back key-down opens a quit prompt instead of finishing: No keeps the activity and Yes
        // finishes it.
        setting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(setting.isFinishing());
        setting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(setting.isFinishing());
    }
}
