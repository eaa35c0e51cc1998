// Stand-in for the Baidu map SDK's MapStatusUpdate: a move of the map centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final LatLng target;

    MapStatusUpdate(LatLng target) {
        this.target = target;
    }

    public LatLng getTarget() {
        return target;
    }
}
