/*
 * An immutable nearby place. The constructor sets every value once, and the getters read them
 * back. toString prints only the name, the address text and the coordinates, and leaves out the
 * area, city and province ids and names.
 */
package com.pelrezo.flutter_worker.entity;

/**
 * 周边地址: 名称、地址、经纬度和所在区、市、省
 */
public class PoiItemBean {
    private final String name;
    private final String content;
    /**
     * Longitude comes before latitude here, the reverse of LatLng's order.
     */
    private final double lon;
    private final double lat;
    private final String areaId;
    private final String areaName;
    private final String cityId;
    private final String cityName;
    private final String provinceId;
    private final String provinceName;

    /**
     * Longitude is taken before latitude; both are double, so swapping them still compiles and
     * puts the place elsewhere.
     */
    public PoiItemBean(String name, String content, double lon, double lat, String areaId, String areaName,
                       String cityId, String cityName, String provinceId, String provinceName) {
        this.name = name;
        this.content = content;
        this.lon = lon;
        this.lat = lat;
        this.areaId = areaId;
        this.areaName = areaName;
        this.cityId = cityId;
        this.cityName = cityName;
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    @Override
    public String toString() {
        // Meant for logging; two places with the same name and coordinates but different areas
        // print the same text.
        return "PoiItemBean{name='" + name + "', content='" + content + "', lon=" + lon + ", lat=" + lat + '}';
    }
}
