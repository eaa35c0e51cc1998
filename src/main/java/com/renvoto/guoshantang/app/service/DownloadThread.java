/*
 * Thread whose only job is to call startDownload on the binder's service; startDownload resets
 * completed and starts the transfer thread.
 */
package com.renvoto.guoshantang.app.service;

class DownloadThread extends Thread{
	final DownloadService.DownloadBinder binder;
	
	DownloadThread(DownloadService.DownloadBinder binder){
		this.binder = binder;
	}
	
	public void run() {
		binder.getService().startDownload();
	}
}
