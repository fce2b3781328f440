/*
 * Immutable name/code pair, kept with the OilStationSearch reference it was built with; only the
 * two getters expose the data.
 */
package com.evlavan.oilpricelite;

public final class StationNameCode {

    final OilStationSearch geoLookup;
	private String code;

	private String name;


	public StationNameCode(final OilStationSearch geoLookup,
	                       final String name,
			               final String code) {
        this.geoLookup = geoLookup;
		this.name = name;
		this.code = code;
	}


	public final String getName() {
		return name;
	}

	public final String getCode() {
		return code;
	}

}
