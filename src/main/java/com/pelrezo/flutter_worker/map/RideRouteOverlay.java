/*
 * Draws a cycling path entirely with RouteOverlay's behaviour: start and end markers plus the
 * path's polyline in the default colour.
 */
package com.pelrezo.flutter_worker.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;

public class RideRouteOverlay extends RouteOverlay {
    public RideRouteOverlay(Context context, AMap amap, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, path, start, end);
    }
}
