// Stand-in for the AMap map SDK (a native map renderer, not rebuilt): a change of the camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition position);
}
