/*
 * Posts a status-bar notification with the given ticker, icon, title, text and tap action. It uses
 * the builder API on Jelly Bean and later and the older constructor before that.
 */
package com.renvoto.guoshantang.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class NotificationHelper {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showNotification(Context context, String ticker, int smallIconRes, String title, String message,
                                        int notificationId, PendingIntent pendingIntent) {

        int sdkInt = Build.VERSION.SDK_INT;

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification;
        // Greater than ICE_CREAM_SANDWICH_MR1 means API level 16 or higher, which
        // Notification.Builder.build needs; the TargetApi annotation covers this branch.
        if (sdkInt > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // DEFAULT_SOUND plays the default sound, auto-cancel removes the notification when it
            // is tapped, and the shown time is the moment of posting.
            Notification.Builder builder = new Notification.Builder(context)
                    .setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
                    .setTicker(ticker)
                    .setSmallIcon(smallIconRes).setContentTitle(title)
                    .setContentText(message).setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent);

            notification = builder.build();
        } else {
            notification = new Notification(smallIconRes, ticker,
                    System.currentTimeMillis());
            notification.setLatestEventInfo(context, title, message, pendingIntent);
        }

        // Posting again with the same notificationId replaces the earlier notification instead of
        // adding a second one.
        notificationManager.notify(notificationId, notification);
    }
}
