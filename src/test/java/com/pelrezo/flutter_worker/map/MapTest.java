/*
 * Exercises the aMap platform view from the Dart side. Each test creates views through the
 * platform_views channel with route endpoints and a routeType, then reads the AMap that
 * AMapInstance.shared() currently holds, along with replies on the main channel. A routeInfo call
 * is sent before the view is created and its reply is read afterwards, so the answer comes from
 * the work the new view starts. View ids count up from 1 in each test, and every id handed out is
 * disposed after the test.
 */
package com.pelrezo.flutter_worker.map;

import static com.pelrezo.flutter_worker.Dart.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.pelrezo.flutter_worker.Dart;
import com.pelrezo.flutter_worker.map.flutterwithAndroid.AMapInstance;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private static final String MAIN = "worker.flutter.io/main";
    private Dart dart;
    /**
     * mapView takes this id and increments it; disposeViews uses it as its upper bound.
     */
    private int nextId = 1;

    @Before
    public void setUp() {
        dart = Dart.start();
    }

    @After
    public void disposeViews() {
        // Disposes every id handed out, including ones a test already disposed itself.
        for (int id = 1; id < nextId; id++) {
            dart.call("flutter/platform_views", "dispose", id);
        }
    }

    /** A map view from Tiananmen to Zhongguancun, about 11.4 km, 1023 s at 40 km/h. */
    private PlatformView mapView(int routeType) {
        return mapView(routeType, 39.903179, 116.397755, 39.983424, 116.315201);
    }

    private PlatformView mapView(int routeType, double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        // The view type must match one that MainActivity registered; routeType is passed as an int
        // among the coordinates.
        return dart.createView(nextId++, "io.flutter.plugins/aMap", map("startLatitude", startLatitude,
                "startLongitude", startLongitude, "endLatitude", endLatitude, "endLongitude", endLongitude, "routeType", routeType));
    }

    private AMap aMap() {
        // A single shared instance whose map moves to the newest view, as the lifecycle test
        // checks.
        return AMapInstance.shared().aMap;
    }

    @Test
    public void driveRouteAnswersRouteInfo() {
        // dartInvoke does not idle, so the reply stays pending until mapView drains the looper
        // after creating the view.
        DartExecutor.Reply reply = dart.executor.dartInvoke(MAIN, "routeInfo", null);
        mapView(2);
        Map<?, ?> info = (Map<?, ?>) reply.result;
        // The route's 1023 s go through getFriendlyTime as whole minutes: 1023 / 60 = 17, which
        // gives "17分钟".
        assertEquals("17分钟", info.get("time"));
        assertEquals("(11.3公里)", info.get("addressLength"));
        assertEquals(1, aMap().getPolylines().size());
        assertEquals(2, aMap().getMapScreenMarkers().size());
    }

    @Test
    public void poiListAnswersJsonWithEachField() throws Exception {
        // call idles, so the reply is filled by the time it returns; the argument is the search
        // keyword.
        DartExecutor.Reply reply = dart.call(MAIN, "getPOIList", "广场");
        // The result is a JSON string rather than a map, with the matches under "data".
        JSONArray data = new JSONObject((String) reply.result).getJSONArray("data");
        assertEquals(2, data.length());
        JSONObject first = data.getJSONObject(0);
        assertEquals("天安门广场", first.getString("name"));
        assertEquals("东城区东长安街", first.getString("content"));
        // Coordinates come back as JSON numbers and are compared as doubles within 1e-9.
        assertEquals(116.397755, first.getDouble("lon"), 1e-9);
        assertEquals(39.903179, first.getDouble("lat"), 1e-9);
        assertEquals("110101", first.getString("areaId"));
        assertEquals("东城区", first.getString("areaName"));
        assertEquals("010", first.getString("cityId"));
        assertEquals("北京市", first.getString("cityName"));
        assertEquals("110000", first.getString("provinceId"));
        assertEquals("北京市", first.getString("provinceName"));
    }

    @Test
    public void poiListWithNoMatchAnswersError() {
        // When nothing matches, the reply carries an error message instead of a result.
        DartExecutor.Reply reply = dart.call(MAIN, "getPOIList", "无此地名");
        assertEquals("周边暂无地址", reply.errorMessage);
    }

    @Test
    public void eachRouteTypeDrawsAndAnswers() {
        // Route types 3, 4 and 5 run in one test; each view is disposed before the next is
        // created, so each polyline count is read from a fresh map.
        for (int routeType : new int[]{3, 4, 5}) {
            DartExecutor.Reply reply = dart.executor.dartInvoke(MAIN, "routeInfo", null);
            mapView(routeType);
            assertTrue("route type " + routeType, reply.result instanceof Map);
            assertEquals(1, aMap().getPolylines().size());
            // nextId - 1 is the id of the view just created.
            dart.call("flutter/platform_views", "dispose", nextId - 1);
        }
    }

    @Test
    public void busRouteSearchesInTheStartCityAndNoRouteAnswersAnError() {
        DartExecutor.Reply hongqiaoToLujiazui = dart.executor.dartInvoke(MAIN, "routeInfo", null);
        // Both endpoints are in Shanghai, so a search in the start city finds a route.
        mapView(4, 31.194220, 121.320254, 31.237839, 121.501630);
        assertTrue(hongqiaoToLujiazui.result instanceof Map);
        assertEquals(1, aMap().getPolylines().size());

        DartExecutor.Reply beijingToShanghai = dart.executor.dartInvoke(MAIN, "routeInfo", null);
        mapView(4, 39.903179, 116.397755, 31.237839, 121.501630);
        // Endpoints in different cities give an error reply, and nothing is drawn.
        assertEquals("未找到路线", beijingToShanghai.errorMessage);
        assertTrue(aMap().getPolylines().isEmpty());
    }

    @Test
    public void routeTypeSixShowsMyLocationAndUnknownTypesSearchNothing() {
        DartExecutor.Reply reply = dart.executor.dartInvoke(MAIN, "routeInfo", null);
        // Route type 6 turns on the my-location layer.
        mapView(6);
        assertTrue(aMap().isMyLocationEnabled());
        mapView(9);
        // received stays false, so neither type 6 nor type 9 answered the pending routeInfo call.
        assertFalse(reply.received);
        assertTrue(aMap().getPolylines().isEmpty());
    }

    @Test
    public void tapsAddMarkersAndPointsOnlyWhileRouteTypeIsSet() {
        // With routeType 0 taps are ignored. The point count is read first because the shared list
        // can already hold points from earlier views.
        mapView(0);
        int points = AMapInstance.shared().getLatLngList().size();
        aMap().click(new LatLng(39.9, 116.4));
        assertEquals(points, AMapInstance.shared().getLatLngList().size());
        // Disposing view 1 lets view 2 take over the shared map.
        dart.call("flutter/platform_views", "dispose", 1);

        mapView(6);
        aMap().click(new LatLng(39.9, 116.4));
        // With type 6 set, one tap adds one point and one marker and moves the camera to the
        // tapped position.
        assertEquals(points + 1, AMapInstance.shared().getLatLngList().size());
        assertEquals(1, aMap().getMapScreenMarkers().size());
        assertEquals(39.9, aMap().getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void setMapPolygonsDrawsAFence() {
        mapView(6);
        // The list may already hold points, so only the points added after this count are
        // compared.
        int before = AMapInstance.shared().getLatLngList().size();
        aMap().click(new LatLng(39.9, 116.3));
        aMap().click(new LatLng(39.9, 116.4));
        aMap().click(new LatLng(40.0, 116.4));
        // Each view has its own channel named aMap_ plus its id, here 1; points come back as maps
        // with latitude and longitude.
        List<?> points = (List<?>) dart.call("io.flutter.plugins/aMap_1", "getLatLngList", null).result;
        assertEquals(Arrays.asList(map("latitude", 39.9, "longitude", 116.3), map("latitude", 39.9, "longitude", 116.4),
                map("latitude", 40.0, "longitude", 116.4)), points.subList(before, points.size()));
        assertTrue(aMap().getPolygons().isEmpty());
        // setMapPolygons draws one polygon from the whole list, before + 3 points, with the last
        // tap at index before + 2.
        dart.call("io.flutter.plugins/aMap_1", "setMapPolygons", null);
        List<LatLng> fence = aMap().getPolygons().get(0).getPoints();
        assertEquals(before + 3, fence.size());
        assertEquals(40.0, fence.get(before + 2).latitude, 1e-9);
    }

    @Test
    public void eachNewViewTakesItsOwnMapAndLifecycleIsForwarded() {
        // The first map is read while view 1 is live; after it is disposed, the shared instance
        // must hold the new view's map instead.
        AMap first = ((MapView) mapView(6).getView()).getMap();
        dart.call("flutter/platform_views", "dispose", 1);
        MapView second = (MapView) mapView(6).getView();
        assertNotSame(first, aMap());
        assertSame(second.getMap(), aMap());
        // A third view created while the second is still live also takes over aMap(), and gets
        // my-location turned on.
        MapView third = (MapView) mapView(6).getView();
        assertSame(third.getMap(), aMap());
        assertTrue(third.getMap().isMyLocationEnabled());

        // Activity lifecycle changes reach the live map view: pausing leaves it not resumed, and
        // destroying the activity destroys it.
        dart.controller.pause();
        assertFalse(third.isResumed());
        dart.controller.resume();
        assertTrue(third.isResumed());
        dart.controller.pause().stop().destroy();
        assertTrue(third.isDestroyed());
    }

    @Test
    public void friendlyTimeAndLengthAtTheirBoundaries() {
        // Boundaries: under 60 s shows seconds, 60 to 3599 s whole minutes, and from 3600 s hours
        // and minutes; under 1000 m shows metres, and from 1000 m kilometres with one decimal.
        assertEquals("59秒", AMapUtil.getFriendlyTime(59));
        assertEquals("1分钟", AMapUtil.getFriendlyTime(60));
        assertEquals("59分钟", AMapUtil.getFriendlyTime(3599));
        assertEquals("1小时0分钟", AMapUtil.getFriendlyTime(3600));
        assertEquals("999米", AMapUtil.getFriendlyLength(999));
        assertEquals("1.0公里", AMapUtil.getFriendlyLength(1000));
    }
}
