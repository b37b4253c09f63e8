/*
 * Receives push messages through the Firebase messaging service and posts them as system
 * notifications on the channel id "100". When a message arrives, onMessageReceived logs it and
 * posts a notification with fixed collapsed text whose expanded view is the custom_notification
 * layout. showNotification builds one from the message's own title and body, and
 * showCustomNotification builds one with a bundled raw sound. All three create the channel before
 * posting on Android O and later. onNewToken only logs the refreshed registration token.
 */
package com.weltedex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessageServce extends FirebaseMessagingService {

    /**
     * This static field is replaced with a new layout on each message and is read only when
     * building that message's notification.
     */
    private static RemoteViews contentView;
    private String NOTIFICATION_CHANNEL_ID = "100";


    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {


        Log.i("pushdebug",String.valueOf(message));

        contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);

        // The collapsed title and text are fixed strings and no field of the message is read. Only
        // the expanded view uses the custom layout.
        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("collapsed title")
                .setContentText("collapsed text")
                .setCustomBigContentView(contentView)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, a notification posted to a channel that does not exist is
            // not shown, so the channel is created before notify.
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Notification",
                    NotificationManager.IMPORTANCE_MAX));
        }
        // The fixed id 1 makes each new message replace the previous one instead of stacking. The
        // Android O branch of showNotification posts with the same id.
        notificationManager.notify(1, notification);
    }

    public void showNotification(RemoteMessage message) {
        Intent intent = new Intent(this, MainActivity.class);
        // The PendingIntent reopens MainActivity when the notification is tapped. FLAG_IMMUTABLE
        // keeps other apps from changing its intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Notification channels exist from Android O. A channel's sound, vibration and importance
        // are fixed when it is first created. onMessageReceived and showCustomNotification use the
        // same id "100", so whichever method runs first decides those settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Notification",
                    NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("Notifications");
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
            // On this branch the channel's importance decides how the notification appears, and
            // the priority set below matters only on older versions. The message must carry a
            // notification payload, because its title and body are read from getNotification().
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(message.getNotification().getTitle())
                    .setAutoCancel(true).setSound(defaultSound)
                    .setContentText(message.getNotification().getBody())
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true);

            notificationManager.notify(1, builder.build());
        } else {
            // Before Android O, the builder is made without a channel id, and it posts with id 0,
            // so it does not replace the id 1 notifications from the other methods.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(message.getNotification().getTitle())
                    .setContentText(message.getNotification().getBody())
                    .setContentIntent(pendingIntent).setAutoCancel(true);
            notificationManager.notify(0, builder.build());
        }


    }

    @Override
    public void onNewToken(@NonNull String token) {
        Log.d("token", "Refreshed token: " + token);
    }

    public void showCustomNotification() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
        // This resource URI points at raw/quite_impressed in this package. It serves as the
        // builder's sound and, on Android O and later, as the channel's sound.
        Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/raw/quite_impressed");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle("Test")
                .setSound(soundUri)
                .setContent(remoteViews)
                .setContentText("Hello! This is my first push notification");

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The sound is tagged with alarm usage, so its volume follows the alarm stream rather
            // than the notification stream.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            //Here is set your raw sound
            notificationChannel.setSound(soundUri, audioAttributes);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // Casting currentTimeMillis to int keeps its low 32 bits, so each call gets a fresh id and
        // these notifications stack instead of replacing one another. The id may be negative.
        mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
    }


}
