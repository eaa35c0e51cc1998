// Stand-in for the Baidu map SDK's icon factory; nothing is drawn, so the resource is only named.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
