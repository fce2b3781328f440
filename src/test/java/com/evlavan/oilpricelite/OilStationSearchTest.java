/*
 * Exercises the station-search helpers against the local stub server. It covers URL building per
 * district and fuel, the spread of nearby search points, paged fetching with its failure path, and
 * region lookup through the geocoder. It also covers the record parsing in StationInfo and its
 * price-or-distance ordering. Several tests set static Setting fields first, because the code
 * under test reads them.
 */
package com.evlavan.oilpricelite;

import android.app.Activity;
import android.location.Address;
import android.location.Location;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class OilStationSearchTest extends AppFixture {

    /**
     * Builds the expected page URL from the server's prefix, a district code and a fuel kind,
     * leaving start= empty; the stub server reads an empty start as page 1.
     */
    private static String url(final String code, final int kind) {
        return OilStationSearch.pageUrlPrefix + code + "&company=0&kind=" + kind + "&self=0&search_result=1&api_type=2&start=";
    }

    @Test
    public void pageUrlsNameTheDistrictOfTheirCityAndTheQueryFuel() {
        startApp();
        assertEquals(url("09590", 1), OilStationSearch.buildPageUrl("서울특별시", "동작구"));
        assertEquals(url("08110", 1), OilStationSearch.buildPageUrl("부산광역시", "중구"));
        // A district missing from the table still gets a URL, here with 09680, the same code that
        // the first of Seoul's 25 region URLs carries.
        assertEquals(url("09680", 1), OilStationSearch.buildPageUrl("서울특별시", "없는구"));
        // Indexed by Setting.oilSort: sorts 1 to 4 give kinds 1, 3, 2 and 4, so sorts 2 and 3 swap
        // numbers in the query, e.g. oilSort 2 sends kind=3.
        final int[] queryKind = {0, 1, 3, 2, 4};
        for (int oil = 2; oil <= 4; oil++) {
            Setting.oilSort = oil;
            assertEquals(url("09590", queryKind[oil]), OilStationSearch.buildPageUrl("서울특별시", "동작구"));
        }
        // The loop leaves Setting.oilSort at 4, so every region URL built here carries kind=4.
        final List urls = OilStationSearch.buildRegionUrls("서울특별시");
        assertEquals(25, urls.size());
        assertEquals(url("09680", 4), urls.get(0));
        // One region URL can hold several space-separated codes; the stub server splits rcode on
        // spaces and merges their stations into one result.
        assertTrue(OilStationSearch.buildRegionUrls("경기도").contains(url("02280 02281 02285 02287", 4)));
        assertTrue(OilStationSearch.buildRegionUrls("없는도").isEmpty());
    }

    @Test
    public void nearbyPointsSpreadOnlyBeyondOneKilometre() {
        final OilStationSearch search = new OilStationSearch();
        // A 1 km radius yields only the centre point, while 3 km yields the centre plus four
        // points around it.
        assertEquals(1, search.nearbySearchPoints(37.5, 126.95, 1).size());
        final List points = search.nearbySearchPoints(37.5, 126.95, 3);
        assertEquals(5, points.size());
        // Latitude offsets are radius/114 and longitude offsets radius/88: with 3 km, point 1 is
        // 0.0263° north of 37.5 and point 4 is 0.0341° west of 126.95.
        assertEquals(37.5 + 3 / 114.0, ((Coordinate) points.get(1)).latitude, 1e-9);
        assertEquals(126.95 - 3 / 88.0, ((Coordinate) points.get(4)).longitude, 1e-9);
    }

    @Test
    public void fetchStationsReadsEveryPageAndReportsFailure() {
        startApp();
        Setting.searchMode = 1;
        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final OilStationSearch search = new OilStationSearch();
        // The nine 09590 stations come from the stub seven to a page, so a count of nine shows
        // that the second page was read as well.
        assertEquals(9, search.fetchStations(url("09590", 1), screen).size());
        // An empty URL gives null rather than an empty list.
        assertNull(search.fetchStations("", screen));
        server.stop();
        // With the server closed the fetch also returns null, and after load() the last dialog is
        // showing.
        assertNull(search.fetchStations(url("09590", 1), screen));
        load();
        assertTrue(lastDialog().isShowing());
    }

    @Test
    public void regionsResolveThroughTheGeocoder() throws Exception {
        // The stub geocoder answers the nearest listed place within 5 km; near 35.1, 129.04 none
        // lies that close, so the list is empty.
        final List<Address> found = OilStationSearch.geocodeAddresses(37.5, 126.95);
        assertEquals("대한민국 서울특별시 동작구 상도동 123", found.get(0).getAddressLine(0));
        assertTrue(OilStationSearch.geocodeAddresses(35.1, 129.04).isEmpty());
        final OilStationSearch search = new OilStationSearch();
        // 신대방동 stands for 동작구; a whole city is named as the city.
        final List regions = search.resolveRegions(Arrays.asList(new Coordinate(search, 37.4875, 126.913),
                new Coordinate(search, 37.637, 126.832)));
        // getName holds the city and getCode the district text such as 동작구, not a numeric code;
        // the second point maps to the whole city 고양시.
        assertEquals("서울특별시 동작구 경기도 고양시", ((StationNameCode) regions.get(0)).getName() + " "
                + ((StationNameCode) regions.get(0)).getCode() + " " + ((StationNameCode) regions.get(1)).getName()
                + " " + ((StationNameCode) regions.get(1)).getCode());
        // An answer that is no JSON fails the lookup.
        OilStationSearch.geocodeUrl = server.geocodeUrl() + "x";
        // With x appended the path is unknown to the stub, which answers 404 with an empty body;
        // getRegionName then throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> RegionNameResolver.getRegionName(37.5, 126.95));
    }

    @Test
    public void findValueReadsQuotedValues() {
        // The quoted text after the key is returned; a missing key gives an empty string and a "-"
        // value reads as "0".
        assertEquals("A12", StationInfo.findValue("sid:", "rank:\"1\",sid:\"A12\",x:\"y\""));
        assertEquals("", StationInfo.findValue("tel:", "sid:\"A12\""));
        assertEquals("0", StationInfo.findValue("lpg:", "lpg:\"-\","));
    }

    @Test
    public void parseDetailReadsPricesDatesAndDistance() {
        // Date's old constructor counts years from 1900 and months from 0, so month 11 is
        // December; price dates carry only month and day, and the expected dates below use the
        // same year as lastSearchTime.
        Setting.lastSearchTime = new Date(126, 11, 16);
        Setting.lastLocation = new Location("gps");
        Setting.lastLocation.setLatitude(37.5);
        Setting.lastLocation.setLongitude(126.95);
        final StationInfo station = new StationInfo();
        // Commas are dropped from prices ("1,650" gives 1650), "-" reads as 0, and "03/15 0" gives
        // 15 March at 0:00.
        station.parseDetail("sid:\"S1\",gasolinePrice:\"1,650\",lpgPrice:\"-\",gasolinePrice_date:\"03/15 0\","
                + "latitude:\"37.51\",longitude:\"126.95\"");
        assertEquals(1650f, station.gasolinePrice, 0);
        assertEquals(0f, station.lpgPrice, 0);
        assertEquals(new Date(126, 2, 15, 0, 0, 0), station.priceDate);
        // Distance is taken from lastLocation: 0.01° of latitude north of 37.5 comes to about 0.01
        // × 111.2 = 1.112 km.
        assertEquals(1.112, station.distance, 0.001);
        // The date falls back to diesel's; "930" splits into 9:30.
        station.parseDetail("gasolinePrice_date:\"-\",dieselPrice_date:\"12/16 9:30\",latitude:\"x\"");
        assertEquals(new Date(126, 11, 16, 9, 30, 0), station.priceDate);
        // The unreadable latitude "x" resets the distance to 0 rather than keeping 1.112.
        assertEquals(0, station.distance, 0);
        // A date without its time is taken at 0:00; with no date at all none is set.
        station.parseDetail("gasolinePrice_date:\"12/16\"");
        assertEquals(new Date(126, 11, 16), station.priceDate);
        final StationInfo undated = new StationInfo();
        undated.parseDetail("gasolinePrice_date:\"-\"");
        assertNull(undated.priceDate);
    }

    @Test
    public void compareToOrdersByChosenPriceOrDistance() {
        final StationInfo a = new StationInfo();
        final StationInfo b = new StationInfo();
        a.gasolinePrice = 1600;
        b.gasolinePrice = 1700;
        a.dieselPrice = 1500;
        b.dieselPrice = 1400;
        a.distance = 2;
        b.distance = 1;
        Setting.oilSort = 1;
        // With sortByPrice true, as these results show, oilSort picks the price compared: 1 is
        // gasoline (1600 < 1700 gives -1), 2 is diesel (1500 > 1400 gives 1), and 3, whose price
        // is unset on both stations, compares 0 with 0.
        assertEquals(-1, a.compareTo(b));
        Setting.oilSort = 2;
        assertEquals(1, a.compareTo(b));
        Setting.oilSort = 3;
        assertEquals(0, a.compareTo(b));
        Setting.sortByPrice = false;
        // With sortByPrice false, distance decides whatever the fuel: a at 2 km sorts after b at 1
        // km, and the order flips when the comparison is reversed.
        assertEquals(1, a.compareTo(b));
        assertEquals(-1, b.compareTo(a));
    }
}
