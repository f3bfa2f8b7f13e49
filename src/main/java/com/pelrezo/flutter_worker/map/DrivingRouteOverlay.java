/*
 * Driving-route overlay built on RouteOverlay. After the base markers and line, addToMap adds one
 * end-icon marker for each through point, and by default a plain marker on each inner route point.
 * The line is green unless setIsColorfulline(false) restores the base colour. All extra markers go
 * into the shared markers list, so removeFromMap clears them too.
 */
package com.pelrezo.flutter_worker.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.pelrezo.flutter_worker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: 另有途经点和路线节点的 marker
 */
public class DrivingRouteOverlay extends RouteOverlay {
    private final List<LatLonPoint> throughPointList;
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        super(context, amap, path, start, end);
        // A null list becomes empty, so addToMap can loop over it unconditionally.
        this.throughPointList = throughPointList == null ? new ArrayList<LatLonPoint>() : throughPointList;
    }

    /**
     * Read only inside addToMap, so it must be set before drawing; markers already on the map
     * stay.
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        isColorfulline = colorful;
    }

    @Override
    public void addToMap() {
        super.addToMap();
        for (LatLonPoint point : throughPointList) {
            markers.add(mAMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(point))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ditu_zuobiao_end))));
        }
        if (nodeIconVisible) {
            // Skips the first and last route points, which coincide with the start and end
            // markers: with five points it marks indices 1 to 3; with one or two points,
            // subList(1, 1) is empty.
            for (LatLng node : routePoints.subList(1, Math.max(1, routePoints.size() - 1))) {
                markers.add(mAMap.addMarker(new MarkerOptions().position(node)));
            }
        }
    }

    @Override
    protected int getRouteColor() {
        // 无路况数据时按畅通着色
        return isColorfulline ? Color.parseColor("#4bb85a") : super.getRouteColor();
    }
}
