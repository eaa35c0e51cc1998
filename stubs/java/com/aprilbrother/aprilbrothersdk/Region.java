// Stand-in for the AprilBrother beacon SDK's Region: which beacons to range; the stand-in ranges all.
package com.aprilbrother.aprilbrothersdk;

public class Region {

    public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
    }
}
