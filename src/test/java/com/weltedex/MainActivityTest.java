/*
 * Robolectric tests of the main screen, which lists the kept notifications stored in
 * DatabaseHelper. Each test seeds the database and fake installed packages, then builds
 * MainActivity through launch(), which also idles the main looper. It then drives rows, menu
 * items, the back key and the refresh gesture, and checks views, started intents and toasts. The
 * static helpers install, launch, row and text and the two package names are shared with the other
 * test classes in the package.
 */
package com.weltedex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String CHAT = "com.example.chat";
    static final String MAIL = "com.example.mail";
    private Application app;

    @Before
    public void setUp() {
        // Row times are formatted in the default zone, so setting UTC fixes how a post time such
        // as 14 h 5 min after the epoch reads.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
        // Chat gets a launcher entry and Mail does not; rowTapOpensTheAppOrItsStorePage depends on
        // this difference.
        install(app, CHAT, "Chat", 0, true);
        install(app, MAIL, "Mail", 0, false);
    }

    /**
     * Registers a fake package with the given label and ApplicationInfo flags; its icon is a
     * ColorDrawable whose color is the label's hashCode, so a test can tell which app's icon a
     * view shows.
     */
    static void install(Context context, String pkg, String label, int flags, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(label.hashCode()));
        // A launchable package gets a MAIN/LAUNCHER ResolveInfo pointing at pkg.Main, which is
        // what the package manager's launch-intent lookup finds.
        if (launchable) {
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = new ActivityInfo();
            resolve.activityInfo.packageName = pkg;
            resolve.activityInfo.name = pkg + ".Main";
            resolve.activityInfo.applicationInfo = info.applicationInfo;
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), resolve);
        }
    }

    static MainActivity launch() {
        // setup drives create, start, resume and visible; the idle then runs work the activity
        // posted to its main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /**
     * Throws if the position has no laid-out row.
     */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each call opens a new helper over the same database file, so rows written here are the ones
     * the activity reads.
     */
    private DatabaseHelper db() {
        return new DatabaseHelper(app);
    }

    @Test
    public void startListsKeptNotificationsNewestFirst() {
        db().insertNotificationData(CHAT, "Older", "first text", 1000L);
        // 14 × 3,600,000 + 5 × 60,000 ms is 14:05 UTC on the epoch day, expected on screen as
        // "02:05 PM".
        db().insertNotificationData(CHAT, "Newer", "second text", 14 * 3600_000L + 5 * 60_000L);

        MainActivity activity = launch();

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Newest first: the 14:05 row leads and the 1000 ms row follows.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(activity, 0);
        // title shows the app label from the package manager, description the notification title
        // and des its text.
        assertEquals("Chat", text(first, R.id.title));
        assertEquals("Chat".hashCode(),
                ((ColorDrawable) ((ImageView) first.findViewById(R.id.app_icon)).getDrawable()).getColor());
        assertEquals("Newer", text(first, R.id.description));
        assertEquals("second text", text(first, R.id.des));
        assertEquals("02:05 PM", text(first, R.id.time));
        assertEquals("Older", text(row(activity, 1), R.id.description));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recycledRowOfAnUninstalledAppDropsThePreviousAppsLabelAndIcon() {
        db().insertNotificationData(CHAT, "Hi", "there", 2000L);
        // This package is never installed, so there is no label or icon to look up for it.
        db().insertNotificationData("com.example.gone", "Bye", "uninstalled", 1000L);
        RecyclerView list = launch().findViewById(R.id.recyclerview);
        NotificationAdpter adapter = (NotificationAdpter) list.getAdapter();
        // A holder created outside the RecyclerView is bound to row 0 and then to row 1, as
        // happens when a row is recycled.
        NotificationAdpter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);

        adapter.onBindViewHolder(holder, 0);
        Drawable chatIcon = holder.imageInListView.getDrawable();
        adapter.onBindViewHolder(holder, 1);

        // With no label found, the package name is shown instead, and the icon is no longer
        // Chat's.
        assertEquals("com.example.gone", holder.title.getText().toString());
        assertNotSame(chatIcon, holder.imageInListView.getDrawable());
    }

    @Test
    public void emptyDatabaseHidesTheList() {
        MainActivity activity = launch();

        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview).getVisibility());
        assertEquals("There is no data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLaunchOpensListenerSettingsOnceAndOverlayUntilGranted() {
        Activity first = launch();
        // First launch starts the listener settings and then the overlay permission screen, popped
        // here in that order, and stores firstlauch as false.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(first).getNextStartedActivity().getAction());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(first).getNextStartedActivity().getAction());
        assertFalse(app.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).getBoolean("firstlauch", true));

        // Later launches repeat only the overlay request, as long as overlays are not allowed.
        Activity second = launch();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(second).getNextStartedActivity().getAction());
        assertNull(shadowOf(second).getNextStartedActivity());

        ShadowSettings.setCanDrawOverlays(true);
        // Once overlay drawing is allowed, nothing is started.
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void rowTapOpensTheAppOrItsStorePage() {
        db().insertNotificationData(CHAT, "Hi", "there", 2000L);
        db().insertNotificationData(MAIL, "New mail", "inbox", 1000L);
        MainActivity activity = launch();
        // Drops the settings screens started by launch, so the next started activity is the one
        // the row tap opens.
        shadowOf(activity).clearNextStartedActivities();

        row(activity, 0).performClick();
        // Chat has a launcher entry, so the tap starts it; Mail has none, so its tap opens a
        // market details link.
        assertEquals(CHAT, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        row(activity, 1).performClick();
        assertEquals("market://details?id=" + MAIL, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void selectionModeChecksAndDeletesRows() {
        db().insertNotificationData(CHAT, "Keep", "a", 1000L);
        // Drop (2000 ms) is row 0 and Keep (1000 ms) is row 1.
        db().insertNotificationData(CHAT, "Drop", "b", 2000L);
        MainActivity activity = launch();
        CheckBox allCheck = activity.findViewById(R.id.allCheck);

        // A long click starts selection mode with that row already checked and shows the lv_ bar
        // and the delete icon; the idles let posted list updates reach the rows.
        row(activity, 0).performLongClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deletimg).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.check).getVisibility());
        assertTrue(((CheckBox) row(activity, 0).findViewById(R.id.check)).isChecked());

        // allCheck checks every row, and unchecking it clears them all.
        allCheck.setChecked(true);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(((CheckBox) row(activity, 1).findViewById(R.id.check)).isChecked());
        allCheck.setChecked(false);
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(((CheckBox) row(activity, 0).findViewById(R.id.check)).isChecked());

        // In selection mode a plain click toggles the row's check instead of opening the app, so
        // only Drop is marked for deletion.
        row(activity, 0).performClick();
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.deletimg).performClick();
        shadowOf(activity.getMainLooper()).idle();

        assertEquals("DELETED SUCCESSFULLY", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db().listNotifications().size());
        assertEquals("Keep", db().listNotifications().get(0).getTitle());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("Keep", text(row(activity, 0), R.id.description));
    }

    @Test
    public void backClearsTheSelectionFirstThenLeaves() {
        MainActivity empty = launch();
        // With no selection active, back finishes the activity at once.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        db().insertNotificationData(CHAT, "One", "a", 1000L);
        MainActivity activity = launch();
        row(activity, 0).performLongClick();
        shadowOf(activity.getMainLooper()).idle();

        // The first back leaves selection mode and unchecks the rows without finishing; only the
        // second back finishes.
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_).getVisibility());
        assertFalse(((CheckBox) row(activity, 0).findViewById(R.id.check)).isChecked());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullToRefreshShowsRowsAddedSinceStart() throws Exception {
        MainActivity activity = launch();
        // Inserted after launch, so the list starts out empty and hidden.
        db().insertNotificationData(CHAT, "Late", "arrival", 1000L);

        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshView);
        // SwipeRefreshLayout keeps its listener in the private mListener field with no getter, so
        // reflection is used to call onRefresh directly instead of simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerview).getVisibility());
        assertEquals("Late", text(row(activity, 0), R.id.description));
        // After the reload the spinner is turned off.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void optionsMenuItemsStartTheirScreens() {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.tool);
        // menu_item2 is hidden, yet clickMenuItem still dispatches it below.
        assertFalse(toolbar.getMenu().findItem(R.id.menu_item2).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.share).isVisible());
        shadowOf(activity).clearNextStartedActivities();

        // Share wraps a text/plain send intent in a chooser; the text carries this app's store
        // details link.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.weltedex"));

        shadowOf(activity).clickMenuItem(R.id.menu_item);
        assertEquals(ApplicationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Contact also opens a chooser, wrapping an intent with a mailto URI.
        shadowOf(activity).clickMenuItem(R.id.contact);
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, contact.getAction());
        assertEquals("mailto", ((Intent) contact.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());

        shadowOf(activity).clickMenuItem(R.id.Rate_us);
        assertEquals("market://details?id=com.weltedex", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_item2);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://docs.google.com/document/"));
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStoreApp() {
        MainActivity activity = launch();
        String web = "https://play.google.com/store/apps/details?id=com.weltedex";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse(web)), browser);
        // checkActivities makes startActivity throw ActivityNotFoundException for an intent that
        // nothing resolves; only the web URL has a handler, so the market link fails and the web
        // page is opened.
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(activity).clickMenuItem(R.id.Rate_us);

        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void buttonOpensTheAppPicker() {
        MainActivity activity = launch();
        shadowOf(activity).clearNextStartedActivities();

        // The button opens the same picker as menu_item.
        activity.findViewById(R.id.btnn).performClick();

        assertEquals(ApplicationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
