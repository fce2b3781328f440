/*
 * Turns a province name and district name into search URLs for a fuel-price search service,
 * downloads the paged result pages over HTTP, and keeps the stations that the user's settings
 * allow. The URL builders look up a two-digit province code in regionCodes and pick entries in
 * districtCodes whose code starts with it, then append a sort mode taken from Setting.oilSort.
 * fetchStations loads the first page, reads its total count, fetches the remaining pages of seven,
 * and passes each page through parseStations, which filters by Setting.searchMode, brand toggles
 * and price presence. parseStations compares distances against the radius that nearbySearchPoints
 * stores, so in radius mode that method has to run on the same instance before fetchStations.
 * resolveRegions turns coordinates into province and district name pairs, and geocodeAddresses
 * reverse-geocodes one coordinate through the public geocoding web service.
 */
package com.evlavan.oilpricelite;

import android.content.Context;
import android.location.Address;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OilStationSearch {
    /**
     * Static, so one centre is shared by every instance; nearbySearchPoints overwrites it on each
     * call.
     */
    public static double latitude;
    public static double longitude;
    public static String stationUrlPrefix = "http://csearch.naver.com/cts/oil.naver?&type=3&display=2000&sicode=";
    /**
     * The district code is appended right after "rcode=", then companyKindParam, the sort mode and
     * searchParamSuffix; because the suffix ends in "start=", fetchStations can append a page
     * start index directly.
     */
    public static String pageUrlPrefix = "http://p.search.naver.com/soil/search.naver?_callback=window.__jindo2_callback._oilpage1234_0&where=nx&rcode=";
    public static String companyKindParam = "&company=0&kind=";
    public static String searchParamSuffix = "&self=0&search_result=1&api_type=2&start=";
    public static String geocodeUrl = "http://maps.googleapis.com/maps/api/geocode/json";
    /**
     * Each entry is {province name, two-digit code}; the code must equal the first two characters
     * of the matching districtCodes entries.
     */
    public static String[][] regionCodes = {new String[]{"서울특별시", "09"}, new String[]{"부산광역시", "08"}, new String[]{"인천광역시", "11"}, new String[]{"광주광역시", "05"}, new String[]{"대구광역시", "06"}, new String[]{"대전광역시", "07"}, new String[]{"울산광역시", "10"}, new String[]{"경기도", "02"}, new String[]{"강원도", "01"}, new String[]{"충청북도", "16"}, new String[]{"충청남도", "15"}, new String[]{"전라북도", "13"}, new String[]{"전라남도", "12"}, new String[]{"경상북도", "04"}, new String[]{"경상남도", "03"}, new String[]{"제주도", "14"}};
    /**
     * Each entry is {code, name}, the reverse order of regionCodes. Names repeat across provinces
     * (중구 appears under 09, 08, 11 and others), so a lookup by name must also check the two-digit
     * prefix. City-wide entries such as 고양시 hold several space-separated codes, and the prefix
     * test still reads "02" from them.
     */
    public static String[][] districtCodes = {new String[]{"09680", "강남구"}, new String[]{"09740", "강동구"}, new String[]{"09305", "강북구"}, new String[]{"09500", "강서구"}, new String[]{"09620", "관악구"}, new String[]{"09215", "광진구"}, new String[]{"09530", "구로구"}, new String[]{"09545", "금천구"}, new String[]{"09350", "노원구"}, new String[]{"09320", "도봉구"}, new String[]{"09230", "동대문구"}, new String[]{"09590", "동작구"}, new String[]{"09440", "마포구"}, new String[]{"09410", "서대문구"}, new String[]{"09650", "서초구"}, new String[]{"09200", "성동구"}, new String[]{"09290", "성북구"}, new String[]{"09710", "송파구"}, new String[]{"09470", "양천구"}, new String[]{"09560", "영등포구"}, new String[]{"09170", "용산구"}, new String[]{"09380", "은평구"}, new String[]{"09110", "종로구"}, new String[]{"09140", "중구"}, new String[]{"09260", "중랑구"}, new String[]{"08440", "강서구"}, new String[]{"08410", "금정구"}, new String[]{"08710", "기장군"}, new String[]{"08290", "남구"}, new String[]{"08170", "동구"}, new String[]{"08260", "동래구"}, new String[]{"08230", "부산진구"}, new String[]{"08320", "북구"}, new String[]{"08530", "사상구"}, new String[]{"08380", "사하구"}, new String[]{"08140", "서구"}, new String[]{"08500", "수영구"}, new String[]{"08470", "연제구"}, new String[]{"08200", "영도구"}, new String[]{"08110", "중구"}, new String[]{"08350", "해운대구"}, new String[]{"11710", "강화군"}, new String[]{"11245", "계양구"}, new String[]{"11170", "남구"}, new String[]{"11200", "남동구"}, new String[]{"11140", "동구"}, new String[]{"11237", "부평구"}, new String[]{"11260", "서구"}, new String[]{"11185", "연수구"}, new String[]{"11720", "옹진군"}, new String[]{"11110", "중구"}, new String[]{"05200", "광산구"}, new String[]{"05155", "남구"}, new String[]{"05110", "동구"}, new String[]{"05170", "북구"}, new String[]{"05140", "서구"}, new String[]{"06200", "남구"}, new String[]{"06290", "달서구"}, new String[]{"06710", "달성군"}, new String[]{"06140", "동구"}, new String[]{"06230", "북구"}, new String[]{"06170", "서구"}, new String[]{"06260", "수성구"}, new String[]{"06110", "중구"}, new String[]{"07230", "대덕구"}, new String[]{"07110", "동구"}, new String[]{"07170", "서구"}, new String[]{"07200", "유성구"}, new String[]{"07140", "중구"}, new String[]{"10140", "남구"}, new String[]{"10170", "동구"}, new String[]{"10200", "북구"}, new String[]{"10710", "울주군"}, new String[]{"10110", "중구"}, new String[]{"02820", "가평군"}, new String[]{"02280 02281 02285 02287", "고양시"}, new String[]{"02281", "고양시 덕양구"}, new String[]{"02285", "고양시 일산동구"}, new String[]{"02287", "고양시 일산서구"}, new String[]{"02290", "과천시"}, new String[]{"02210", "광명시"}, new String[]{"02610", "광주시"}, new String[]{"02310", "구리시"}, new String[]{"02410", "군포시"}, new String[]{"02570", "김포시"}, new String[]{"02360", "남양주시"}, new String[]{"02250", "동두천시"}, new String[]{"02190 02195 02197 02199", "부천시"}, new String[]{"02197", "부천시 소사구"}, new String[]{"02199", "부천시 오정구"}, new String[]{"02195", "부천시 원미구"}, new String[]{"02130 02131 02133 02135", "성남시"}, new String[]{"02135", "성남시 분당구"}, new String[]{"02131", "성남시 수정구"}, new String[]{"02133", "성남시 중원구"}, new String[]{"02110 02111 02113 02115 02117", "수원시"}, new String[]{"02113", "수원시 권선구"}, new String[]{"02117", "수원시 영통구"}, new String[]{"02111", "수원시 장안구"}, new String[]{"02115", "수원시 팔달구"}, new String[]{"02390", "시흥시"}, new String[]{"02270 02271 02273", "안산시"}, new String[]{"02273", "안산시 단원구"}, new String[]{"02271", "안산시 상록구"}, new String[]{"02550", "안성시"}, new String[]{"02170 02171 02173", "안양시"}, new String[]{"02173", "안양시 동안구"}, new String[]{"02171", "안양시 만안구"}, new String[]{"02630", "양주시"}, new String[]{"02830", "양평군"}, new String[]{"02730", "여주군"}, new String[]{"02800", "연천군"}, new String[]{"02370", "오산시"}, new String[]{"02460 02461 02463 02465", "용인시"}, new String[]{"02463", "용인시 기흥구"}, new String[]{"02465", "용인시 수지구"}, new String[]{"02461", "용인시 처인구"}, new String[]{"02430", "의왕시"}, new String[]{"02150", "의정부시"}, new String[]{"02500", "이천시"}, new String[]{"02480", "파주시"}, new String[]{"02220", "평택시"}, new String[]{"02650", "포천시"}, new String[]{"02450", "하남시"}, new String[]{"02590", "화성시"}, new String[]{"01150", "강릉시"}, new String[]{"01820", "고성군"}, new String[]{"01170", "동해시"}, new String[]{"01230", "삼척시"}, new String[]{"01210", "속초시"}, new String[]{"01800", "양구군"}, new String[]{"01830", "양양군"}, new String[]{"01750", "영월군"}, new String[]{"01130", "원주시"}, new String[]{"01810", "인제군"}, new String[]{"01770", "정선군"}, new String[]{"01780", "철원군"}, new String[]{"01110", "춘천시"}, new String[]{"01190", "태백시"}, new String[]{"01760", "평창군"}, new String[]{"01720", "홍천군"}, new String[]{"01790", "화천군"}, new String[]{"01730", "횡성군"}, new String[]{"16760", "괴산군"}, new String[]{"16800", "단양군"}, new String[]{"16720", "보은군"}, new String[]{"16740", "영동군"}, new String[]{"16730", "옥천군"}, new String[]{"16770", "음성군"}, new String[]{"16150", "제천시"}, new String[]{"16745", "증평군"}, new String[]{"16750", "진천군"}, new String[]{"16710", "청원군"}, new String[]{"16110 16111 16113", "청주시"}, new String[]{"16111", "청주시 상당구"}, new String[]{"16113", "청주시 흥덕구"}, new String[]{"16130", "충주시"}, new String[]{"15250", "계룡시"}, new String[]{"15150", "공주시"}, new String[]{"15710", "금산군"}, new String[]{"15230", "논산시"}, new String[]{"15270", "당진시"}, new String[]{"15180", "보령시"}, new String[]{"15760", "부여군"}, new String[]{"15210", "서산시"}, new String[]{"15770", "서천군"}, new String[]{"15200", "아산시"}, new String[]{"15730", "연기군"}, new String[]{"15810", "예산군"}, new String[]{"15130 15131 15133", "천안시"}, new String[]{"15131", "천안시 동남구"}, new String[]{"15133", "천안시 서북구"}, new String[]{"15790", "청양군"}, new String[]{"15825", "태안군"}, new String[]{"15800", "홍성군"}, new String[]{"13790", "고창군"}, new String[]{"13130", "군산시"}, new String[]{"13210", "김제시"}, new String[]{"13190", "남원시"}, new String[]{"13730", "무주군"}, new String[]{"13800", "부안군"}, new String[]{"13770", "순창군"}, new String[]{"13710", "완주군"}, new String[]{"13140", "익산시"}, new String[]{"13750", "임실군"}, new String[]{"13740", "장수군"}, new String[]{"13110 13111 13113", "전주시"}, new String[]{"13113", "전주시 덕진구"}, new String[]{"13111", "전주시 완산구"}, new String[]{"13180", "정읍시"}, new String[]{"13720", "진안군"}, new String[]{"12810", "강진군"}, new String[]{"12770", "고흥군"}, new String[]{"12720", "곡성군"}, new String[]{"12230", "광양시"}, new String[]{"12730", "구례군"}, new String[]{"12170", "나주시"}, new String[]{"12710", "담양군"}, new String[]{"12110", "목포시"}, new String[]{"12840", "무안군"}, new String[]{"12780", "보성군"}, new String[]{"12150", "순천시"}, new String[]{"12910", "신안군"}, new String[]{"12130", "여수시"}, new String[]{"12870", "영광군"}, new String[]{"12830", "영암군"}, new String[]{"12890", "완도군"}, new String[]{"12880", "장성군"}, new String[]{"12800", "장흥군"}, new String[]{"12900", "진도군"}, new String[]{"12860", "함평군"}, new String[]{"12820", "해남군"}, new String[]{"12790", "화순군"}, new String[]{"04290", "경산시"}, new String[]{"04130", "경주시"}, new String[]{"04830", "고령군"}, new String[]{"04190", "구미시"}, new String[]{"04720", "군위군"}, new String[]{"04150", "김천시"}, new String[]{"04280", "문경시"}, new String[]{"04920", "봉화군"}, new String[]{"04250", "상주시"}, new String[]{"04840", "성주군"}, new String[]{"04170", "안동시"}, new String[]{"04770", "영덕군"}, new String[]{"04760", "영양군"}, new String[]{"04210", "영주시"}, new String[]{"04230", "영천시"}, new String[]{"04900", "예천군"}, new String[]{"04940", "울릉군"}, new String[]{"04930", "울진군"}, new String[]{"04730", "의성군"}, new String[]{"04820", "청도군"}, new String[]{"04750", "청송군"}, new String[]{"04850", "칠곡군"}, new String[]{"04110 04111 04113", "포항시"}, new String[]{"04111", "포항시 남구"}, new String[]{"04113", "포항시 북구"}, new String[]{"03310", "거제시"}, new String[]{"03880", "거창군"}, new String[]{"03820", "고성군"}, new String[]{"03250", "김해시"}, new String[]{"03840", "남해군"}, new String[]{"03270", "밀양시"}, new String[]{"03240", "사천시"}, new String[]{"03860", "산청군"}, new String[]{"03330", "양산시"}, new String[]{"03720", "의령군"}, new String[]{"03170", "진주시"}, new String[]{"03740", "창녕군"}, new String[]{"03120 03121 03123 03125 03127 03129", "창원시"}, new String[]{"03125", "창원시 마산합포구"}, new String[]{"03127", "창원시 마산회원구"}, new String[]{"03123", "창원시 성산구"}, new String[]{"03121", "창원시 의창구"}, new String[]{"03129", "창원시 진해구"}, new String[]{"03220", "통영시"}, new String[]{"03850", "하동군"}, new String[]{"03730", "함안군"}, new String[]{"03870", "함양군"}, new String[]{"03890", "합천군"}, new String[]{"14130", "서귀포시"}, new String[]{"14110", "제주시"}};
    /**
     * Set only by nearbySearchPoints; while it stays 0.0, radius mode keeps only stations whose
     * distance is 0 or less.
     */
    private double radius = 0.0d;

    /**
     * Finds the province code by exact name, then the first district entry with that name and that
     * prefix. Example: ("부산광역시", "중구") gives "08", rejects 09140 and accepts 08110. An unknown
     * province leaves cityCode null, equals(null) is false for every entry, and the result falls
     * back to "09680".
     */
    public static String buildPageUrl(String cityName, String districtName) {
        String cityCode = null;
        int i = 0;
        while (true) {
            if (i >= regionCodes.length) {
                break;
            } else if (cityName.equals(regionCodes[i][0])) {
                cityCode = regionCodes[i][1];
                break;
            } else {
                i++;
            }
        }
        String districtCode = null;
        int j = 0;
        while (true) {
            if (j >= districtCodes.length) {
                break;
            } else if (districtCodes[j][1].equals(districtName) && districtCodes[j][0].substring(0, 2).equals(cityCode)) {
                districtCode = districtCodes[j][0];
                break;
            } else {
                j++;
            }
        }
        // Covers an unknown province or district, so the returned URL always carries some code.
        if (districtCode == null) {
            districtCode = "09680";
        }
        // Swaps setting values 2 and 3 and passes every other value through: oilSort 2 sends
        // kind=3, 3 sends kind=2, 1 sends kind=1. Result for the example above with oilSort 1:
        // pageUrlPrefix + "08110&company=0&kind=1&self=0&search_result=1&api_type=2&start=".
        int sortMode = Setting.oilSort == 2 ? 3 : Setting.oilSort == 3 ? 2 : Setting.oilSort;
        return pageUrlPrefix + districtCode + companyKindParam + sortMode + searchParamSuffix;
    }

    /**
     * Returns one URL per district entry whose code starts with the province code, in table order.
     * City-wide entries are included, and their whole space-separated code string goes into the
     * URL. An unknown province matches nothing and yields an empty list.
     */
    public static ArrayList buildRegionUrls(String cityName) {
        ArrayList urls = new ArrayList();
        String cityCode = null;
        int i = 0;
        while (true) {
            if (i >= regionCodes.length) {
                break;
            } else if (cityName.equals(regionCodes[i][0])) {
                cityCode = regionCodes[i][1];
                break;
            } else {
                i++;
            }
        }
        // Same 2↔3 swap as in buildPageUrl, computed once for all URLs.
        int sortMode = Setting.oilSort == 2 ? 3 : Setting.oilSort == 3 ? 2 : Setting.oilSort;
        for (int j = 0; j < districtCodes.length; j++) {
            if (districtCodes[j][0].substring(0, 2).equals(cityCode)) {
                String code = districtCodes[j][0];
                urls.add(pageUrlPrefix + code + companyKindParam + sortMode + searchParamSuffix);
            }
        }
        return urls;
    }

    public static List geocodeAddresses(double lat, double lng) throws JSONException {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, and
            // %f writes six decimals, so 37.5 becomes "37.500000"; Locale.KOREAN prints as "ko".
            String query = String.format(Locale.ENGLISH, geocodeUrl + "?latlng=%1$f,%2$f&sensor=true&language=" + Locale.KOREAN, lat, lng);
            HttpResponse response = client.execute(new HttpGet(query));
            StringBuilder stringBuilder = new StringBuilder();
            HttpEntity entity = response.getEntity();
            BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
            while (true) {
                int b = reader.read();
                if (b == -1) {
                    break;
                }
                stringBuilder.append((char) b);
            }
            reader.close();
            JSONObject json = new JSONObject(stringBuilder.toString());
            List addresses = new ArrayList();
            // Statuses other than OK, such as a zero-result reply, leave the list empty instead of
            // throwing.
            if ("OK".equalsIgnoreCase(json.getString("status"))) {
                JSONArray results = json.getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    String formattedAddress = result.getString("formatted_address");
                    Address addr = new Address(Locale.getDefault());
                    addr.setAddressLine(0, formattedAddress);
                    addresses.add(addr);
                }
            }
            return addresses;
        } catch (Throwable th) {
            // Written as a throw so the compiler sees that this path ends; the original throwable
            // propagates unchanged.
            throw sneakyThrow(th);
        } finally {
            // closes the client's connections, and with them a reader left open by an error
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Finds the first "total", skips six characters (the word plus one separator), and parses the
     * text before the first comma in the next ten characters. Example: "total:25,items…" reads
     * "25,items.." and returns 25. With no "total", or text that is not an integer, it returns 0.
     */
    private static int parseTotalCount(String html) {
        String[] pieces;
        int val = 0;
        int idx = html.indexOf("total");
        if (idx != -1) {
            // Arguments are evaluated left to right, so idx is already advanced when idx + 10 is
            // computed; the window runs from the match plus 6 to the match plus 16.
            pieces = html.substring(idx += 6, idx + 10).split(",");
            try {
                // A failed parse keeps val at 0, which fetchStations treats as no extra pages.
                val = Integer.parseInt(pieces[0]);
            } catch (Exception e) {
            }
        }
        return val;
    }

    /**
     * Replaces every "rank:" with a ◆ marker and splits on it, so records[0] is the text before
     * the first station and is skipped. Mode 0 filters by distance, brand and price; mode 1 by
     * brand and price; mode 2 keeps favourites without either filter. Any other searchMode returns
     * an empty list.
     */
    private ArrayList parseStations(final String districtUrl, final String responsePayload) {
        boolean accepted = true;
        ArrayList stations = new ArrayList();
        String html = responsePayload.replace("rank:", "◆");
        String[] records = html.split("◆");
        for (int i = 1; i < records.length; i++) {
            StationInfo info = new StationInfo();
            // This is a break, not a skip, so records after the first one without "sid:" are
            // dropped too.
            if (StationInfo.findValue("sid:", records[i]) == null) {
                break;
            }
            info.parseDetail(records[i]);
            if (Setting.searchMode == 0) {
                // Compares against the radius stored by nearbySearchPoints, in whatever unit the
                // parsed distance uses.
                if (info.distance <= this.radius) {
                    // Codes "1" to "5" each map to their own brand toggle; any other code falls to
                    // the ETCStation toggle.
                    accepted = info.refineryCode.equals("1") ? Setting.isStationEnabled("GSStation") : info.refineryCode.equals("2") ? Setting.isStationEnabled("HDStation") : info.refineryCode.equals("3") ? Setting.isStationEnabled("SKStation") : info.refineryCode.equals("4") ? Setting.isStationEnabled("SOStation") : info.refineryCode.equals("5") ? Setting.isStationEnabled("E1Station") : Setting.isStationEnabled("ETCStation");
                    // A price of 0.0 counts as missing: sort 3 needs a premium price and sort 4
                    // needs an LPG price, otherwise the station is dropped.
                    if (accepted && Setting.oilSort == 3 && info.premiumPrice == 0.0f) {
                        accepted = false;
                    }
                    if (accepted && Setting.oilSort == 4 && info.lpgPrice == 0.0f) {
                        accepted = false;
                    }
                    if (accepted) {
                        // The station keeps the request URL it came from.
                        info.sourceUrl = districtUrl;
                        stations.add(info);
                    }
                }
            } else if (Setting.searchMode == 1) {
                // Same brand and price rules as mode 0, but without the distance limit.
                accepted = info.refineryCode.equals("1") ? Setting.isStationEnabled("GSStation") : info.refineryCode.equals("2") ? Setting.isStationEnabled("HDStation") : info.refineryCode.equals("3") ? Setting.isStationEnabled("SKStation") : info.refineryCode.equals("4") ? Setting.isStationEnabled("SOStation") : info.refineryCode.equals("5") ? Setting.isStationEnabled("E1Station") : Setting.isStationEnabled("ETCStation");
                if (accepted && Setting.oilSort == 3 && info.premiumPrice == 0.0f) {
                    accepted = false;
                }
                if (accepted && Setting.oilSort == 4 && info.lpgPrice == 0.0f) {
                    accepted = false;
                }
                if (accepted) {
                    info.sourceUrl = districtUrl;
                    stations.add(info);
                }
            } else if (Setting.searchMode == 2 && DetailInfo.isFavorite(info.sid)) {
                info.sourceUrl = districtUrl;
                stations.add(info);
            }
        }
        return stations;
    }

    /**
     * Stores the centre in the static fields and the radius in this instance, where parseStations
     * later reads it. A radius of 1.0 or less returns only the centre. A larger radius also
     * returns four shifted points, north, south, east and west, in that order.
     */
    public final ArrayList nearbySearchPoints(double centerLatitude, double centerLongitude, double nearbyRadius) {
        latitude = centerLatitude;
        longitude = centerLongitude;
        this.radius = nearbyRadius;
        ArrayList points = new ArrayList();
        points.add(new Coordinate(this, centerLatitude, centerLongitude));
        // for larger radii, also search around points shifted by the radius in each direction
        if (this.radius > 1.0d) {
            // Example: radius 3 shifts latitude by 3 × 0.008771929824561403 ≈ 0.0263.
            points.add(new Coordinate(this, this.radius * 0.008771929824561403d + centerLatitude, centerLongitude));
            points.add(new Coordinate(this, centerLatitude - (this.radius * 0.008771929824561403d), centerLongitude));
            // Longitude uses a larger factor: radius 3 shifts it by 3 × 0.011363636363636364 ≈
            // 0.0341.
            points.add(new Coordinate(this, centerLatitude, (this.radius * 0.011363636363636364d) + centerLongitude));
            points.add(new Coordinate(this, centerLatitude, centerLongitude - (this.radius * 0.011363636363636364d)));
        }
        return points;
    }

    /**
     * Returns null for a null or empty URL and for any network failure, after showing an error and
     * logging. A non-200 reply throws nothing: the body stays empty, the total count reads 0, and
     * the result is an empty list rather than null.
     */
    public final ArrayList fetchStations(final String districtUrl, Context context) {
        HttpURLConnection conn;
        BufferedReader reader;
        InputStream input;
        String line;
        // compareTo("") == 0 holds only for the empty string.
        if (districtUrl == null || districtUrl.compareTo("") == 0) {
            return null;
        }
        StringBuilder response = new StringBuilder();
        try {
            conn = (HttpURLConnection) new URL(districtUrl).openConnection();
            try {
                if (conn != null) {
                    // Only the connect time is limited; reading from the stream has no timeout
                    // set.
                    conn.setConnectTimeout(10000);
                    conn.setUseCaches(false);
                    if (conn.getResponseCode() == 200) {
                        input = conn.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(input, "utf-8"));
                        while (true) {
                            line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            // readLine strips line endings, so a newline is appended again to keep
                            // lines apart.
                            response.append(line + '\n');
                        }
                        reader.close();
                    }
                    conn.disconnect();
                }
            } catch (Exception e) {
                // disconnecting also closes the stream the reader was reading
                conn.disconnect();
                Setting.showNetworkError(context);
                Log.i("error", e.getMessage());
                return null;
            }
        } catch (Exception e) {
            Setting.showNetworkError(context);
            Log.i("error", e.getMessage());
            return null;
        }
        String payload = response.toString();
        int totalCount = parseTotalCount(payload);
        // results are served in pages of seven; the first page is already loaded
        int pageCount = totalCount / 7;
        // An exact multiple of seven has no partial last page, so one fewer extra page is needed.
        // A total of 0 gives -1 and a total of 7 gives 0, and in both cases no further page is
        // requested.
        if (pageCount == totalCount / 7.0f) {
            pageCount--;
        }
        ArrayList stations = parseStations(districtUrl, payload);
        int i = 0;
        while (i < pageCount) {
            response = new StringBuilder();
            try {
                // Start indices run 8, 15, 22 and so on; districtUrl must end in "start=" for this
                // to form a valid query.
                conn = (HttpURLConnection) new URL(districtUrl + ((i + 1) * 7 + 1)).openConnection();
                try {
                    if (conn != null) {
                        conn.setConnectTimeout(10000);
                        conn.setUseCaches(false);
                        if (conn.getResponseCode() == 200) {
                            input = conn.getInputStream();
                            reader = new BufferedReader(new InputStreamReader(input, "utf-8"));
                            while (true) {
                                line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                response.append(line + '\n');
                            }
                            reader.close();
                        }
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    conn.disconnect();
                    Setting.showNetworkError(context);
                    Log.i("error", e.getMessage());
                    // A failure on any later page discards the stations already collected and
                    // returns null.
                    return null;
                }
            } catch (Exception e) {
                Setting.showNetworkError(context);
                Log.i("error", e.getMessage());
                return null;
            }
            // Filtered with the same settings and radius as the first page; an empty page just
            // adds nothing.
            ArrayList pageStations = parseStations(districtUrl, response.toString());
            if (pageStations.size() > 0) {
                stations.addAll(pageStations);
            }
            i++;
        }
        return stations;
    }

    /**
     * Asks RegionNameResolver for a comma-separated name for each Coordinate. A null answer for
     * any point empties the whole result and stops, so callers get either a pair for every
     * resolvable point or nothing. Names with fewer than two comma parts are skipped without
     * clearing the list.
     */
    public final List resolveRegions(List coordinates) {
        List result = new ArrayList();
        for (int i = 0; i < coordinates.size(); i++) {
            String addr = RegionNameResolver.getRegionName(((Coordinate) coordinates.get(i)).latitude, ((Coordinate) coordinates.get(i)).longitude);
            if (addr == null) {
                result.clear();
                break;
            }
            String[] parts = addr.split(",");
            if (parts.length >= 2) {
                String district = null;
                // Split ahead of the lookup, but only used when the lookup fails.
                String[] words = parts[1].split(" ");
                int j = 0;
                while (true) {
                    if (j >= districtCodes.length) {
                        break;
                    } else if (districtCodes[j][1].equals(parts[1])) {
                        district = districtCodes[j][1];
                        break;
                    } else {
                        j++;
                    }
                }
                if (district == null) {
                    // Example: "수원시 장안구 정자동" is not in the table, so the district becomes "수원시".
                    district = words[0];
                }
                result.add(new StationNameCode(this, parts[0], district));
            }
        }
        return result;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so nothing is checked and the original throwable is
        // thrown as is; the method never returns normally.
        throw (T) thrown;
    }
}
