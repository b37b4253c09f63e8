/*
 * Shows the stored notification records in a list and lets the user select and delete them. When
 * created, it may open the overlay and notification-listener settings screens, then loads rows
 * from DatabaseHelper into a NotificationAdpter and wires up swipe-to-refresh, a select-all box
 * and a delete icon. Selection state lives on each Notifiylist item. The adapter calls back into
 * onRowClicked, which counts the checked items to switch the toolbar, selection bar and row check
 * boxes between browse mode and selection mode. The notifications field and the adapter's list are
 * the same object until refreshData replaces both, so a handler reading one sees edits made
 * through the other.
 */
package com.weltedex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NotificationAdpter.Callback {
    RecyclerView recyclerview;
    private DatabaseHelper mDatabase;
    Boolean iscontextualenable = false;
    ArrayList<Notifiylist> notifications = new ArrayList<>();
    ArrayList<String> selectedId = new ArrayList<>();
    NotificationAdpter notificationAdpter;
    ImageView deletimg;
    CheckBox checkBox;
    AdView adView;
    CheckBox allCheck;
    private static final int ON_DO_NOT_DISTURB_CALLBACK_CODE = 111;
    SwipeRefreshLayout refreshView;
    LinearLayout selectionBar, adsContainer;
    ImageView imageView;
    Button selectAppsButton;
    Toolbar toolbar;
    ArrayList<Notifiylist> nlist = new ArrayList<>();
    ArrayList<String> notiapp = new ArrayList<>();
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The returned boolean is ignored and the rest of onCreate still runs, so while overlay
        // drawing is not granted, every launch opens that settings screen on top of the list being
        // built.
        overlayPermission();
        sharedPreferences = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
        // The flag defaults to true when the key is missing, so the listener settings open only
        // until notification() has stored false.
        boolean isfirstlaunch = sharedPreferences.getBoolean("firstlauch", true);
        if (isfirstlaunch == true) {
            notification();
        }

        selectAppsButton = findViewById(R.id.btnn);
        toolbar = findViewById(R.id.tool);
        selectionBar = findViewById(R.id.lv_);
        deletimg = findViewById(R.id.deletimg);
        refreshView = findViewById(R.id.refreshView);
        setSupportActionBar(toolbar);
        // setSupportActionBar must come first, because getSupportActionBar returns the
        // toolbar-backed bar only after it has been set.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        adView = findViewById(R.id.AdView);
        allCheck = findViewById(R.id.allCheck);
        adsContainer = findViewById(R.id.adsContainer);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_baseline_menu_24));
        selectAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial is requested before the app picker opens, and the intent starts
                // whether or not an ad is shown.
                new AddsClass(MainActivity.this).showInterstitial();
                Intent intent = new Intent(MainActivity.this, ApplicationActivity.class);
                startActivity(intent);


            }
        });
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshData reads the database and rebuilds the adapter before returning, so the
                // spinner can be stopped on the very next line.
                refreshData();

                refreshView.setRefreshing(false);

            }
        });

        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mDatabase = new DatabaseHelper(this);
        // notificationAdpter is assigned only when at least one row exists. With zero rows, the
        // list is hidden and a toast is shown instead.
        notifications = mDatabase.listNotifications();
        if (notifications.size() > 0) {
            recyclerview.setVisibility(View.VISIBLE);
            notificationAdpter = new NotificationAdpter(this, notifications);
            recyclerview.setAdapter(notificationAdpter);
        } else {
            recyclerview.setVisibility(View.GONE);
            Toast.makeText(this, "There is no data", Toast.LENGTH_LONG).show();
        }
        allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // CompoundButton notifies listeners only when the state actually changes, so
                    // setting the same value here does not call this listener again.
                    allCheck.setChecked(true);
                    // Only the model flags change here. notifyDataSetChanged below rebinds the
                    // rows so their check boxes show the new flags.
                    ArrayList<Notifiylist> itemData = notificationAdpter.getNotificationList();
                    for (int i = 0; i < itemData.size(); i++) {
                        Notifiylist data = itemData.get(i);
                        data.setChecked(true);
                    }

                } else {
                    allCheck.setChecked(false);
                    ArrayList<Notifiylist> itemData = notificationAdpter.getNotificationList();
                    for (int i = 0; i < itemData.size(); i++) {
                        Notifiylist data = itemData.get(i);
                        data.setChecked(false);
                    }


                }

                notificationAdpter.notifyDataSetChanged();

            }
        });

        deletimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the same list object as notifications, so the removals below also shrink
                // the field that onRowClicked and onBackPressed read.
                ArrayList<Notifiylist> itemData = notificationAdpter.getNotificationList();
                // Walking from the end means remove(i) shifts only items already visited. For
                // example, with three items and indexes 0 and 1 checked, i=2 is kept, i=1 is
                // removed, and i=0 still points at the original first item, which is removed next.
                int size = itemData.size();
                for (int i = size - 1; i >= 0; i--) { // delete each checked entry from the database and the list
                    if (itemData.get(i).getChecked() == true) {
                        Notifiylist data = itemData.get(i);
                        // Ids are held as strings made from an int in the Notifiylist constructor,
                        // so parseInt recovers the database row id.
                        mDatabase.deletedata(Integer.parseInt(data.getId()));
                        itemData.remove(i);

                    } else {
                        Notifiylist data = itemData.get(i);
                        data.setChecked(false);
                    }
                }
                // setInfo(true) puts the adapter back in browse mode, where check boxes are hidden
                // and a tap opens the posting app.
                notificationAdpter.setInfo(true);
                notificationAdpter.setList(itemData);
                notificationAdpter.notifyDataSetChanged();
                Toast.makeText(MainActivity.this, "DELETED SUCCESSFULLY", Toast.LENGTH_SHORT).show();
                AddsClass addsClass = new AddsClass(MainActivity.this);
                addsClass.showInterstitial();

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.share:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The chooser lets the user pick the sending app. Any exception while starting
                    // it is swallowed, and the item still counts as handled.
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Notification muter");
                    String shareMessage = "\nHi, Download this cool & fast performance NotificationMuter App.\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n" + "\n";
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                }
                return true;

            case R.id.menu_item:
                // Unlike the button in onCreate, this path opens the app picker without an
                // interstitial.
                Intent intent = new Intent(this, ApplicationActivity.class);
                startActivity(intent);
                return true;

            case R.id.contact: {
                // Uri.fromParts builds a mailto URI, so ACTION_SENDTO matches only apps that
                // handle mail.
                Intent contactIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@app.example", null));
                contactIntent.putExtra(Intent.EXTRA_SUBJECT, "This is my subject text");

                startActivity(Intent.createChooser(contactIntent, null));
                return true;
            }
            case R.id.Rate_us:
                // The store app's market scheme is tried first. If no activity handles it,
                // ActivityNotFoundException falls back to the web listing for the same package.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

                return true;
            default:

                // Any item without its own case opens this document in a viewer and then also
                // passes the item to the superclass, whose result is returned.
                Uri uri = Uri.parse("https://docs.google.com/document/d/DOCUMENT_ID/edit");
                Intent documentIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(documentIntent);
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // menu_item2 is hidden each time the system prepares this options menu, and returning true
        // keeps the menu shown.
        menu.findItem(R.id.menu_item2).setVisible(false);
        return true;
    }


    /**
     * Returns true only if overlay drawing is already allowed. Otherwise it opens the overlay
     * permission settings and returns false at once, without waiting for the user's choice.
     */
    private boolean overlayPermission() {
        if ((!Settings.canDrawOverlays(this))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivity(overlayIntent);
            }
            return false;
        } else {
            return true;
        }

    }

    public void notification() {
        // The flag is stored as false before the listener settings open, so the screen is offered
        // only once even if the user leaves without granting access. apply writes the change in
        // the background.
        final Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        sharedPreferences = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("firstlauch", false);
        editor.apply();
        startActivity(intent);
    }


    /**
     * id is a row id and status is its new checked state. After updating that row, every row is
     * counted. One or more checked rows keeps selection mode on; zero turns it off.
     */
    @Override
    public void onRowClicked(String id, boolean status) {
        ArrayList<Notifiylist> itemData = notificationAdpter.getNotificationList();
        int checkedListCount = 0;


        // One pass both updates the tapped row and counts every checked row, so the count already
        // includes the change just made.
        for (Notifiylist data : itemData) {

            if (status) {
                if (data.getId().equals(id)) {
                    data.setChecked(true);
                }
            } else {
                if (data.getId().equals(id)) {
                    data.setChecked(false);
                }
            }

            if (data.getChecked() == true) {
                checkedListCount++;
            }
        }
        if (checkedListCount > 0) {
            // Clearing before inflating keeps items from being duplicated. The freshly inflated
            // menu includes menu_item2 again, which the else branch removes.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu);
            selectionBar.setVisibility(View.VISIBLE);
            deletimg.setVisibility(View.VISIBLE);
            // setInfo(false) shows the row check boxes and makes a tap toggle selection instead of
            // launching the app.
            notificationAdpter.setInfo(false);

        } else {
            // With no row checked, menu_item2 is removed and the adapter returns to browse mode.
            toolbar.getMenu().removeItem(R.id.menu_item2);
            notificationAdpter.setInfo(true);
        }
        // notifications is the list the adapter was built with. The delete handler removes entries
        // from that same list object.
        notificationAdpter.setList(notifications);
        notificationAdpter.notifyDataSetChanged();


    }

    /*
      handling back button press event
     */
    @Override
    public void onBackPressed() {
        try {
            // If any row is checked, back only clears the selection and leaves selection mode. The
            // activity is left only when nothing was checked. notifications is the adapter's list,
            // and it is there even when no adapter was made for an empty database.
            ArrayList<Notifiylist> itemData = notifications;
            int checkedListCount = 0;
            for (Notifiylist data : itemData) {
                if (data.getChecked() == true) {
                    checkedListCount++;
                }
                // Every item is reset while it is counted, so after the loop no row is checked,
                // whichever branch runs next.
                data.setChecked(false);
                data.setShowCheckbox(false);
            }
            if (checkedListCount > 0) {
                notificationAdpter.setInfo(true);
                notificationAdpter.setList(notifications);
                notificationAdpter.notifyDataSetChanged();
                toolbar.getMenu().removeItem(R.id.menu_item2);
                selectionBar.setVisibility(View.GONE);
                deletimg.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
                finish();
            }

        } catch (Exception e) {
            // Any exception here is only printed, so that back press neither clears a selection
            // nor leaves the screen.
            e.printStackTrace();
        }
    }

    /**
     * Each call makes a new DatabaseHelper and adapter and replaces notifications, so earlier
     * selection flags are dropped. The select-all and delete handlers fetch notificationAdpter
     * when clicked, so they use the new adapter. With zero rows, the previous adapter stays in the
     * field while the list is hidden.
     */
    public void refreshData() {
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mDatabase = new DatabaseHelper(this);
        notifications = mDatabase.listNotifications();
        if (notifications.size() > 0) {
            recyclerview.setVisibility(View.VISIBLE);
            notificationAdpter = new NotificationAdpter(this, notifications);
            recyclerview.setAdapter(notificationAdpter);
        } else {
            recyclerview.setVisibility(View.GONE);
            Toast.makeText(this, "There is no data", Toast.LENGTH_LONG).show();
        }
    }

}
