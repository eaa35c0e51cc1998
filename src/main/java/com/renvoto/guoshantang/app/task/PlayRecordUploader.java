/*
 * Uploads video play records to the server on a small thread pool owned by a service. upload
 * creates the pool on first use and queues one UploadTask per record. Each task sends the user id,
 * video id and play time in one request, and UploadCallback reads the reply. shutdown interrupts
 * running uploads, drops queued ones and clears the pool, so a later upload builds a new one.
 */
package com.renvoto.guoshantang.app.task;

import android.app.Service;

import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.PlayRecord;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlayRecordUploader {
	/**
	 * Null until the first upload, and null again after shutdown.
	 */
	private ThreadPoolExecutor executor = null;
	private Service service;

	public PlayRecordUploader(Service serv){
		service = serv;
	}
	
	public void upload(PlayRecord record){
		ensureExecutor();
		executor.execute(new UploadTask(record));
	}

	/**
	 * At most four uploads run at once; a fifth waits in line until a thread is free. Idle threads
	 * end after a second.
	 */
	private void ensureExecutor() {
		if(executor == null){
			executor = new ThreadPoolExecutor(4, 4, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			executor.allowCoreThreadTimeOut(true);
		}
	}

	public void shutdown(){
		if(executor != null){
			executor.shutdownNow();
			executor = null;
		}
	}
	
	class UploadTask implements Runnable{
		private PlayRecord record;

		public UploadTask(PlayRecord rec){
			record = rec;
		}
		
		@Override
		public void run() {
			
			// If building or sending fails, the stack trace is printed and that record is not sent
			// again.
			try{
				HttpRequestParam params = new HttpRequestParam();
				params.add("userUuid", record.getUserId());
				params.add("videoId", record.getCourseVideoId());
				params.add("playTime", String.valueOf(record.getPlayTime()));
				params.add("methodname", "wzAppInterface/uploadPlayRecord");
				
				ApiRequest.request(service, DeviceInfo.serverUrl, params, null, new UploadCallback(this));
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
	}
}
