/*
 * Starts ranging the shared BleService region once the SDK reports its service ready.
 * BleService.ranging is set true only if startRanging does not throw.
 */
package com.renvoto.guoshantang.app.service;

import android.os.RemoteException;

import com.aprilbrother.aprilbrothersdk.BeaconManager;

class ServiceReadyListener implements BeaconManager.ServiceReadyCallback {
	final BleService service;

	ServiceReadyListener(BleService service) {
		this.service = service;
	}

	@Override
	public void onServiceReady() {
		try {

			service.beaconManager.startRanging(BleService.region);
			service.ranging = true;
		} catch (RemoteException e) {
			System.out.println("异常");
			e.printStackTrace();
		}
	}

}
