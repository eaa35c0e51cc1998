/*
 * Application subclass that sets up the app on start and holds session-wide state. onCreate stores
 * the instance for getInstance, prepares the folders in AppConstants, starts the shared image
 * loader and restores the user saved under "user" in the sp_user preferences. setUserInfo keeps
 * memory and preferences in step. logout clears both the user and the stored cookie through
 * NetworkUtil.
 */
package com.renvoto.guoshantang.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.util.NetworkUtil;

import java.io.File;
import java.util.HashMap;

/**
 * The application: holds the logged-in user (kept in preferences across starts), the link
 * parameters that WelcomeActivity hands to MainActivity, and the image loader.
 */
public class AppContext extends Application {

	/**
	 * Null until onCreate runs; getInstance returns whatever is stored here.
	 */
	private static AppContext instance;
	private UserInfo userInfo;
	private HashMap<String, String> extraParams;
	private BDLocation location;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConstants.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// A saved user makes isLoggedIn true right after start, without a new login.
		String json = userPrefs().getString("user", null);
		if (json != null) {
			userInfo = JSON.parseObject(json, UserInfo.class);
		}
	}

	private SharedPreferences userPrefs() {
		return getSharedPreferences("sp_user", Context.MODE_PRIVATE);
	}

	public boolean isLoggedIn() {
		return userInfo != null;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// Writing null removes the "user" key, so the next start restores nothing. apply writes to
		// disk in the background.
		userPrefs().edit().putString("user", userInfo == null ? null : JSON.toJSONString(userInfo)).apply();
	}

	/**
	 * Forgets the user and the session cookie.
	 */
	public void logout() {
		setUserInfo(null);
		NetworkUtil.saveCookie(this, null);
	}

	/**
	 * Called before the process exits: stops the image loader's work.
	 */
	public void cleanup() {
		ImageLoader.getInstance().stop();
	}

	/**
	 * Keeps the last location fix (in memory only).
	 */
	public void setLocation(BDLocation location) {
		this.location = location;
	}

	public HashMap<String, String> getExtraParams() {
		return extraParams;
	}

	/**
	 * Stored as given, without a copy, so every reader sees the same map object.
	 */
	public void setExtraParams(HashMap<String, String> extraParams) {
		this.extraParams = extraParams;
	}
}
