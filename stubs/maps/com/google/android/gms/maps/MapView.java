// Stand-in for the Google Maps Android API's MapView: a plain solid area in place of the map,
// holding the GoogleMap stand-in that the activity takes from it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public final class MapView extends View {
    private final GoogleMap map = new GoogleMap();

    public MapView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(170, 211, 223));
    }

    public GoogleMap getMap() {
        return map;
    }
}
