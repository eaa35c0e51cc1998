/*
 * Limits video play-progress reports before broadcasting them to the data service. A record is
 * broadcast when it is the first one, when its video differs from the last broadcast one, when the
 * video is complete, or when it has moved on far enough. broadcast then keeps it as the new
 * reference.
 */
package com.renvoto.guoshantang.app.task;

import android.content.Context;
import android.content.Intent;

import com.renvoto.guoshantang.app.bean.PlayRecord;
import com.renvoto.guoshantang.app.service.DataService;

/**
 * 视频播放记录广播器
 */
public class PlayRecordBroadcaster {
	private Context context;
	private PlayRecord lastRecord;
	
	public PlayRecordBroadcaster(Context ctx){
		context = ctx;
	}
	
	public void onPlayProgress(boolean complete, PlayRecord playRecord){
		if(playRecord != null){
			if(lastRecord == null){
				broadcast(playRecord);
			}else{
				if(playRecord.getCourseVideoId().equals(lastRecord.getCourseVideoId())){
					if(complete){
						broadcast(playRecord);
					}else{
						int lastPlayTime = lastRecord.getPlayTime();
						int playTime = playRecord.getPlayTime();
						// 同一视频每前进超过30秒才广播一次
						if(playTime - lastPlayTime > 30000){
							broadcast(playRecord);
						}
					}
				}else{
					broadcast(playRecord);
				}
			}
		}
	}
	
	/**
	 * 广播
	 */
	private void broadcast(PlayRecord playRecord){
		lastRecord = playRecord;
		
		// Only receivers holding DataService.PERMISSION_BROAD get this broadcast, and "type" 1
		// marks the "obj" extra as a play record.
		Intent broadIntent = new Intent("com.renvoto.wenzun.app.DataService.ACTION_BROAD");
		broadIntent.addCategory("com.renvoto.wenzun.app.DataService.CATEGORY_BROAD");
		broadIntent.putExtra("type", 1);
		broadIntent.putExtra("obj", playRecord);
		context.sendBroadcast(broadIntent, DataService.PERMISSION_BROAD);
	}
}
