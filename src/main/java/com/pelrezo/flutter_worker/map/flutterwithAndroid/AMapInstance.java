/*
 * Holds one shared AMap map for Flutter platform views and answers Flutter calls through results
 * stored on MainActivity. The host activity hands over itself and its saved state with onCreate,
 * then initAMap builds a MapView and a RouteSearch bound to this object, and the lifecycle calls
 * are forwarded to that MapView. searchRouteResult starts an asynchronous drive, walk, bus or ride
 * search. The matching callback clears the map, draws the first path and replies through
 * MainActivity.mapResult with its time and length text. getPOIList runs a keyword search whose
 * items become a JSON string for MainActivity.mPoiListResult, and map taps made while routeType is
 * non-zero are marked and collected in a static list that setMapPolygons can outline.
 */
package com.pelrezo.flutter_worker.map.flutterwithAndroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.pelrezo.flutter_worker.MainActivity;
import com.pelrezo.flutter_worker.R;
import com.pelrezo.flutter_worker.entity.PoiItemBean;
import com.pelrezo.flutter_worker.map.AMapUtil;
import com.pelrezo.flutter_worker.map.BusRouteOverlay;
import com.pelrezo.flutter_worker.map.DrivingRouteOverlay;
import com.pelrezo.flutter_worker.map.RideRouteOverlay;
import com.pelrezo.flutter_worker.map.WalkRouteOverlay;
import com.pelrezo.flutter_worker.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is its own listener for several things: map clicks, route search results, POI search
 * results and the reverse geocoding started for each POI. The marker, info window and plain
 * geocode callbacks do nothing or return null or false.
 */
