/*
 * Turns pushed messages, delivered as broadcast extras, into system notifications. onReceive reads
 * the "msg" extra either as one JSON object or as a JSON array of them, and passes each "body"
 * string to showMessage. showMessage parses that body as a second JSON object and uses its integer
 * "type" to pick the notification text and the screen a tap opens. For type 4 the tap opens a
 * browser intent from buildViewIntent, which needs both an installed browser, found by
 * findBrowserActivity, and an http or https link.
 */
package com.renvoto.guoshantang.app.broad;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.activity.BookInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseKonwledgeInfoActivity;
import com.renvoto.guoshantang.util.NotificationHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接收xmpp传来的消息的Receiver
 */
public class XmppMsgReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		try{
			// A missing "onlineMsg" extra counts as online, so the text is then read as a single
			// object, not as an array.
			boolean onlineMsg = intent.getBooleanExtra("onlineMsg", true);
			String json = intent.getStringExtra("msg");
			Log.e("消息", json);
			if(onlineMsg){//在线消息，只会有一个
				JSONObject jo = new JSONObject(json);
				String message = jo.getString("body");
				showMessage(context, message);
			}else{
				JSONArray messages = new JSONArray(json);
				int len = messages.length();
				// showMessage catches its own errors, so a bad body in one element does not stop
				// the loop. An element that is not an object or has no "body" ends the batch at
				// that point, and the notifications already shown stay.
				for(int i=0; i<len; i++){
					JSONObject jo = messages.getJSONObject(i);
					String message = jo.getString("body");
					showMessage(context, message);
				}
			}
		}catch(Exception e){
		}
		
	}
	
	private void showMessage(Context context, String message){
		try{
			JSONObject jo = new JSONObject(message);
			int type = jo.getInt("type");
			switch(type){
			case 1://课程
				String courseId = jo.getString("id");
				String courseContent = jo.getString("content");
				// The number, from 0 to 9999, is both the notification id and the PendingIntent
				// request code. For example, Math.random() of 0.42371 gives 4237. Different
				// request codes keep PendingIntent from treating intents that differ only in
				// extras as one, so FLAG_UPDATE_CURRENT does not change another notification's
				// target.
				int rnd = (int)(Math.random()*10000);
				
				NotificationHelper.showNotification(
						context, 
						"课程消息",
						R.drawable.logo, 
						"课程消息", 
						courseContent, 
						rnd, 
						PendingIntent.getActivity(
								context, 
								rnd, 
								CourseInfoActivity.createIntent(context, courseId, null), 
								PendingIntent.FLAG_UPDATE_CURRENT));
				Log.e("广播", "课程消息");
				break;
			case 2:
				String bookId = jo.getString("id");
				String bookContent = jo.getString("content");
				int rnd2 = (int)(Math.random()*10000);
				NotificationHelper.showNotification(
						context, 
						"书籍消息",
						R.drawable.logo, 
						"书籍消息", 
						bookContent, 
						rnd2,
						PendingIntent.getActivity(
								context, 
								rnd2, 
								BookInfoActivity.createIntent(context, bookId, null), 
								PendingIntent.FLAG_UPDATE_CURRENT));
				Log.e("广播", "书籍消息");
				break;
			case 3:
				// Type 3 needs all four keys. If any one is missing, getString throws and no
				// notification is shown.
				String pointId = jo.getString("id");
				String title = jo.getString("title");
				String shareContent = jo.getString("shareConten");
				String pointContent = jo.getString("content");
				int rnd3 = (int)(Math.random()*10000);
				NotificationHelper.showNotification(
						context, 
						"知识点消息",
						R.drawable.logo, 
						"知识点消息", 
						pointContent, 
						rnd3,
						PendingIntent.getActivity(
								context, 
								rnd3, 
								CourseKonwledgeInfoActivity.newIntent(context, pointId,title, shareContent), 
								PendingIntent.FLAG_UPDATE_CURRENT));
				break;
			case 4://广告消息
				// For this type the "title" field holds the link to open, and the notification
				// text comes from "content".
				String turnUrl = jo.getString("title");
				String content = jo.getString("content");
				// The rnd declared in case 1 is in scope for the whole switch, so it is assigned
				// again here instead of being declared.
				rnd = (int)(Math.random()*10000);
				// Without a web link (or a browser) the notification is still shown, only tapping it opens nothing.
				Intent viewIntent = buildViewIntent(context, turnUrl);
				
				NotificationHelper.showNotification(
						context, 
						"广告消息",
						R.drawable.logo, 
						"广告消息", 
						content, 
						rnd, 
						viewIntent == null ? null : PendingIntent.getActivity(context, rnd, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT));
				
				break;
			// Unknown types produce no notification.
			default://未知
				break;
			}
			
		}catch(Exception e){
		}
	}

	private Intent buildViewIntent(Context context, String url) {
		Intent result = null;
		ActivityInfo browserInfo = findBrowserActivity(context);
		Uri uri = url == null ? null : Uri.parse(url);
		if (browserInfo != null && isWebUri(uri)) {
			result = new Intent(Intent.ACTION_VIEW);
			result.addCategory(Intent.CATEGORY_BROWSABLE);
			result.setData(uri);
			result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return result;
	}

	private boolean isWebUri(Uri uri) {
		if (uri == null) {
			return false;
		}
		String scheme = uri.getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	
	/**
	 * Asks the package manager which activities can view a bare http URL with the DEFAULT and
	 * BROWSABLE categories, and takes the first match. The result is null when nothing matches.
	 * Only whether it is null matters to the caller.
	 */
	private ActivityInfo findBrowserActivity(Context context) {
		ActivityInfo resultInfo = null;
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.addCategory(Intent.CATEGORY_DEFAULT);
		browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		browserIntent.setDataAndType(Uri.parse("http://"), null);
		PackageManager manager = context.getPackageManager();

		List<ResolveInfo> resolves = manager.queryIntentActivities(browserIntent, PackageManager.GET_INTENT_FILTERS);
		if (resolves.size() > 0)
		{
			resultInfo = resolves.get(0).activityInfo;
			
			String packageName=resultInfo.packageName;
			String className=resultInfo.name;
			Log.e("数据", "packageName->" + packageName);
			Log.e("数据", "className->" + className);
		}
		return resultInfo;
	}
}
