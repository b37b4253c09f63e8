/*
 * End-to-end Robolectric test of NotificationService. It checks the manifest entry, then posts one
 * notification from the selected app and one from another app to the service. It then reads the
 * active notifications, the rows saved in DatabaseHelper, and the row MainActivity shows for them.
 */
package com.weltedex;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * Wraps a notification with the given title and text in a StatusBarNotification with id 7, no
     * tag and the given post time; the packages differ, so the two keys differ too.
     */
    private static StatusBarNotification posted(String pkg, String title, String text, long when) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chan")
                .setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, 7, null, 0, 0, 0, notification, Process.myUserHandle(), when);
    }

    private static List<String> activeKeys(NotificationListenerService service) {
        List<String> keys = new ArrayList<>();
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            keys.add(sbn.getKey());
        }
        return keys;
    }

    @Test
    public void pickedAppsNotificationIsKeptAndTakenOffTheStatusBar() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivityTest.install(app, MainActivityTest.CHAT, "Chat", 0, true);
        SharedPref.getInstance().init(app);
        // Only Chat is selected, so Mail's notification must pass through untouched.
        SharedPref.getInstance().setArray(new ArrayList<>(Arrays.asList(MainActivityTest.CHAT)));
        // The listener must be declared in the manifest under the listener intent and guarded by
        // the bind permission, or the system would not bind it.
        List<ResolveInfo> listeners = app.getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        assertEquals(NotificationService.class.getName(), listeners.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, listeners.get(0).serviceInfo.permission);
        NotificationListenerService service = Robolectric.buildService(NotificationService.class).create().get();
        StatusBarNotification picked = posted(MainActivityTest.CHAT, "Lunch?", "At noon", 5000L);
        StatusBarNotification other = posted(MainActivityTest.MAIL, "Invoice", "Due", 6000L);
        // Both are made active first, so the cancel for Chat has something to remove.
        shadowOf(service).addActiveNotification(picked);
        shadowOf(service).addActiveNotification(other);

        service.onNotificationPosted(picked);
        service.onNotificationPosted(other);

        // Only Mail's notification is still active.
        assertEquals(Arrays.asList(other.getKey()), activeKeys(service));
        ArrayList<Notifiylist> kept = new DatabaseHelper(app).listNotifications();
        assertEquals(1, kept.size());
        // getInfo holds the package name and getPosttime the StatusBarNotification's post time,
        // here 5000.
        assertEquals(MainActivityTest.CHAT, kept.get(0).getInfo());
        assertEquals(5000L, kept.get(0).getPosttime());

        // launch shows the kept row with Chat's label, since Chat was installed above.
        MainActivity main = MainActivityTest.launch();
        assertEquals("Chat", MainActivityTest.text(MainActivityTest.row(main, 0), R.id.title));
        assertEquals("Lunch?", MainActivityTest.text(MainActivityTest.row(main, 0), R.id.description));
        assertEquals("At noon", MainActivityTest.text(MainActivityTest.row(main, 0), R.id.des));
    }
}
