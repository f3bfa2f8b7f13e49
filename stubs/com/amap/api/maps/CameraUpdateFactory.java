// Stand-in for the AMap map SDK (a native map renderer, not rebuilt): makes camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return position -> new CameraPosition(position.target, zoom);
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return position -> new CameraPosition(latLng, position.zoom);
    }

    /** Centres on the bounds, zoomed out so that their larger side (in degrees) fits. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return position -> {
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            float zoom = span <= 0 ? position.zoom : (float) Math.min(19, Math.log(360 / span) / Math.log(2));
            return new CameraPosition(new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2), zoom);
        };
    }
}
