// Stand-in for the Baidu map SDK's marker icon; nothing is drawn, so it only names its resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in only: the drawable this icon was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
