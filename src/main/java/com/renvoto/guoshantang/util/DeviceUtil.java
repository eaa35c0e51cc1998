/*
 * Static Android helpers for rebooting, reading device identifiers, switching and reading mobile
 * data, and looking up installed packages. The methods share no state; each one uses the given
 * Context or runs a shell command. The mobile-data methods reach ConnectivityManager members
 * through reflection. Most methods swallow failures and report them only through logs, stack
 * traces or a default return value such as false, null or an empty string.
 */
package com.renvoto.guoshantang.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class DeviceUtil {
    public static void rebootDevice(Context context){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_REBOOT);
        // The intent goes out as an ordinary broadcast through the given Context, and the method
        // returns without waiting for any result.
        intent.putExtra("nowait", 1);
        intent.putExtra("interval", 1);
        intent.putExtra("window", 0);
        context.sendBroadcast(intent);
    }


    public static void rebootRoot(){
        try {
            // Starts the process and returns at once without waiting for it. An IOException from
            // starting the process is ignored.
            Runtime.getRuntime().exec("su -c \"/system/bin/reboot\" -p");
        }catch (IOException e){

        }
    }

    /**
     * 获取设备序列号
     */
    public static String getDeviceId(Context context){
        TelephonyManager ts = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String deviceId = ts.getDeviceId();
        // A null or empty id is replaced by a fixed constant, so a returned id is never empty. The
        // value is logged at error level under the tag xmpp.
        if (TextUtils.isEmpty(deviceId)){
            deviceId="1000011111";
        }

        Log.e("xmpp","sn-->" + deviceId);
        return deviceId;
    }
    /**Get the WLAN MAC Address*/
    public static String getWlanMacAddress() {
		String macSerial = null;
		String str = "";
		try {
			java.lang.Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// Reads up to the first line that exists and returns it trimmed. With no output, or
			// after an IOException, the result stays null.
			for (; null != str; ) {
			 str = input.readLine();
			 if (str != null) {
			  macSerial = str.trim();// 去空格
			  break;
			 }
			}
			process.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}
    
    public static String getCpuInfo() {
    	final String cpuinfo_path = "/proc/cpuinfo";
    	String line;
    	StringBuffer buffer = new StringBuffer();
    	try {   
    		java.lang.Process  process = Runtime.getRuntime().exec("cat " + cpuinfo_path);
    		InputStreamReader ir = new InputStreamReader(process.getInputStream());
    		LineNumberReader input = new LineNumberReader(ir);     
    		// Lines are joined without separators. An IOException clears the buffer, so an empty
    		// string is returned.
    		while ((line = input.readLine ()) != null){
    			buffer.append(line);
    		}
    		process.destroy();
    	} catch (IOException ex) {
    		ex.printStackTrace();
    		buffer.setLength(0);
    	} 
        return buffer.toString();
    } 

    /**
     * 通过ConnectivityManager内部服务开关移动数据
     */
	public static void setMobileDataEnabledViaService(Context context, boolean enable) {
		ConnectivityManager iConnMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		Class cMgr = null;
		try {
			// Reads the manager's private mService field and calls setMobileDataEnabled(boolean)
			// on that service object, not on the manager. Only the listed exceptions are caught
			// and logged at debug level; any other runtime exception propagates.
			cMgr = Class.forName(iConnMgr.getClass().getName());

			Field mService = cMgr.getDeclaredField("mService");
			mService.setAccessible(true);
			Object mMgrService = mService.get(iConnMgr);
			Class mSer = Class.forName(mMgrService.getClass().getName());
			Method sDataEnabledMethod = mSer.getDeclaredMethod(
					"setMobileDataEnabled", boolean.class);
			sDataEnabledMethod.setAccessible(true);
			sDataEnabledMethod.invoke(mMgrService, enable);

		} catch (ClassNotFoundException e) {
			Log.d("setMobileDataEnabled", "ClassNotFoundException");
		} catch (NoSuchFieldException e) {
			Log.d("setMobileDataEnabled", "NoSuchFieldException");
		} catch (IllegalArgumentException e) {
			Log.d("setMobileDataEnabled", "IllegalArgumentException");
		} catch (IllegalAccessException e) {
			Log.d("setMobileDataEnabled", "IllegalAccessException");
		} catch (NoSuchMethodException e) {
			Log.d("setMobileDataEnabled", "NoSuchMethodException");
		} catch (InvocationTargetException e) {
			Log.d("setMobileDataEnabled", "InvocationTargetException");
		}
	
	}
	/**
	 * 获取移动数据开关的状态
	 */
	public static boolean getMobileDataEnabled(Context context){
		boolean mobileDataEnabled = false;
		try {
		    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    // Looks up a public getMobileDataEnabled on the manager's runtime class. Any failure
		    // leaves the result false, so a failure cannot be told apart from disabled.
		    Method method = cm.getClass().getMethod("getMobileDataEnabled");
		    // get the setting for "mobile data"
		    mobileDataEnabled = (Boolean)method.invoke(cm);
		} catch (Exception e) {
		    // Some problem accessible private API
			e.printStackTrace();
		}
		return mobileDataEnabled;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setMobileDataEnabledViaMethod(Context context,boolean enabled){
		try{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Calls setMobileDataEnabled on the manager itself. Any exception is printed and
			// swallowed.
			Method setMethod = cm.getClass().getMethod("setMobileDataEnabled",new Class[]{boolean.class});
			setMethod.invoke(cm, enabled);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 包是否安装 packageName 包名
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean flag = false;
		// Scans every installed package with a case-insensitive name match. A null or empty name,
		// or any exception, gives false.
		if (packageName != null && !"".equals(packageName)) {
			try {
				PackageManager pm = context.getPackageManager();
				List<PackageInfo> pis = pm.getInstalledPackages(0);
				for (int i = 0; i < pis.size(); i++) {
					PackageInfo pi = pis.get(i);
					if (pi.packageName.equalsIgnoreCase(packageName)) {
						flag = true;
						break;
					}
				}
			} catch (Exception e) {
			}
		}
		return flag;
	}
	/**
	 * 获得包版本 packageName 包名
	 */
	public static String getPackageVersionName(Context context,
											   String packageName) {
		String versionName = "";
		// Uses the same case-insensitive scan as isPackageInstalled. Returns an empty string when
		// no package matches or an exception occurs.
		if (packageName != null && !"".equals(packageName)) {
			try {
				PackageManager pm = context.getPackageManager();
				List<PackageInfo> pis = pm.getInstalledPackages(0);
				PackageInfo pi = null;
				for (int i = 0; i < pis.size(); i++) {
					if (pis.get(i).packageName.equalsIgnoreCase(packageName)) {
						pi = pis.get(i);
						break;
					}
				}

				if (pi != null) {
					versionName = pi.versionName;
				}
			} catch (Exception e) {
			}
		}
		return versionName;

	}
	
}
