/*
 * Opens the launcher activity named by the manifest and prints the toolbar title and button text.
 * It also prints each shown row, or the latest toast when the list is empty, then draws the window
 * into a PNG.
 */
package com.weltedex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: Robolectric launches the manifest's launcher activity through
 * its lifecycle, then the screen is printed and saved as target/main-screen.png.
 * Run with: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest's launcher entry, so the test follows
        // whichever activity that entry names.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the full create-to-visible lifecycle with the launch intent; the idle runs
        // posted work before any views are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();

        Toolbar toolbar = activity.findViewById(R.id.tool);
        System.out.println("Toolbar: " + toolbar.getTitle());
        System.out.println("Button: " + ((Button) activity.findViewById(R.id.btnn)).getText());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        if (list.getVisibility() != View.VISIBLE) {
            System.out.println("List hidden; toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Child views are only the rows laid out on screen, so a long list prints only what fits.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row: " + ((TextView) row.findViewById(R.id.title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.description)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.des)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.time)).getText());
        }

        // Sized to the laid-out decor view; NATIVE graphics mode is what makes this draw real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the quality value is ignored for PNG,
        // which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }
}
