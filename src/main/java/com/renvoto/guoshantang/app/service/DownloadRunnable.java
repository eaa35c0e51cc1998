/*
 * Runs one transfer off the main thread. It creates the APK directory if needed, then downloads
 * downloadUrl to savePath. On any exception it posts message 2, so DownloadHandler removes the
 * progress notification.
 */
package com.renvoto.guoshantang.app.service;

import com.renvoto.guoshantang.app.AppConstants;

import java.io.File;

class DownloadRunnable implements Runnable{
  public void run() {
  	File path = new File(AppConstants.apkDir);
  	if(!path.exists()){
  		path.mkdirs();
  	}
  	File file = new File(service.savePath);
  	try {
  		service.download(service.downloadUrl , file);
  	} catch (Exception e) {
  		e.printStackTrace();
  		// 下载失败，取消进行中的下载通知
  		service.progressHandler.sendEmptyMessage(2);
  	}
  }
  
  DownloadRunnable(DownloadService downloadService){
  	this.service = downloadService;
  }
  
  private final DownloadService service;
}
