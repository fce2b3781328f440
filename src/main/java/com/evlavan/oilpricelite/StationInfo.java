/*
 * One fuel station's data, parsed from a text response by looking up "key:" markers. parseDetail
 * fills the text fields, the price date and the coordinates, then the distance from
 * Setting.lastLocation in kilometres. compareTo orders stations by the fuel price chosen in
 * Setting.oilSort or by distance, depending on Setting.sortByPrice, so the same list sorts
 * differently as those flags change.
 */
package com.evlavan.oilpricelite;

import java.util.Date;

public final class StationInfo implements java.lang.Comparable {

    /**
     * Together with sid, forms the "sourceUrl;sid" entries of the favorites list.
     */
    public String sourceUrl;
    /**
     * Kilometres from Setting.lastLocation, or 0 when parsing or the distance step failed.
     */
    public double distance;
    public float dieselPrice;
    public String garageAvailable;
    public float gasolinePrice;
    public float lpgPrice;
    public double latitude;
    public double longitude;
    public float premiumPrice;

    /**
     * Degrees to radians for the distance formula, e.g. 180 gives π.
     */
    private static double d2r(final double num) {
        return num * Math.PI / 180;
    }

    // 주유소 정보에서 조회 데이터 추출
    public static String findValue(String key, String content) {
        // Takes the text after the first occurrence of key, cuts it at the first comma and returns
        // what lies between the first pair of quotes, trimmed. For sid:"123",x it gives "123"; a
        // missing key gives "", a value of "-" gives "0", and an empty quoted value gives null. A
        // value holding a comma is cut there, e.g. "1,650" gives "1".
        String value = "";
        final int index = content.indexOf(key);
        if (index == -1) {
            value = "";
        } else {
            value = content.substring(index + key.length());
            String[] items = value.split(",");
            value = items[0];
            items = value.split("\"");
            if (items.length == 0) {
                value = null;
            } else {
                value = items[1].trim();
                if (value.equals("-")) {
                    value = "0";
                }
            }
        }
        return value;
    }

    /**
     * Prices go through here: the last occurrence of key is used, the text between the first pair
     * of quotes is taken without a comma cut, and commas are removed, so "1,650" gives "1650". A
     * missing key gives "0", so parsing it yields 0.
     */
    private static String findLastValue(String key, String content) {

        String value = "";
        final int index = content.lastIndexOf(key);
        if (index == -1) {
            value = "0";
        } else {
            value = content.substring(index + key.length());
            final String[] items = value.split("\"");
            value = items[1].trim();
            value = value.replace(",", "");
            if (value.equals("-")) {
                value = "0";
            }
        }
        return value;
    }

    public String washAvailable;
    public String storeAvailable;
    public String lpgPriceText;

    public Date priceDate;
    public String sid;
    public String refineryCode;

    public String stationName;

    public String telephone;


    public String addressName;



