// Stand-in for the AprilBrother beacon SDK's Beacon: a beacon seen while ranging.
package com.aprilbrother.aprilbrothersdk;

public class Beacon {
    private final String macAddress;

    public Beacon(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
