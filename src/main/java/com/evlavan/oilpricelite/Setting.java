/*
 * Launcher screen that loads its saved choices from the "setting" shared preferences into static
 * fields, starts location updates and sends message 102 to SplashHandler. Those static fields are
 * state the rest of the app reads. StationLoadTask takes searchMode, lastLocation, distance, the
 * region and favorites from them; StationAdapter takes oilSort; DetailInfo writes favorites
 * through prefsEditor. Each of the three search buttons sets searchMode and opens
 * SearchStationList. The nearby search first needs the stored location consent and an enabled GPS
 * or network provider.
 */
package com.evlavan.oilpricelite;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The launcher: brand filters, distance, region and fuel, all stored in shared preferences, and
 * the three searches that open SearchStationList.
 */
public class Setting extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    // 1 gasoline, 2 diesel, 3 premium, 4 LPG
    static int oilSort;
    // 0 nearby, 1 region, 2 favorites
    static int searchMode;
    /**
     * Search radius in km; the popup offers 1, 3 and 5, and the stored default is 3.
     */
    static int distance;
    /**
     * Not loaded from preferences, so each process starts sorting by price, which the list title
     * shows as "가격순".
     */
    static boolean sortByPrice = true;
    static String selectedCity;
    static String selectedDistrict;
    /**
     * Stays null until some provider yields a last known fix; the nearby search reads it on its
     * background thread.
     */
    static Location lastLocation;
    static Date lastSearchTime;
    // "sourceUrl;sid" entries
    static ArrayList favorites = new ArrayList();
    /**
     * Set in onCreate, so isStationEnabled and DetailInfo.saveFavorites must not run before a
     * Setting has been created.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefsEditor;
    static Handler handler;

    Context context;
    DialogInterface dialog;
    QuickActionPopup distancePopup;
    Button addressButton;
    ImageButton skButton;
    ImageButton gsButton;
    ImageButton hdButton;
    ImageButton soButton;
    ImageButton e1Button;
    ImageButton etcButton;
    private LocationManager locationManager;
    private LocationUpdateListener locationListener;

    /**
     * A brand never toggled counts as enabled, so a fresh install shows every brand.
     */
    static boolean isStationEnabled(final String key) {
        return preferences.getBoolean(key, true);
    }

    // Called from fetchStations on its background thread.
    static void showNetworkError(final Context context) {
        ((Activity) context).runOnUiThread(new ExitDialog(context));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        context = this;
        // AppFixture.startIn writes this same preferences file before the app starts.
        preferences = getSharedPreferences("setting", MODE_PRIVATE);
        prefsEditor = preferences.edit();
        // The defaults are 3 km, 서울특별시 강남구 and oilSort 1 (gasoline).
        distance = preferences.getInt("Distance", 3);
        selectedCity = preferences.getString("SELECT_SI", "서울특별시");
        // The key is spelled "SELCET_GU" wherever it is read or written, including
        // AppFixture.startIn.
        selectedDistrict = preferences.getString("SELCET_GU", "강남구");
        oilSort = preferences.getInt("OilSort", 1);
        // TextUtils.split returns an empty array for "", so no stored favorites gives an empty
        // list rather than one blank entry. The new ArrayList is needed because Arrays.asList is
        // fixed-size and favorites is added to and removed from.
        favorites = new ArrayList(Arrays.asList(TextUtils.split(preferences.getString("Favorites", ""), "\n")));
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationListener = new LocationUpdateListener(this);
        startLocationUpdates();
        handler = new SplashHandler(this);
        handler.sendEmptyMessage(102);
    }

    private void startLocationUpdates() {
        // Without fine location it requests fine, coarse and call permissions together and
        // returns; onRequestPermissionsResult calls back in once fine location is granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE}, 0);
            return;
        }
        for (final String provider : locationManager.getProviders(true)) {
            // Each enabled provider reports at most about once per 60000 ms and 100 m of movement.
            // Among the last known fixes, that of the last provider that has one is kept.
            locationManager.requestLocationUpdates(provider, 60000, 100, locationListener);
            final Location fix = locationManager.getLastKnownLocation(provider);
            if (fix != null) {
                lastLocation = fix;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Checks the live permission state rather than grantResults, so the request code and
        // result arrays do not matter.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the updates registered for every provider in startLocationUpdates.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    void initUi() {
        skButton = initBrandButton(R.id.SKBtn, "SKStation", R.drawable.icon_3_check, R.drawable.icon_3);
        gsButton = initBrandButton(R.id.GSBtn, "GSStation", R.drawable.icon_1_check, R.drawable.icon_1);
        hdButton = initBrandButton(R.id.HDBtn, "HDStation", R.drawable.icon_2_check, R.drawable.icon_2);
        soButton = initBrandButton(R.id.SOBtn, "SOStation", R.drawable.icon_4_check, R.drawable.icon_4);
        e1Button = initBrandButton(R.id.E1Btn, "E1Station", R.drawable.icon_5_check, R.drawable.icon_5);
        etcButton = initBrandButton(R.id.ETCBtn, "ETCStation", R.drawable.icon_6_check, R.drawable.icon_6);

        final TextView distanceButton = (TextView) findViewById(R.id.distanceBtn);
        distanceButton.setText(distance + "Km");
        distanceButton.setOnClickListener(this);

        addressButton = (Button) findViewById(R.id.addressBtn);
        addressButton.setText(selectedCity + " " + selectedDistrict);
        addressButton.setOnClickListener(this);

        // The fuel buttons stand in oilSort order, gasoline first.
        final RadioGroup oilGroup = (RadioGroup) findViewById(R.id.oilGroup);
        ((RadioButton) oilGroup.getChildAt(oilSort - 1)).setChecked(true);
        oilGroup.setOnCheckedChangeListener(this);

        findViewById(R.id.nearbyBtn).setOnClickListener(this);
        findViewById(R.id.regionBtn).setOnClickListener(this);
        findViewById(R.id.favoriteBtn).setOnClickListener(this);
    }

    /**
     * Shows onIcon when the brand's key is enabled, offIcon otherwise, and gives each button its
     * own StationToggleListener.
     */
    private ImageButton initBrandButton(final int id, final String key, final int onIcon, final int offIcon) {
        final ImageButton button = (ImageButton) findViewById(id);
        button.setImageResource(isStationEnabled(key) ? onIcon : offIcon);
        button.setOnClickListener(new StationToggleListener(this));
        return button;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Turns the child position back into oilSort: the third radio button gives 2 + 1 = 3,
        // premium. The value is stored at once.
        oilSort = group.indexOfChild(group.findViewById(checkedId)) + 1;
        prefsEditor.putInt("OilSort", oilSort);
        prefsEditor.commit();
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.distanceBtn) {
            // A new popup on each press, with one item per distance; picking "3Km" hands km 3 to
            // DistanceSelectListener.
            distancePopup = new QuickActionPopup(v);
            for (final int km : new int[]{1, 3, 5}) {
                final DialogItem item = new DialogItem();
                item.setText(km + "Km");
                item.setListener(new DistanceSelectListener(this, km));
                distancePopup.addActionItem(item);
            }
            distancePopup.show();
        } else if (id == R.id.addressBtn) {
            final ArrayList cities = new ArrayList();
            // region[0] is the city name shown in the dialog; showDistrictDialog uses region[1] as
            // that city's code.
            for (final String[] region : OilStationSearch.regionCodes) {
                cities.add(region[0]);
            }
            new AlertDialog.Builder(this).setTitle("시/도 선택")
                    .setItems((String[]) cities.toArray(new String[0]), new RegionSelectListener(this, cities)).show();
        } else if (id == R.id.nearbyBtn) {
            // The "location" preference is the stored consent. Until it is true the dialog asks
            // instead of searching.
            if (!preferences.getBoolean("location", false)) {
                new AlertDialog.Builder(this).setMessage("현재 위치 정보를 사용하시겠습니까?")
                        .setPositiveButton("예", new LocationConfirmListener(this))
                        .setNegativeButton("아니오", new NoOpDialogListener(this)).show();
            } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Either GPS or network enabled is enough to continue.
                new AlertDialog.Builder(this).setMessage("위치 서비스가 꺼져 있습니다. 설정 화면으로 이동하시겠습니까?")
                        .setPositiveButton("예", new LocationSettingsListener(this))
                        .setNegativeButton("아니오", new NoOpDialogListener(this)).show();
            } else {
                startSearch(0);
            }
        } else if (id == R.id.regionBtn) {
            startSearch(1);
        } else if (id == R.id.favoriteBtn) {
            startSearch(2);
        }
    }

    /**
     * searchMode is static and read later by StationLoadTask, so it is set before the list
     * activity starts.
     */
    private void startSearch(final int mode) {
        searchMode = mode;
        startActivity(new Intent(this, SearchStationList.class));
    }

    void showDistrictDialog() {
        // The last matching row wins. selectedCity must appear in regionCodes, since startsWith
        // below needs a non-null prefix.
        String cityCode = null;
        for (final String[] region : OilStationSearch.regionCodes) {
            if (region[0].equals(selectedCity)) {
                cityCode = region[1];
            }
        }
        final ArrayList districts = new ArrayList();
        // A district belongs to the city whose code begins district[0]; district[1] is the name
        // listed.
        for (final String[] district : OilStationSearch.districtCodes) {
            if (district[0].startsWith(cityCode)) {
                districts.add(district[1]);
            }
        }
        new AlertDialog.Builder(this).setTitle(selectedCity)
                .setItems((String[]) districts.toArray(new String[0]), new RegionConfirmListener(this, districts)).show();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Consumes Back and asks to confirm, so the activity is not finished by default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setMessage("종료하시겠습니까?")
                    .setPositiveButton("예", new SettingExitListener(this))
                    .setNegativeButton("아니오", new DialogCancelListener(this)).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
