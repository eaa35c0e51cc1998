// Stand-in for the Baidu map SDK's BaiduMap (a map renderer, not rebuilt): it draws nothing and
// records the markers, the user's location and the last centre move, for tests to read.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private final List<Marker> markers = new ArrayList<Marker>();
    private MyLocationData myLocationData;
    private MapStatusUpdate lastStatusUpdate;

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        lastStatusUpdate = update;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public MapStatusUpdate getLastStatusUpdate() {
        return lastStatusUpdate;
    }
}
