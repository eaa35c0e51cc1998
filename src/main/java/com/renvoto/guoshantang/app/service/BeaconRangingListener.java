/*
 * Turns each ranging result from the beacon SDK into a broadcast. The MAC address of every ranged
 * beacon is collected in the order the SDK lists them, with duplicates kept, and sent through the
 * owning BleService as the string-list extra "blu" on the BLE info action.
 */
package com.renvoto.guoshantang.app.service;

import android.content.Intent;

import com.aprilbrother.aprilbrothersdk.Beacon;
import com.aprilbrother.aprilbrothersdk.BeaconManager;
import com.aprilbrother.aprilbrothersdk.Region;
import com.renvoto.guoshantang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

class BeaconRangingListener implements BeaconManager.RangingListener {
	final BleService service;

	BeaconRangingListener(BleService service) {
		this.service = service;
	}

	@Override
	public void onBeaconsDiscovered(Region region, List<Beacon> rangedBeacons) {
		// When the list fails the isNotEmpty check, no broadcast goes out at all.
		if (CollectionUtil.isNotEmpty(rangedBeacons)) {
			ArrayList<String> macAddresses = new ArrayList<String>();
			for (int i = 0, length = rangedBeacons.size(); i < length; i++) {
				Beacon beacon = rangedBeacons.get(i);
				macAddresses.add(beacon.getMacAddress());
			}
			Intent intent = new Intent("com.renvoto.wenzun.app.ACTION_BLE_INFO");
			intent.putStringArrayListExtra("blu", macAddresses);
			service.sendBroadcast(intent);
		}
	}

}
