// Stand-in for the AMap search SDK (its servers are not reachable; not rebuilt): the answer of a geocode.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
