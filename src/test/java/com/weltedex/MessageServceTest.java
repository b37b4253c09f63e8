/*
 * Robolectric tests of MessageServce, the push-message service. Each test hands it a RemoteMessage
 * or calls one of its show methods, then inspects what the shadow NotificationManager holds. One
 * test also reaches the clearing call on AppsAdpter, which empties the posted notifications.
 */
package com.weltedex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageServceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager nm;
    private MessageServce service;

    @Before
    public void setUp() {
        nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        service = Robolectric.buildService(MessageServce.class).create().get();
    }

    /**
     * Builds a RemoteMessage straight from a bundle that holds the title and body under
     * notification keys, plus the one extra key the test also sets.
     */
    private static RemoteMessage message(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushPostsNotificationOneThatClearNotificationCancels() {
        // The message is posted under id 1 on channel "100", named "Notification", with the
        // custom_notification layout as its expanded view.
        service.onMessageReceived(message("Hello", "World"));
        assertEquals(R.layout.custom_notification, nm.getNotification(1).bigContentView.getLayoutId());
        assertEquals("100", nm.getNotification(1).getChannelId());
        assertEquals("Notification",
                app.getSystemService(NotificationManager.class).getNotificationChannel("100").getName().toString());
        // The new token is logged under tag "token".
        service.onNewToken("token-42");
        assertTrue(ShadowLog.getLogsForTag("token").get(0).msg.contains("token-42"));

        // An adapter with an empty list is enough to reach clearNotification, which leaves no
        // notification posted.
        new AppsAdpter(app, new ArrayList<>()).clearNotification();
        assertEquals(0, nm.size());
    }

    @Test
    public void showNotificationPostsTheMessageOpeningMainActivity() {
        // showNotification posts id 1 with the message's title and text, and tapping it opens
        // MainActivity.
        service.showNotification(message("Sale", "50% off"));

        Notification shown = nm.getNotification(1);
        assertEquals("Sale", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("50% off", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void showCustomNotificationPostsTestOnChannel100() {
        // Read as the first posted notification rather than by id; its collapsed view uses
        // custom_notification and its title is "Test".
        service.showCustomNotification();

        Notification shown = nm.getAllNotifications().get(0);
        assertEquals("Test", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("100", shown.getChannelId());
        assertEquals(R.layout.custom_notification, shown.contentView.getLayoutId());
    }
}