public class AMapInstance
        implements AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,
        RouteSearch.OnRouteSearchListener, PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * The JVM initializes this holder, and so builds the one AMapInstance, on the first shared()
     * call. Creation is therefore lazy and happens once, even across threads.
     */
    private static class AMapInnerInstance {
        private static final AMapInstance instance = new AMapInstance();
    }

    /**
     * The constructor is private, so shared() is the only way to reach an instance.
     */
    private AMapInstance() {

    }

    public static AMapInstance shared() {
        return AMapInnerInstance.instance;
    }

    // MARK: 属性设置
    private Activity _mainActivity;
    /**
     * This is kept from onCreate and passed to each MapView that initAMap creates. It stays null
     * until onCreate runs.
     */
    private Bundle _savedInstanceState;

    // MARK: 获取地图
    MyLocationStyle myLocationStyle;
    /**
     * Taken from the MapView that initAMap creates last.
     */
    public AMap aMap;    //地图
    /**
     * Each initAMap call replaces this field. The lifecycle methods and FlutterMapView.getView use
     * whichever MapView it currently holds.
     */
    public MapView mapView;


    // MARK: 路线相关
    public static String time; // 预计时间
    /**
     * These are static, so they keep the text of the last successful route of any mode until the
     * next success overwrites them. Both are null before the first route.
     */
    public static String addressLength; // 总里程

    //声明mStartPoint和mEndPoint对象，起点和终点坐标
    public LatLonPoint mStartPoint;
    /**
     * Both points are set from outside (FlutterMapView fills them from the view params) before
     * searchRouteResult runs. searchRouteResult does nothing while either one is null.
     */
    public LatLonPoint mEndPoint;
    /**
     * initAMap creates this with this object as its listener, so searchRouteResult needs initAMap
     * to have run first.
     */
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    private WalkRouteResult mWalkRouteResult;
    /**
     * Only the drive case uses this constant; walk, bus and ride are matched by the literals 3, 4
     * and 5.
     */
    private final int ROUTE_TYPE_DRIVE = 2;

    //弹窗
    private ProgressDialog progDialog = null;

    //骑行
    private RideRouteResult mRideRouteResult;

    // 非0时点击地图会加点
    int routeType = 0;

    /**
     * This must run before initAMap, which builds the MapView and RouteSearch from this activity
     * and restores the map from this bundle.
     */
    public void onCreate(Bundle savedInstanceState,Activity activity) {
        this._mainActivity = activity;
        this._savedInstanceState = savedInstanceState;
    }

    /**
     * This method and the three lifecycle methods after it only forward to the current MapView.
     * They do nothing before initAMap because of the null check.
     */
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (mapView != null) {
            mapView.onSaveInstanceState(bundle);
        }
    }

    /**
     * mapView keeps its reference after being destroyed. FlutterMapView.dispose calls this after
     * clearing aMap.
     */
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Turns on the location dot and the locate button. It uses aMap, so initAMap must have run
     * first. FlutterMapView calls this instead of a route search when routeType is 6.
     */
    public void startLocation() {
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.getMyLocationIcon();

        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    /**
     * Maps routeType 2, 3, 4 and 5 to drive, walk, bus and ride searches; any other value starts
     * nothing, so no route callback follows. Each search is asynchronous, and its result arrives
     * in the matching on...RouteSearched method below.
     */
    public void searchRouteResult(int routeType) {
        if (mStartPoint == null) {
            return;
        }
        if (mEndPoint == null) {
            return;
        }
        // 开始搜索路径规划方案
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        switch (routeType) {
            case ROUTE_TYPE_DRIVE: {
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null,
                        null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
                break;
            }
            case 3: {
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
                mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
                break;
            }
            case 4: {
                // 先逆地理查询起点所在城市的区号, 查不到时用 010
                GeocodeSearch citySearch = new GeocodeSearch(this._mainActivity);
                // The bus query needs a city code, so the bus search is only started inside this
                // callback, after the reverse geocode of the start point returns.
                citySearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        // Code 1000 is what every callback in this class treats as success. Any
                        // other code takes the fallback, so the bus search still runs.
                        String city = i == 1000 ? regeocodeResult.getRegeocodeAddress().getCityCode() : "010";
                        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 3, city, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
                        mRouteSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                    }
                });
                // Looks up the start point within a radius of 200 in AMAP coordinates. The
                // anonymous listener above receives the result, not this object's
                // onRegeocodeSearched.
                citySearch.getFromLocationAsyn(new RegeocodeQuery(mStartPoint, 200, GeocodeSearch.AMAP));
                break;
            }
            case 5: {
                // The ride query takes only the start and end points.
                RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
                mRouteSearch.calculateRideRouteAsyn(query);// 异步路径规划骑行模式查询
                break;
            }
            default:
                break;
        }
    }


    /**
     * 在地图上绘制围栏
     */
    public void setMapPolygons(List<LatLng> tempList) {
        // Joins the points in list order into a closed polygon. Each call adds another polygon
        // without removing earlier ones, and the aMap.clear() at the start of any route callback
        // removes them all.
        PolygonOptions pOption = new PolygonOptions();
        pOption.addAll(tempList);
        // The stroke has alpha 50 of 255 (about 20% opacity) and the fill has alpha 1 of 255, so
        // the fill is nearly invisible and mainly the outline shows.
        pOption.strokeWidth(15)
                .strokeColor(Color.argb(50, 1, 1, 1))
                .fillColor(Color.argb(1, 1, 1, 1));
        aMap.addPolygon(pOption);
    }

    /**
     * 在地图上添加marker
     */
    private void setfromandtoMarker() {
        // Needs both mStartPoint and mEndPoint. The end marker uses the same icon that onMapClick
        // puts on tapped points.
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ditu_zuobiao_start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ditu_zuobiao_end)));
    }

    /**
     * Each call makes a fresh MapView and RouteSearch and rebinds aMap. Only the newest map
     * therefore receives clicks and route results.
     */
    public void initAMap() {
        mapView = new MapView(this._mainActivity);
        // This is called before getMap so that the map is set up with the saved state kept by
        // onCreate.
        mapView.onCreate(_savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(this);
        // The map starts at zoom 14; route callbacks later refit the camera with zoomToSpan.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(14);
        aMap.moveCamera(cameraUpdate);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        registerListener();

        //路线相关
        mRouteSearch = new RouteSearch(this._mainActivity);
        // From here on, every result from this RouteSearch lands in the four on...RouteSearched
        // callbacks of this object.
        mRouteSearch.setRouteSearchListener(this);
    }

    /**
     * Flow: clear the map, draw only the first returned path, then reply with its formatted
     * duration and distance. The walk, bus and drive callbacks follow the same pattern.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        // Clearing first removes the previous route together with every marker and polygon,
        // including the markers of tapped points. mLatLngList itself keeps its points.
        aMap.clear();
        // Only errorCode 1000 with a path draws a route and replies with it; other codes, or no
        // path, leave the map empty and answer Flutter with an error.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mRideRouteResult = result;
                    // Only the first of the returned paths is drawn and measured.
                    final RidePath ridePath = mRideRouteResult.getPaths()
                            .get(0);
                    if (ridePath == null) {
                        return;
                    }
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            _mainActivity, aMap, ridePath,
                            mRideRouteResult.getStartPos(),
                            mRideRouteResult.getTargetPos());
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    // zoomToSpan moves the camera so the whole drawn route fits on screen.
                    rideRouteOverlay.zoomToSpan();

                    // The int casts drop any fraction, so a distance of 1234.9 becomes 1234 before
                    // formatting.
                    int dis = (int) ridePath.getDistance();
                    int dur = (int) ridePath.getDuration();

                    time = AMapUtil.getFriendlyTime(dur);
                    // The formatted length is wrapped in parentheses, so a length text L is sent
                    // as "(L)".
                    addressLength = "(" + AMapUtil.getFriendlyLength(dis) + ")";

                    // A raw HashMap with the keys time and addressLength, which Flutter receives
                    // as a map of two strings.
                    HashMap ret = new HashMap();
                    ret.put("time", time);
                    ret.put("addressLength", addressLength);
                    MainActivity.mapResult.success(ret);

                    AMapUtil.getFriendlyTime(dur);
                    AMapUtil.getFriendlyLength(dis);
                } else if (result != null) {
                    result.getPaths();
                    routeFailed();
                }
            } else {
                routeFailed();
            }
        } else {
            routeFailed();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        // Bus paths are drawn with BusRouteOverlay using the start and target positions from the
        // result. Time and length come from the first path, as in the other modes.
        aMap.clear();
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    aMap.clear();
                    BusPath busPath = result.getPaths().get(0);
                    BusRouteOverlay busrouteOverlay = new BusRouteOverlay(this._mainActivity, aMap, busPath, result.getStartPos(), result.getTargetPos());
                    busrouteOverlay.removeFromMap();
                    busrouteOverlay.addToMap();
                    busrouteOverlay.zoomToSpan();

                    int dis = (int) result.getPaths().get(0).getDistance();
                    int dur = (int) result.getPaths().get(0).getDuration();

                    time = AMapUtil.getFriendlyTime(dur);
                    addressLength = "(" + AMapUtil.getFriendlyLength(dis) + ")";

                    HashMap ret = new HashMap();
                    ret.put("time", time);
                    ret.put("addressLength", addressLength);
                    MainActivity.mapResult.success(ret);
                } else if (result != null) {
                    result.getPaths();
                    routeFailed();
                }
            } else {
                routeFailed();
            }
        } else {
            routeFailed();
        }
    }

    /**
     * Apart from the node icons and traffic colours set on the overlay, this follows the ride
     * callback's flow.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        aMap.clear();
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                    if (drivePath == null) {
                        return;
                    }
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this._mainActivity, aMap, drivePath, mDriveRouteResult.getStartPos(), mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(true);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();

                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();

                    time = AMapUtil.getFriendlyTime(dur);
                    addressLength = "(" + AMapUtil.getFriendlyLength(dis) + ")";

                    HashMap ret = new HashMap();
                    ret.put("time", time);
                    ret.put("addressLength", addressLength);
                    MainActivity.mapResult.success(ret);

                    AMapUtil.getFriendlyTime(dur);
                    AMapUtil.getFriendlyLength(dis);
                } else if (result != null) {
                    result.getPaths();
                    routeFailed();
                }
            } else {
                // Failures are logged and answered as an error.
                Logger.e("zhu %s", result + "===" + errorCode);
                routeFailed();
            }
        } else {
            Logger.e("zhu %s", result + "===" + errorCode);
            routeFailed();
        }
    }

    /**
     * Same flow as the ride callback, drawn with a WalkRouteOverlay.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        aMap.clear();
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    if (walkPath == null) {
                        return;
                    }
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this._mainActivity, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();

                    int dis = (int) walkPath.getDistance();
                    int dur = (int) walkPath.getDuration();

                    time = AMapUtil.getFriendlyTime(dur);
                    addressLength = "(" + AMapUtil.getFriendlyLength(dis) + ")";

                    HashMap ret = new HashMap();
                    ret.put("time", time);
                    ret.put("addressLength", addressLength);
                    MainActivity.mapResult.success(ret);

                    AMapUtil.getFriendlyTime(dur);
                    AMapUtil.getFriendlyLength(dis);
                } else if (result != null) {
                    result.getPaths();
                    routeFailed();
                }
            } else {
                routeFailed();
            }
        } else {
            routeFailed();
        }
    }

    /**
     * Answers the pending routeInfo call when a search found no route.
     */
    private void routeFailed() {
        // Sends the fixed code string "errorCode" with message 未找到路线 and no details. The no-route
        // branches of all four route callbacks end here.
        MainActivity.mapResult.error("errorCode", "未找到路线", null);
    }

    /**
     * 获取周边地址列表
     *
     */
    public void getPOIList(String keyWord) {
        //参数依次为：查询关键字、查询类别、查询城市区号
        String type = "120201|120302|141400|141200|170100|060101|050101|110101|150500|170100";
        // Page size 100 and page 1 below mean one search returns at most 100 items.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, type, "");
        //keyWord表示搜索字符串，
        //type表示poi搜索类型，可以用“汉字”+“关键字”来组合查询搜索；也可以用“汉字”来查询搜索。
        //cityCode表示poi搜索区域，可以为空字符串，代表全国；也可以是汉字城市名称
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        // A new PoiSearch is created for each call, with this object as its listener; the items
        // arrive in onPoiSearched.
        PoiSearch poiSearch = new PoiSearch(this._mainActivity, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Walks the returned items in order and starts a reverse geocode for each one. Every item that
     * has a location is appended as a PoiItemBean to the static poiBeans. Then mPoiListResult is
     * answered once, with the JSON list or an error. A null result or null list skips everything,
     * including the reply.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (poiResult != null && poiResult.getPois() != null) {
            // One GeocodeSearch serves every query of this pass. Its answers go to
            // onRegeocodeSearched, which only logs them.
            GeocodeSearch geocoderSearch = new GeocodeSearch(this._mainActivity);
            //用以逆向查询地址
            geocoderSearch.setOnGeocodeSearchListener(this);

            ArrayList<PoiItem> pois = poiResult.getPois();

            for (int j = 0; j < pois.size(); j++) {
                LatLonPoint point = pois.get(j).getLatLonPoint();
                RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
                //调用逆向查询的查询接口,只有这个查询异步的
                geocoderSearch.getFromLocationAsyn(query);

                if (pois.get(j).getLatLonPoint() != null
                        && Double.valueOf(pois.get(j).getLatLonPoint().getLatitude()) != null
                        && Double.valueOf(pois.get(j).getLatLonPoint().getLongitude()) != null) {
                    // Arguments in order: title, snippet, longitude, latitude, area code and name,
                    // city code and name, province code and name. listToJson reads them back under
                    // the keys name, content, lon, lat and the area, city and province keys.
                    PoiItemBean poiItem = new PoiItemBean(pois.get(j).getTitle()
                            , pois.get(j).getSnippet()
                            , pois.get(j).getLatLonPoint().getLongitude()
                            , pois.get(j).getLatLonPoint().getLatitude()
                            , pois.get(j).getAdCode()
                            , pois.get(j).getAdName()
                            , pois.get(j).getCityCode()
                            , pois.get(j).getCityName()
                            , pois.get(j).getProvinceCode()
                            , pois.get(j).getProvinceName()
                    );
                    poiBeans.add(poiItem);
                }
            }
            // An empty list, for example when the search returned no items, is answered with the
            // error 周边暂无地址.
            if (poiBeans != null && !poiBeans.isEmpty()) {
                listToJson();
            } else {

                MainActivity.mPoiListResult.error("errorCode", "周边暂无地址", null);
            }

        }
    }

    /**
     * Shared by all searches. It holds the beans of the search being answered, from onPoiSearched
     * until listToJson empties it.
     */
    public static ArrayList<PoiItemBean> poiBeans = new ArrayList<>();

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only lookups with code 1000 are logged. The city code is read but not stored.
        if (i == 1000) {
            Logger.e("zhu %s", "=_____" + regeocodeResult.getRegeocodeAddress().getCityCode() + "======");
        }
    }

    /**
     * list转json
     */
    private void listToJson() {
        // Builds one JSON object per bean in list order. The reply is a string, not a map.
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < poiBeans.size(); i++) {
                Logger.e("zhu %s", "1231231" + poiBeans.get(i).toString());

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", poiBeans.get(i).getName());
                jsonObject.put("content", poiBeans.get(i).getContent());
                jsonObject.put("lon", poiBeans.get(i).getLon());
                jsonObject.put("lat", poiBeans.get(i).getLat());
                jsonObject.put("areaId", poiBeans.get(i).getAreaId());
                jsonObject.put("areaName", poiBeans.get(i).getAreaName());
                jsonObject.put("cityName", poiBeans.get(i).getCityName());
                jsonObject.put("cityId", poiBeans.get(i).getCityId());
                jsonObject.put("provinceId", poiBeans.get(i).getProvinceId());
                jsonObject.put("provinceName", poiBeans.get(i).getProvinceName());
                jsonArray.put(jsonObject);
            }
            String json = jsonArray.toString();
            // Wrapped by hand so the string parses as an object with the single key data; for
            // example, two beans give {"data":[{…},{…}]}.
            MainActivity.mPoiListResult.success("{\"data\":" + json + "}");
            // The list is cleared only after the reply, so the next search starts from an empty
            // list.
            poiBeans.clear();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    // MARK: 地图点击回调
    @Override
    public void onMapClick(LatLng latLng) {
        // Puts a marker with the end icon at the tap and recentres the camera there without
        // changing the zoom, then records the point. Taps are ignored while routeType is 0.
        if (routeType != 0) {
            double latitude = latLng.latitude;
            double longitude = latLng.longitude;
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ditu_zuobiao_end));  // 标注样式
            markerOption.position(latLng); //点击地图的位置经纬度
            aMap.addMarker(markerOption);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            // The list is static, so points from an earlier view stay until something clears it.
            // FlutterMapView reads it through getLatLngList.
            mLatLngList.add(new LatLng(latitude, longitude));
        }
    }

    /**
     * Returns the live static list, not a copy, so later taps show up in it.
     */
    public List<LatLng> getLatLngList(){
        return mLatLngList;
    }


    // MARK: 点击地图所加的点
    public static List<LatLng> mLatLngList = new ArrayList<>();

    private void registerListener() {

    }
}
