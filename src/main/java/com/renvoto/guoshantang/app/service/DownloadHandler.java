/*
 * Updates the download notification on the thread that built it, driven by messages from
 * DownloadService. A what of 0 cancels the notification and installs the file, 1 carries a
 * percentage in arg1, and 2 only cancels. Every case uses notification id 0, the same id
 * DownloadService shows.
 */
package com.renvoto.guoshantang.app.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.activity.MainActivity;

class DownloadHandler extends Handler {
	final DownloadService service;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			service.notificationManager.cancel(NOTIFICATION_ID);
			service.installFile();
			break;
		case 1:
			int rate = msg.arg1;
			// Below 100 the custom view's label and bar are updated in place. At 100 the ongoing
			// notification is replaced by an auto-cancelling one that opens MainActivity with
			// completed=yes; finished is then set and the service stops itself.
			if (rate < 100) {
				RemoteViews contentView = service.notification.contentView;
				contentView.setTextViewText(R.id.tv_download_state, service.titleText+"("+rate+"%"+")");
				contentView.setProgressBar(R.id.pb_download, 100, rate, false);
			} else {
				// 下载完毕后变换通知形式
				service.notification.flags = Notification.FLAG_AUTO_CANCEL;
				service.notification.contentView = null;
				Intent intent = new Intent(service.context, MainActivity.class);
				intent.putExtra("completed", "yes");
				// 更新参数,注意flags要使用FLAG_UPDATE_CURRENT
				PendingIntent contentIntent = PendingIntent
						.getActivity(service.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				service.notification = new Notification.Builder(service.context)
						.setSmallIcon(R.drawable.ic_notification).setContentTitle("下载完成")
						.setContentText("文件已下载完毕").setContentIntent(contentIntent).setAutoCancel(true).build();
				service.finished = true;
				//关闭Service
				service.stopSelf();
			}
			// Reposts under the same id, so the progress notification is replaced by either the
			// updated view or the completion notice.
			service.notificationManager.notify(NOTIFICATION_ID, service.notification);
			break;
		case 2:
			service.notificationManager.cancel(NOTIFICATION_ID);
			break;
		}
	}

	DownloadHandler(DownloadService downloadService){
		service = downloadService;
	}

	private static final int NOTIFICATION_ID = 0;
}
