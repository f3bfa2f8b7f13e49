/*
 * Helpers for the map code. They convert route-service points to map points and format durations
 * and distances as short Chinese text.
 */
package com.pelrezo.flutter_worker.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 例: 3720 秒为 "1小时2分钟", 150 秒为 "2分钟", 45 秒为 "45秒"
     */
    public static String getFriendlyTime(int second) {
        if (second >= 3600) {
            // Leftover seconds are dropped: 3725 gives "1小时2分钟".
            return second / 3600 + "小时" + second % 3600 / 60 + "分钟";
        }
        if (second >= 60) {
            return second / 60 + "分钟";
        }
        return second + "秒";
    }

    /**
     * 一公里以下为米, 以上为公里 (一位小数), 例: 999 为 "999米", 12345 为 "12.3公里"
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter >= 1000) {
            // The decimal is truncated, not rounded: 12399 gives "12.3公里" and 1050 gives "1.0公里".
            return lenMeter / 1000 + "." + lenMeter % 1000 / 100 + "公里";
        }
        return lenMeter + "米";
    }
}
