/*
 * A Flutter platform view that shows the shared AMapInstance map and talks over its own channel,
 * named io.flutter.plugins/aMap_ followed by the view id. Construction builds the map, stores the
 * start and end points from the creation params, and then either starts a route search or, for
 * routeType 6, shows the current location. getView returns whatever MapView the singleton holds,
 * and dispose releases it.
 */
package com.pelrezo.flutter_worker.map.flutterwithAndroid;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.pelrezo.flutter_worker.utils.Logger;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterMapView implements PlatformView, MethodChannel.MethodCallHandler {


    private final MethodChannel methodChannel;

    /**
     * params must hold startLatitude, startLongitude, endLatitude and endLongitude as Double and
     * routeType as Integer. A missing key fails with a NullPointerException on unboxing, and any
     * other type fails with a ClassCastException.
     */
    FlutterMapView(Context context, BinaryMessenger messenger, int id, Map<String, Object> params) {

        methodChannel = new MethodChannel(messenger, "io.flutter.plugins/aMap_" + id);
        methodChannel.setMethodCallHandler(this);

        // This runs before the search below, because the search needs the RouteSearch and aMap
        // that initAMap creates.
        AMapInstance.shared().initAMap();

        //Data
        AMapInstance.shared().mStartPoint = new LatLonPoint((Double) params.get("startLatitude"), (Double) params.get("startLongitude"));
        AMapInstance.shared().mEndPoint = new LatLonPoint((Double) params.get("endLatitude"), (Double) params.get("endLongitude"));

        //Route
        int routeType = (Integer)params.get("routeType");
        // Map taps add points only while routeType is non-zero.
        AMapInstance.shared().routeType = routeType;
        // 当为6的时候，是地图,其他的是线的类型
        if (routeType != 6) {
            // Values 2 to 5 start a search; any other value, such as 0, starts nothing.
            AMapInstance.shared().searchRouteResult(routeType);
        } else {
            AMapInstance.shared().startLocation();
        }
    }

    @Override
    public View getView() {
        return AMapInstance.shared().mapView;
    }

    @Override
    public void dispose() {
        // aMap goes with this view; the next initAMap takes the map of its own MapView.
        AMapInstance.shared().aMap = null;
        AMapInstance.shared().onDestroy();
        methodChannel.setMethodCallHandler(null);
    }


    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // getLatLngList answers the tapped points, setMapPolygons draws the fence through them;
        // every other method gets the same fixed reply.
        Logger.e("zhu %s", AMapInstance.time+"==========");
        // The points go out as a list of maps with latitude and longitude keys, in tap order.
        if ("getLatLngList".equals(methodCall.method)) {
            List<Map<String, Double>> points = new ArrayList<>();
            for (LatLng latLng : AMapInstance.shared().getLatLngList()) {
                Map<String, Double> point = new HashMap<>();
                point.put("latitude", latLng.latitude);
                point.put("longitude", latLng.longitude);
                points.add(point);
            }
            result.success(points);
        } else if ("setMapPolygons".equals(methodCall.method)) {
            AMapInstance.shared().setMapPolygons(AMapInstance.shared().getLatLngList());
            result.success(null);
        } else {
            result.success("asdasd");
        }
    }
}
