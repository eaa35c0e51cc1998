/*
 * Drives BleService on Robolectric's main looper and checks the intents it broadcasts. It then
 * feeds one location fix through MapHelper and MyLocationListener and checks where that fix lands.
 * bleBroadcasts reduces the application's recorded broadcasts to their MAC lists, so each
 * assertion compares the whole sequence of broadcasts.
 */
package com.renvoto.guoshantang.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.app.service.BleService;
import com.renvoto.guoshantang.map.MapHelper;
import com.renvoto.guoshantang.map.MarkBean;
import com.renvoto.guoshantang.map.MyLocationListener;

import com.renvoto.guoshantang.TestServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** BleService's beacon broadcast (J50) and a location fix reaching AppContext and the map (J51). */
@RunWith(RobolectricTestRunner.class)
public class BeaconAndMapTest {

    /**
     * Collects the "blu" string-list extra of every recorded broadcast with the BLE info action,
     * in send order, and skips all other broadcasts. An empty result means none was sent. The
     * action string is matched literally, so it must stay in step with what BleService sends.
     */
    private static List<List<String>> bleBroadcasts(Application app) {
        List<List<String>> macs = new ArrayList<List<String>>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.renvoto.wenzun.app.ACTION_BLE_INFO".equals(i.getAction())) macs.add(i.getStringArrayListExtra("blu"));
        }
        return macs;
    }

    @After
    public void settle() throws Exception {
        // Hands over to TestServer.settle after every test, failed ones included, since JUnit runs
        // @After methods either way.
        TestServer.settle();
    }

    @Test
    public void bleServiceBroadcastsBeaconMacsAndRangesAgainAfterDisconnect() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(BleService.class).create();
        // Runs whatever the service posted to the main looper before the recorded broadcasts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> macs = Arrays.asList("D0:39:72:00:00:01", "D0:39:72:00:00:02");
        // Exactly one broadcast carrying both addresses in this order is expected after create. A
        // second broadcast or a reordered list fails the equality.
        assertEquals(Arrays.asList(macs), bleBroadcasts(app));

        // Disconnect and then connect, each followed by an idle so its receiver runs before the
        // next intent. The expected result is a second, identical list appended after the first.
        app.sendBroadcast(new Intent(BleService.ACTION_DISCONNECT));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(BleService.ACTION_CONNECT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(macs, macs), bleBroadcasts(app));
    }

    @Test
    public void locationFixReachesAppContextAndMapAndMarkersGetTheirIcons() {
        Application app = RuntimeEnvironment.getApplication();
        BaiduMap map = new BaiduMap();
        BDLocation fix = new BDLocation();
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // The fix is queued before startLocation so the client delivers this very object. The
        // assertSame on AppContext relies on that identity.
        LocationClient.setNextLocation(fix);
        MapHelper.startLocation(new LocationClient(app), 1000, false, new MyLocationListener(map));
        shadowOf(Looper.getMainLooper()).idle();
        // AppContext holds the fix in a private field named location, read here by reflection.
        // Renaming that field breaks this line at run time, not at compile time.
        assertSame(fix, ReflectionHelpers.getField(AppContext.getInstance(), "location"));
        // Longitude 121.5 is checked on the location data and latitude 31.2 on the last status
        // update's target, so both the my-location data and the camera move are covered. A delta
        // of 0 demands the exact doubles.
        assertEquals(121.5, map.getLocationData().longitude, 0);
        assertEquals(31.2, map.getLastStatusUpdate().getTarget().latitude, 0);

        // The current user is "me". The first marker belongs to a different uuid with type 1, and
        // the second is a type 2 bean with no uuid.
        UserInfo me = new UserInfo();
        me.setUserUuid("me");
        AppContext.getInstance().setUserInfo(me);
        MarkBean other = new MarkBean();
        other.setType(1);
        other.setUserUuid("other");
        other.setImgId(R.drawable.logo);
        other.setLatitude(31.3);
        MarkBean place = new MarkBean();
        place.setType(2);
        place.setImgId(R.drawable.icon_mianzhen);
        // Markers are expected in list order: index 0 is the person and index 1 the place. The
        // person marker keeps latitude 31.3, carries the bean itself under the "TAG" key, and uses
        // the bean's image id as its icon; the place marker uses its own image id.
        MapHelper.addMarkers(map, Arrays.asList(other, place));
        Marker m = map.getMarkers().get(0);
        assertEquals(31.3, m.getPosition().latitude, 0);
        assertSame(other, m.getExtraInfo().getSerializable("TAG"));
        assertEquals(R.drawable.logo, m.getIcon().getResourceId());
        assertEquals(R.drawable.icon_mianzhen, map.getMarkers().get(1).getIcon().getResourceId());
    }
}
