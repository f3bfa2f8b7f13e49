/*
 * Turns a route-search Path into map objects. The constructor converts the path's polyline into
 * LatLngs once. addToMap draws start and end markers and one polyline coloured by getRouteColor.
 * removeFromMap takes away everything recorded in markers and polylines. zoomToSpan moves the
 * camera so the start, end and every route point fit.
 */
package com.pelrezo.flutter_worker.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;
import com.pelrezo.flutter_worker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层: 起点终点 marker 和路线, 各出行方式共用
 */
public class RouteOverlay {
    protected final Context mContext;
    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    /**
     * Filled once in the constructor; subclasses read it to place extra markers.
     */
    protected final List<LatLng> routePoints = new ArrayList<>();
    /**
     * Every marker drawn by this overlay, including those added by subclasses; removeFromMap
     * depends on all of them being recorded here.
     */
    protected final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    public RouteOverlay(Context context, AMap amap, Path path, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = amap;
        startPoint = AMapUtil.convertToLatLng(start);
        endPoint = AMapUtil.convertToLatLng(end);
        for (LatLonPoint point : path.getPolyline()) {
            routePoints.add(AMapUtil.convertToLatLng(point));
        }
    }

    /**
     * Calling this twice draws a second set; both sets are recorded and removed together.
     */
    public void addToMap() {
        markers.add(mAMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ditu_zuobiao_start))));
        markers.add(mAMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ditu_zuobiao_end))));
        // The width is 18 pixels; the colour comes from getRouteColor so subclasses can replace
        // it.
        PolylineOptions options = new PolylineOptions().width(18).color(getRouteColor());
        for (LatLng point : routePoints) {
            options.add(point);
        }
        polylines.add(mAMap.addPolyline(options));
    }

    protected int getRouteColor() {
        return Color.parseColor("#537edc");
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        // Emptied so a later addToMap starts fresh and a second removal does nothing.
        markers.clear();
        polylines.clear();
    }

    /**
     * 移动镜头到整条路线可见
     */
    public void zoomToSpan() {
        // The start and end are included even when the polyline is empty, so the bounds always
        // have at least those two points.
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(startPoint).include(endPoint);
        for (LatLng point : routePoints) {
            builder.include(point);
        }
        // Jumps without animation, leaving 50 pixels of padding around the bounds.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