    // 주유소 정보에서 상세 데이터 추출
    public void parseDetail(final String content) {


        sid = findValue("sid:", content);
        refineryCode = findValue("refineryCode:", content);
        stationName = findValue("stationName:", content);
        addressName = findValue("addressName:", content);
        telephone = findValue("telephone:", content);
        washAvailable = findValue("washYN:", content);
        garageAvailable = findValue("garageYN:", content);
        storeAvailable = findValue("storeYN:", content);

        // Keeps the raw LPG price text next to the parsed lpgPrice.
        lpgPriceText = findLastValue("lpgPrice:", content);

        String dateString = findValue("gasolinePrice_date:", content);

        // Values shorter than three characters ("" when missing, "0" from "-") count as no date,
        // so diesel and then LPG dates are tried in turn.
        if (dateString.length() < 3) {
            dateString = findValue("dieselPrice_date:", content);
            if (dateString.length() < 3) {
                dateString = findValue("lpgPrice_date:", content);
            }
        }

        // With no date left after the fallback ("" or "0"), priceDate is not set.
        if (dateString.length() >= 5) {
            // The first five characters are month and day: "05/12 14:30" gives "0512". The time
            // starts at index 6, giving "1430"; a string only five long gives an empty time.
            String date = dateString.substring(0, 5);
            date = date.replace("/", "").replace(".", "").trim();
            String time = dateString.substring(Math.min(6, dateString.length()));
            time = time.replace(":", "").trim();
            // A time of "0" or fewer than three digits means midnight on that day. The year comes
            // from Setting.lastSearchTime, and the month is lowered by one because Date months
            // count from zero.
            if (time.compareTo("0") == 0 || time.length() < 3) {
                // 시간 없음
                priceDate = new Date(Setting.lastSearchTime.getYear(),
                        Integer.parseInt(date.substring(0, 2)) - 1,
                        Integer.parseInt(date.substring(2)),
                        0, 0, 0);
            } else {
                // The digits are split in half: "1430" gives 14 and 30, while "930" gives 9 (first
                // character) and 30.
                final int len = time.length();
                final int h = Integer.parseInt(time.substring(0, len / 2));
                final int m = Integer.parseInt(time.substring(len / 2));
                priceDate = new Date(Setting.lastSearchTime.getYear(),
                        Integer.parseInt(date.substring(0, 2)) - 1,
                        Integer.parseInt(date.substring(2)),
                        h, m, 0);
            }
        }

        // Any failure here (an unparsable or empty number, or no Setting.lastLocation) sets
        // distance to 0; fields assigned before the failure keep their new values.
        try {
            latitude = Double.parseDouble(findValue("latitude:", content));
            longitude = Double.parseDouble(findValue("longitude:", content));
            gasolinePrice = Float.parseFloat(findLastValue("gasolinePrice:", content));
            premiumPrice = Float.parseFloat(findLastValue("premiumPrice:", content));
            dieselPrice = Float.parseFloat(findLastValue("dieselPrice:", content));
            lpgPrice = Float.parseFloat(findLastValue("lpgPrice:", content));

            final double myLat = Setting.lastLocation.getLatitude();
            final double myLng = Setting.lastLocation.getLongitude();
            final double lngDiff = myLng - longitude;
            // Spherical law of cosines: t is the cosine of the central angle between the user's
            // position and the station.
            final double t = Math.sin(d2r(myLat)) * Math.sin(d2r(latitude))
                    + Math.cos(d2r(myLat)) * Math.cos(d2r(latitude)) * Math.cos(d2r(lngDiff));
            // acos gives the angle in radians, converted to degrees and then to kilometres. Two
            // points one degree of latitude apart give 1 × 60 × 1.1515 × 1.609344 ≈ 111.2 km.
            distance = Math.acos(t) / Math.PI * 180 * 60 * 1.1515 * 1.609344;
        } catch (final Exception e) {
            distance = 0;
        }
    }

    // 결과 정렬
    @Override
    public int compareTo(final Object obj) {
        // Ascending order: the lower price or the shorter distance sorts first, so a station with
        // a price of 0 (missing or "-") comes first. With sortByPrice set and oilSort outside 1 to
        // 4, every pair compares as equal.
        final StationInfo station = (StationInfo) obj;
        int sort = 0;

        if (Setting.sortByPrice) {
            //휘발유
            if (Setting.oilSort == 1) {
                if (gasolinePrice < station.gasolinePrice) {
                    sort = -1;
                } else if (gasolinePrice > station.gasolinePrice) {
                    sort = 1;
                }
            } //경유
            else if (Setting.oilSort == 2) {
                if (dieselPrice < station.dieselPrice) {
                    sort = -1;
                } else if (dieselPrice > station.dieselPrice) {
                    sort = 1;
                }
            } //고급휘발유
            else if (Setting.oilSort == 3) {
                if (premiumPrice < station.premiumPrice) {
                    sort = -1;
                } else if (premiumPrice > station.premiumPrice) {
                    sort = 1;
                }
            } //LPG
            else if (Setting.oilSort == 4) {
                if (lpgPrice < station.lpgPrice) {
                    sort = -1;
                } else if (lpgPrice > station.lpgPrice) {
                    sort = 1;
                }
            }
        } else { // for sort by distance
            if (distance < station.distance) {
                sort = -1;
            } else if (distance > station.distance) {
                sort = 1;
            }
        }
        return sort;
    }
}
