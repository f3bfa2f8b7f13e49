// Stand-in for the AMap search SDK (its servers are not reachable; not rebuilt): the places that the searches answer
// from, read once from places.tsv beside this file (title, snippet, latitude, longitude, adCode, adName,
// cityCode, cityName, provinceCode, provinceName), and their distances on the earth's surface.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    private static final double EARTH_RADIUS_METRES = 6371000;

    private static final List<PoiItem> PLACES = read();

    public static List<PoiItem> all() {
        return PLACES;
    }

    private static List<PoiItem> read() {
        List<PoiItem> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Places.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] c = line.split("\t");
                places.add(new PoiItem(new String[]{c[0], c[1], c[4], c[5], c[6], c[7], c[8], c[9]},
                        new LatLonPoint(Double.parseDouble(c[2]), Double.parseDouble(c[3]))));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Collections.unmodifiableList(places);
    }

    /** The known place nearest to the point within the radius in metres, or null. */
    public static PoiItem nearest(LatLonPoint point, double radius) {
        PoiItem nearest = null;
        double best = radius;
        for (PoiItem place : PLACES) {
            double distance = distance(point, place.getLatLonPoint());
            if (distance <= best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }

    public static double distance(LatLonPoint from, LatLonPoint to) {
        double lat1 = Math.toRadians(from.getLatitude()), lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1, dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}
