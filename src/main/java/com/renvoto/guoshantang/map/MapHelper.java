/*
 * Static helpers for Baidu location and map overlays: one configures and starts a LocationClient,
 * and the others add markers built from MarkBean items or from a pair of positions. Each marker
 * created from a bean carries that bean in its extra info Bundle under the key "TAG".
 */
package com.renvoto.guoshantang.map;

import android.os.Bundle;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.renvoto.guoshantang.app.AppContext;

import java.util.List;

public class MapHelper {

	public static void startLocation(LocationClient locationClient,
			int scanSpan, boolean isNeedAddress, BDLocationListener listener) {
		// Each call registers the listener again on the given client before the options are set
		// and the client is started.
		locationClient.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(scanSpan);// 定位间隔
		option.setIsNeedAddress(isNeedAddress);// 是否需要地址信息
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public static Marker addMarker(BaiduMap baiduMap, MarkBean bean) {

		if (bean != null) {
			// Only types 1 and 2 produce a marker; any other type, like a null bean, returns null.
			switch (bean.getType()) {
			case 1:
				// Type 1 uses resource id 0 when the bean's user uuid equals the logged-in user's,
				// and the bean's own image otherwise.
				int imgId = 0;
				if (!AppContext.getInstance().getUserInfo()
						.getUserUuid().equals(bean.getUserUuid())) {
					imgId = bean.getImgId();
				}
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(imgId);
				// Both types place the marker at the bean's latitude and longitude with zIndex 5.
				Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions()
						.position(
								new LatLng(bean.getLatitude(), bean
										.getLongitude())).icon(bitmap).zIndex(5));
				Bundle extraInfo = new Bundle();
				extraInfo.putSerializable("TAG", bean);
				marker.setExtraInfo(extraInfo);
				return marker;
			case 2:
				BitmapDescriptor bitmap1 = BitmapDescriptorFactory
						.fromResource(bean.getImgId());
				Marker marker1 = (Marker) baiduMap.addOverlay(new MarkerOptions()
						.position(
								new LatLng(bean.getLatitude(), bean
										.getLongitude())).icon(bitmap1).zIndex(5));
				Bundle extraInfo1 = new Bundle();
				extraInfo1.putSerializable("TAG", bean);
				marker1.setExtraInfo(extraInfo1);
				return marker1;
			default:
				break;
			}

		}

		return null;
	}

	/**
	 * Null or empty lists are skipped; markers are added in list order and the returned markers
	 * are discarded.
	 */
	public static void addMarkers(BaiduMap baiduMap, List<MarkBean> list) {
		if (list != null && list.size() > 0) {
			int size = list.size();
			for (int index = 0; index < size; index++) {
				addMarker(baiduMap, list.get(index));
			}

		}
	}

	/**
	 * Adds two plain markers with no extra info; nothing happens when baiduMap is null.
	 */
	public static void addMarkerPair(BaiduMap baiduMap, LatLng position,
			LatLng position2, int typeResourceId, int typeResourceId2) {

		if (baiduMap != null) {
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(typeResourceId);
			MarkerOptions overlayOptions = new MarkerOptions().position(
					position).icon(bitmap);
			if (overlayOptions != null) {
				baiduMap.addOverlay(overlayOptions);
				BitmapDescriptor bitmap2 = BitmapDescriptorFactory
						.fromResource(typeResourceId2);
				MarkerOptions overlayOptions2 = new MarkerOptions().position(
						position2).icon(bitmap2);
				baiduMap.addOverlay(overlayOptions2);
			}
		}
	}

}
