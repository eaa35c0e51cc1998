/*
 * Downloads a file into the APK directory and passes it to NetworkUtil.installApk when done,
 * reporting progress through a notification and an optional callback. A client binds with the URL
 * and title extras, which onBind uses to fill downloadUrl, savePath and titleText, then calls
 * DownloadBinder.start. start shows the notification and launches DownloadThread, which runs
 * DownloadRunnable on another thread. download streams the body to savePath and posts progress
 * messages that DownloadHandler turns into notification updates and, finally, installation.
 */
package com.renvoto.guoshantang.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.activity.MainActivity;
import com.renvoto.guoshantang.app.callback.ResultCallback;
import com.renvoto.guoshantang.util.NetworkUtil;
import com.renvoto.guoshantang.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
	private final String tag="download";
	private static final int NOTIFICATION_ID = 0;
	private boolean completed;	//下载是否完成
	private int progress;	//下载进度
	private Thread downloadThread;
	public static final String EXTRA_DOWNLOAD_URL="download_url";
	public static final String EXTRA_TITLE="title";
	/**
	 * Format pattern whose %s is filled with the EXTRA_TITLE extra in onBind.
	 */
	String titleText = "正在下载%s";
	
	/**
	 * Starts as the APK directory, and onBind appends the file name taken from the URL.
	 */
	String savePath = AppConstants.apkDir;
	private ResultCallback listener;
	boolean finished=false;
	Context context = this;
	String downloadUrl;
	NotificationManager notificationManager;
	Notification notification;
	
	private DownloadBinder binder;

	public class DownloadBinder extends Binder{
		/**
		 * 开始下载
		 */
		public void start(){
			// A new download starts only when no thread is alive. After DownloadThread runs, this
			// field holds the thread executing DownloadRunnable, so the check follows the transfer
			// itself.
			if(downloadThread==null || !downloadThread.isAlive()){
				progress = 0;
				showNotification();
				downloadThread = new DownloadThread(this);
				downloadThread.start();
			}
		}
		
		public void markCompleted() {
			completed = true;
		}
		
		public int getProgress() {
			return progress;
		}
		
		public boolean isCompleted() {
			return completed;
		}
		
		public boolean isFinished() {
			return finished;
		}
		
		/** 取消下载通知 */
		public void cancelNotification(){
			progressHandler.sendEmptyMessage(2);
		}
		
		public void setListener(ResultCallback listener){
			DownloadService.this.listener = listener;
		}
		
		DownloadService getService(){
			return DownloadService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		downloadUrl=intent.getStringExtra(EXTRA_DOWNLOAD_URL);
		savePath+=getFileName(downloadUrl);
		titleText=String.format(titleText, intent.getStringExtra(EXTRA_TITLE));
		return binder; 
	}

	private String getFileName(String path){
		return StringUtils.isEmpty(path)?"":path.substring(path.lastIndexOf("/"));
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		binder = new DownloadBinder();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		stopForeground(true);
	}

	Handler progressHandler=new DownloadHandler(this);
	final void startDownload() {
        completed = false;
        startDownloadThread();
	}
	
	private void showNotification() {
		long when=System.currentTimeMillis();
        // Ongoing notification built on the custom layout and first labelled with titleText.
        // DownloadHandler later rewrites this same view as progress arrives.
        notification = new Notification(R.drawable.ic_notification, "准备下载", when);
        notification.flags=Notification.FLAG_ONGOING_EVENT;
        RemoteViews notificationView = new RemoteViews(getPackageName(),
                R.layout.download_notification_show);
        notificationView.setTextViewText(R.id.tv_download_state, this.titleText);
        notification.contentView = notificationView;
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pending = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pending;
        notificationManager.notify(NOTIFICATION_ID, notification);
	}
	
	private void startDownloadThread() {
		downloadThread=new Thread(downloadTask);
		downloadThread.start();
	}

	/** 调用系统安装程序 */
	final void installFile(){
		File apkfile = new File(this.savePath);
		if (apkfile.exists()) {
			NetworkUtil.installApk(context, apkfile);
		}
	}
	
	private Runnable downloadTask = new DownloadRunnable(this);
	
	public long download(String urlString, File file) throws Exception {  
	    URL url;
	    long count = 0;
	    long total = 0;  
	    FileOutputStream fos = null;  
	    InputStream is = null;  
	    HttpURLConnection conn = null; 
	    try {  
	        url = new URL(urlString);  
	        conn = (HttpURLConnection) url.openConnection();  
	        conn.setRequestProperty("User-Agent", "PacificHttpClient");  
	        conn.setConnectTimeout(10 * 1000);  
	        conn.setReadTimeout(20 * 1000);  
	        // Content length taken from the response, used below as the divisor for the
	        // percentage.
	        count = conn.getContentLength();
	        if (conn.getResponseCode() == 404) {  
	            throw new Exception("fail!");  
	        }  
	        is = conn.getInputStream();  
	        fos = new FileOutputStream(file, false);  
	        byte[] buffer = new byte[1024];  
	        int len;  
	        int per = 0;
	        while ((len = is.read(buffer)) > 0) {  
	            
	            fos.write(buffer, 0, len);  
	            total += len;
	            // Percentage received so far; for example, 150 of 1000 bytes gives 15.
	            int cur=(int) (total * 100 / count);
	            // Reports in 10-point steps. The first chunk always reports 10, and after that per
	            // grows by 10 only when cur is at least 10 above it. With 1000 bytes, reads
	            // reaching 150, 200 and 450 bytes report 10, 20 and 30, so per can lag behind cur
	            // after a large jump.
	            if (per == 0 || ((cur - 10) >= per)) {  
	                per += 10;  
	                progress = per;
	                Message msg = progressHandler.obtainMessage();
	                msg.what = 1;
	                msg.arg1 = per;
	                progressHandler.sendMessage(msg);
	                // The callback runs on the download thread, not the main thread.
	                if (listener != null) {
	                	listener.onResult(progress);
	                }
	            }  
	        }  
	        // Posted after the last progress message, so DownloadHandler handles any 100 percent
	        // update before it cancels and installs.
	        progressHandler.sendEmptyMessage(0);
	        completed = true;
	    } finally {  
	        // Cleanup runs on both success and failure. An exception still propagates to
	        // DownloadRunnable, which posts message 2.
	        if (conn != null) {  
	            conn.disconnect();  
	        }  
	        if (is != null) {  
	            is.close();  
	        }  
	        if (fos != null) {  
	            fos.close();  
	        }  
	    }  
	    return total;  
	}

}
