// Stand-in for the AMap search SDK (its servers are not reachable; not rebuilt): a place of interest.
package com.amap.api.services.core;

public class PoiItem {
    private final String[] fields;
    private final LatLonPoint latLonPoint;

    /** fields: title, snippet, adCode, adName, cityCode, cityName, provinceCode, provinceName. */
    public PoiItem(String[] fields, LatLonPoint latLonPoint) {
        this.fields = fields;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return fields[0];
    }

    public String getSnippet() {
        return fields[1];
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getAdCode() {
        return fields[2];
    }

    public String getAdName() {
        return fields[3];
    }

    public String getCityCode() {
        return fields[4];
    }

    public String getCityName() {
        return fields[5];
    }

    public String getProvinceCode() {
        return fields[6];
    }

    public String getProvinceName() {
        return fields[7];
    }
}
