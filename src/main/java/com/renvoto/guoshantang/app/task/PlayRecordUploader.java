package com.renvoto.guoshantang.app.task;

import android.app.Service;

import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.PlayRecord;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlayRecordUploader {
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
	 * Zero core threads, at most four, and a SynchronousQueue mean nothing waits in line. A fifth
	 * upload while four are running is rejected, and upload throws. Idle threads end at once.
	 */
	private void ensureExecutor() {
		if(executor == null){
			executor = new ThreadPoolExecutor(0, 4, 0l, TimeUnit.NANOSECONDS, new SynchronousQueue<Runnable>());
		}
	}

	/**
	 * Interrupts running uploads. A later upload builds a new pool.
	 */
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
			
			// Errors are caught, so a bad record, such as a null one, only prints a trace.
			try{
				HttpRequestParam params = new HttpRequestParam();
				params.add("userUuid", record.getUserId());
				params.add("videoId", record.getCourseVideoId());
				params.add("playTime", String.valueOf(record.getPlayTime()));
				params.add("methodname", "wzAppInterface/uploadPlayRecord");
				
				ApiRequest.requestWithCallback(service, DeviceInfo.serverUrl, params, null, new UploadCallback(this));
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
	}
}
