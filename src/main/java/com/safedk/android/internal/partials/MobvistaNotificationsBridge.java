/*
 * Gates NotificationManager.notify and cancel for "com.mobvista" behind
 * NotificationsBridge.isNotificationsEnabled. When the check fails the call is dropped with no
 * exception or return value, so the caller cannot tell it was blocked.
 */
package com.safedk.android.internal.partials;

import android.app.Notification;
import android.app.NotificationManager;

import com.safedk.android.utils.Logger;

/*
 * Entry point to control access to all of the SDK specific Notification related APIs
 */
public class MobvistaNotificationsBridge {

	public static void notificationManagerNotify(NotificationManager notificationManager, int id, Notification notification)
	{
		Logger.d("MobvistaNotifications|SafeDK: Partial-Notifications> Lcom/safedk/android/internal/partials/MobvistaNotificationsBridge;->notificationManagerNotify(Landroid/app/NotificationManager;ILandroid/app/Notification;)V");
        if(NotificationsBridge.isNotificationsEnabled("com.mobvista")) {
            notificationManager.notify(id, notification);
        }

	}
	/**
	 * Cancel is gated too, so while notifications are disabled a notification already shown under
	 * this id stays visible.
	 */
	public static void notificationManagerCancel(NotificationManager notificationManager, int id)
	{
		Logger.d("MobvistaNotifications|SafeDK: Partial-Notifications> Lcom/safedk/android/internal/partials/MobvistaNotificationsBridge;->notificationManagerCancel(Landroid/app/NotificationManager;I)V");
        if(NotificationsBridge.isNotificationsEnabled("com.mobvista")) {
            notificationManager.cancel(id);
        }

	}
}
