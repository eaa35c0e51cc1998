/*
 * Location callback that can store each fix in AppContext, shows the fix as the map's my-location
 * data, and centres the map on the first fix only. Calling setFirstLocate(true) makes the next fix
 * recentre the map again. onFirstLocate is an empty public hook that subclasses can override.
 */
package com.renvoto.guoshantang.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.renvoto.guoshantang.app.AppContext;

public class MyLocationListener implements BDLocationListener {

	private boolean firstLocate = true, saveLocation = true;
	BaiduMap map;

	public MyLocationListener(BaiduMap map) {
		super();
		this.firstLocate = true;
		this.map = map;
	}

	public void setSaveLocation(boolean saveLocation) {
		this.saveLocation = saveLocation;
	}

	public boolean isFirstLocate() {
		return firstLocate;
	}

	public void setFirstLocate(boolean firstLocate) {
		this.firstLocate = firstLocate;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Null fixes or a missing map are ignored without touching the flags.
		if (location == null || map == null)
			return;
		if (saveLocation) {
			AppContext.getInstance().setLocation(location);
		}
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		map.setMyLocationData(locData);
		// The flag is cleared before the hook runs, so onFirstLocate runs once per reset.
		if (firstLocate) {
			firstLocate = false;
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
					location.getLatitude(), location.getLongitude()));
			map.animateMapStatus(u);
			onFirstLocate(location);
		}
	}

	/**
	 * 第一次定位
	 */
	public void onFirstLocate(BDLocation location) {

	}
}
