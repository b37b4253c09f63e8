package com.weltedex;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.Objects;

/**
 * Notification listener: a notification posted by an app in the saved selection is kept in
 * Notification.db and taken off the status bar. Other apps' notifications are left alone.
 */
public class NotificationService extends NotificationListenerService {
    private DatabaseHelper mDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        mDatabase = new DatabaseHelper(this);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        SharedPref.getInstance().init(this);
        if (!SharedPref.getInstance().getArray().contains(sbn.getPackageName())) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        mDatabase.insertNotificationData(sbn.getPackageName(),
                Objects.toString(extras.getCharSequence(Notification.EXTRA_TITLE), null),
                Objects.toString(extras.getCharSequence(Notification.EXTRA_TEXT), null), sbn.getPostTime());
        cancelNotification(sbn.getKey());
    }
}
