// Stand-in for the AMap search SDK (its servers are not reachable; not rebuilt): computes the direct path from the
// start to the end point, its length on the earth's surface and its duration at the mode's
// speed, and answers the listener on the main thread with code 1000. Bus lines stay in one city:
// a bus search finds no path unless both points lie in the query's city (that of the nearest known place).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    // metres per second
    private static final double DRIVE_SPEED = 40 / 3.6, WALK_SPEED = 5 / 3.6, BUS_SPEED = 20 / 3.6, RIDE_SPEED = 15 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real search, which asks AMap's servers, this builds one straight two-point path
     * and always answers with code 1000. The answer is posted, so it arrives after the call
     * returns.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        DrivePath path = new DrivePath(distance(ft), duration(ft, DRIVE_SPEED), line(ft));
        handler.post(() -> listener.onDriveRouteSearched(new DriveRouteResult(ft.from, ft.to, Collections.singletonList(path)), 1000));
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        WalkPath path = new WalkPath(distance(ft), duration(ft, WALK_SPEED), line(ft));
        handler.post(() -> listener.onWalkRouteSearched(new WalkRouteResult(ft.from, ft.to, Collections.singletonList(path)), 1000));
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        BusPath path = new BusPath(distance(ft), duration(ft, BUS_SPEED), line(ft));
        List<BusPath> paths = query.city.equals(cityOf(ft.from)) && query.city.equals(cityOf(ft.to))
                ? Collections.singletonList(path) : Collections.emptyList();
        handler.post(() -> listener.onBusRouteSearched(new BusRouteResult(ft.from, ft.to, paths), 1000));
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        RidePath path = new RidePath(distance(ft), duration(ft, RIDE_SPEED), line(ft));
        handler.post(() -> listener.onRideRouteSearched(new RideRouteResult(ft.from, ft.to, Collections.singletonList(path)), 1000));
    }

    private static float distance(FromAndTo ft) {
        return (float) Places.distance(ft.from, ft.to);
    }

    private static long duration(FromAndTo ft, double speed) {
        return Math.round(Places.distance(ft.from, ft.to) / speed);
    }

    private static String cityOf(LatLonPoint point) {
        return Places.nearest(point, Double.MAX_VALUE).getCityCode();
    }

    private static List<LatLonPoint> line(FromAndTo ft) {
        return Arrays.asList(ft.from, ft.to);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    static class RouteQuery {
        final FromAndTo fromAndTo;

        RouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class DriveRouteQuery extends RouteQuery {
        /**
         * Only fromAndTo is kept; the mode, passed-by points, avoid polygons and avoid road are
         * ignored, unlike the real query.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            super(fromAndTo);
        }
    }

    public static class WalkRouteQuery extends RouteQuery {
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            super(fromAndTo);
        }
    }

    public static class BusRouteQuery extends RouteQuery {
        final String city;

        /**
         * mode and nightFlag are ignored; city only decides whether the bus search finds its one
         * path.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            super(fromAndTo);
            this.city = city;
        }
    }

    public static class RideRouteQuery extends RouteQuery {
        public RideRouteQuery(FromAndTo fromAndTo) {
            super(fromAndTo);
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
