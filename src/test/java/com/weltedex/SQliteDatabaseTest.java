/*
 * Tests that the second helper, com.SQliteDatabase, works on the same database file and table as
 * DatabaseHelper, both for writes and for upgrades.
 */
package com.weltedex;

import android.content.Context;

import com.SQliteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SQliteDatabaseTest {

    @Test
    public void secondHelperSharesTheFileAndSchemaWithDatabaseHelper() {
        Context app = RuntimeEnvironment.getApplication();
        SQliteDatabase second = new SQliteDatabase(app);
        second.insertNotificationData("com.example.chat", "Hi", "there", 3000L);

        DatabaseHelper helper = new DatabaseHelper(app);
        assertEquals("Hi", helper.listNotifications().get(0).getTitle());

        // Ids come back as strings while deletedata takes an int, hence the parse.
        second.deletedata(Integer.parseInt(helper.listNotifications().get(0).getId()));
        assertEquals(0, helper.listNotifications().size());
    }

    @Test
    public void upgradeRecreatesTheTableInBothHelpers() {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.insertNotificationData("com.example.chat", "Old", "row", 1000L);
        // Called directly on the open database to drop and recreate the table; "New" must be the
        // first row listed afterwards.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        helper.insertNotificationData("com.example.chat", "New", "row", 2000L);
        assertEquals("New", helper.listNotifications().get(0).getTitle());
        // Closed so the second helper opens the file afresh below.
        helper.close();

        SQliteDatabase second = new SQliteDatabase(app, SQliteDatabase.DATABASE_NAME, null, 2);
        second.insertNotificationData("com.example.chat", "Later", "row", 3000L);
        // One row after a single insert means nothing written through DatabaseHelper survives
        // opening the file at version 2.
        assertEquals(1, second.getdata().getCount());
    }
}
