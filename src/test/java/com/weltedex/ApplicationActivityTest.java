/*
 * Robolectric tests of the app picker screen. A fixed set of fake packages is installed, the
 * activity is built, and its main looper is idled until the progress bar hides; the tests then
 * read the RecyclerView rows and their switches. The list is expected to be sorted by label, with
 * system apps shown only when they have a launcher entry and user apps shown either way.
 * Selections are read from the SharedPref singleton, which keeps its state across the activities
 * reopened within one test.
 */
package com.weltedex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationActivityTest {
    /**
     * Every package the picker shows, in sorted row order; Chat sits at index 1, the position the
     * tests click.
     */
    private static final List<String> ALL = Arrays.asList("com.zzz.aardvark", MainActivityTest.CHAT,
            "com.example.clock", MainActivityTest.MAIL, "com.example.maps", "com.weltedex");

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Clock and Maps are system apps with a launcher entry; Hidden is a system app without one
        // and is the only install missing from the expected list.
        MainActivityTest.install(context, "com.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM, true);
        MainActivityTest.install(context, "com.example.hidden", "Hidden", ApplicationInfo.FLAG_SYSTEM, false);
        MainActivityTest.install(context, "com.example.maps", "Maps",
                ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, true);
        MainActivityTest.install(context, MainActivityTest.MAIL, "Mail", 0, false);
        MainActivityTest.install(context, MainActivityTest.CHAT, "Chat", 0, false);
        MainActivityTest.install(context, "com.zzz.aardvark", "Aardvark", 0, false);
    }

    private ApplicationActivity open() throws InterruptedException {
        return loaded(Robolectric.buildActivity(ApplicationActivity.class).setup().get());
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, and idles the main looper each
     * round so results posted from background loading can run; if the bar is still visible after
     * that, the assertion fails the test.
     */
    private static ApplicationActivity loaded(ApplicationActivity activity) throws InterruptedException {
        for (int i = 0; i < 500 && activity.findViewById(R.id.progressBar).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(activity.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        return activity;
    }

    /**
     * The row must already be laid out, since findViewHolderForAdapterPosition gives null for a
     * position with no bound holder.
     */
    private static Switch rowSwitch(ApplicationActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switchBox);
    }

    private static ArrayList<String> saved() {
        return SharedPref.getInstance().getArray();
    }

    @Test
    public void listsLaunchableSystemAppsAndUserAppsByLabel() throws InterruptedException {
        // Threads alive before create, so that only threads started by onCreate are joined below.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        ActivityController<ApplicationActivity> controller = Robolectric.buildActivity(ApplicationActivity.class).create();
        RecyclerView list = controller.get().findViewById(R.id.recycler);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(5000);
            }
        }
        // onCreate's unnamed worker is done and its result waits on the main looper; the adapter's
        // list is not filled from the worker's thread.
        assertEquals(0, list.getAdapter().getItemCount());
        // Only after start, resume and visible does the posted result reach the adapter; loaded
        // then waits for the progress bar to go.
        loaded(controller.start().resume().visible().get());

        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            labels.add(MainActivityTest.text(list.findViewHolderForAdapterPosition(i).itemView, R.id.list_app_name));
        }
        // Six rows: Hidden is left out, Mail and Chat appear though neither is launchable, and the
        // app's own entry sorts last by its label.
        assertEquals(Arrays.asList("Aardvark", "Chat", "Clock", "Mail", "Maps", "Notification Muter"), labels);
    }

    @Test
    public void switchesSaveTheSelectionAndShowItOnReopen() throws InterruptedException {
        ApplicationActivity activity = open();
        Switch master = activity.findViewById(R.id.switchBox);
        assertFalse(master.isChecked());

        // Row 1 is Chat, so the saved list becomes exactly that one package.
        rowSwitch(activity, 1).performClick();
        assertEquals(Arrays.asList(MainActivityTest.CHAT), saved());

        activity = open();
        assertTrue(rowSwitch(activity, 1).isChecked());
        assertFalse(rowSwitch(activity, 0).isChecked());
        ((Switch) activity.findViewById(R.id.switchBox)).performClick();
        // The idle lets the master switch's posted work finish before the saved list and row 0 are
        // read.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(saved().containsAll(ALL));
        assertTrue(rowSwitch(activity, 0).isChecked());

        activity = open();
        master = activity.findViewById(R.id.switchBox);
        assertTrue(master.isChecked());
        // With everything selected, turning Chat off removes only that package.
        rowSwitch(activity, 1).performClick();
        assertFalse(saved().contains(MainActivityTest.CHAT));

        // The master switch is still on, so this click clears the whole selection.
        master.performClick();
        assertTrue(saved().isEmpty());
    }
}
