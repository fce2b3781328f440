/*
 * Base for Robolectric tests that run the app against the server StubServer.start returns. Before
 * each test it points OilStationSearch's page and geocode URLs at that server, holds AsyncTask
 * work on a paused executor and grants the permissions. The helpers drive the app as taps would.
 * startApp or startIn launches Setting; search presses a search button and opens the list; load
 * runs the queued background work and the main-thread replies; choose and opened follow the list's
 * popup into the next activity.
 */
package com.evlavan.oilpricelite;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in servers and drives the app the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
    StubServer server;
    /**
     * AsyncTask bodies wait here until load calls runAll, so a test can look at a screen before
     * its data arrives.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startStubs() throws Exception {
        server = StubServer.start();
        // These are static fields, so they must be set before any activity builds a search.
        OilStationSearch.pageUrlPrefix = server.pageUrlPrefix();
        OilStationSearch.geocodeUrl = server.geocodeUrl();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Granted before Setting starts, so startLocationUpdates registers listeners instead of
        // requesting permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        // Static fields outlive a test in the same process, so they are reset here.
        Setting.sortByPrice = true;
        Setting.lastLocation = null;
    }

    @After
    public void stopStubs() {
        server.stop();
    }

    /** The launcher after its splash. */
    static Setting startApp() {
        final Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Advances the main looper by two seconds so the splash's delayed messages run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return setting;
    }

    static void giveFix(final Setting setting, final double latitude, final double longitude) {
        final Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Delivers the fix to the registered listeners; idling the looper then runs their
        // callbacks.
        shadowOf((LocationManager) setting.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that the given one started last, checking its class. */
    static <T extends Activity> T opened(final Activity from, final Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // opened only once.
        final Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the queued background loads and what they hand back to the main thread. */
    void load() {
        // The first idle runs pending main-thread work; runAll then runs doInBackground, and the
        // last idle delivers onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    SearchStationList search(final Setting setting, final int buttonId) {
        setting.findViewById(buttonId).performClick();
        final SearchStationList list = opened(setting, SearchStationList.class);
        load();
        return list;
    }

    static Setting startIn(final String city, final String district) {
        // Written synchronously before startApp, so Setting.onCreate reads this region, using the
        // same "SELCET_GU" key.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
                .putString("SELECT_SI", city).putString("SELCET_GU", district).commit();
        return startApp();
    }

    /** Taps a row of the list, then an item of its popup (1 detail, 2 map); gives the popup. */
    static PopupWindow choose(final SearchStationList list, final int row, final int item) {
        final ListView rows = list.findViewById(R.id.stationList);
        // Lets the list lay out so getChildAt finds the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rows.performItemClick(rows.getChildAt(row), row, 0);
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With item 0 the popup is only opened, not used.
        if (item > 0) {
            ((ViewGroup) popup.getContentView().findViewById(R.id.tracks)).getChildAt(item).performClick();
        }
        return popup;
    }

    /** 동작구's stations listed by price; row 1 is DJ06, whose dates carry no time. */
    <T extends Activity> T openFromList(final int row, final int item, final Class<T> type) {
        // Starts a fresh Setting each call, so preferences written earlier in the same test are
        // loaded again.
        final SearchStationList list = search(startIn("서울특별시", "동작구"), R.id.regionBtn);
        choose(list, row, item);
        return opened(list, type);
    }

    static List<String> listedSids() {
        final List<String> sids = new ArrayList<>();
        for (final Object station : SearchStationList.stations) {
            sids.add(((StationInfo) station).sid);
        }
        return sids;
    }

    static AlertDialog lastDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the dialog shown last; the dialog hands the press on through the main looper. */
    static void answer(final int which) {
        lastDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
