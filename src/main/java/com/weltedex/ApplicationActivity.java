/*
 * Lists apps with one switch per row, plus a master switch that checks or clears every row, and
 * saves the chosen package names through SharedPref. onCreate restores the saved names into
 * listApp, builds the views and an adapter over an empty list, shows the progress bar and starts a
 * worker thread. The worker asks PackageManager for launchable system or updated-system apps and
 * for all non-system apps, builds and sorts AppList entries, and marks those whose package is in
 * listApp. On the main thread it then swaps in the list, sets the master switch and refreshes the
 * adapter.
 */
package com.weltedex;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApplicationActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * The rows the adapter shows. The worker replaces this list on the main thread, and the master
     * switch listener walks it.
     */
    ArrayList<AppList> list = new ArrayList<>();
    /**
     * Checked package names, loaded in onCreate and changed by the master switch. The adapter's
     * row switches write SharedPref directly and do not touch this list.
     */
    ArrayList<String> listApp = new ArrayList<>();
    AppsAdpter adapter;
    Switch switchBox;
    ProgressBar progressBar;
    String packagename;
    Drawable icon;
    String appName;
    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);
        adView = findViewById(R.id.AdView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // SharedPref must be initialised before getArray. The saved packages are copied into
        // listApp before the worker thread starts, because the thread reads listApp to mark rows.
        SharedPref.getInstance().init(this);
        listApp.addAll(SharedPref.getInstance().getArray());
        initView();
        initRecyclerView();
        initSwitchbox();
        progressBar.setVisibility(View.VISIBLE);
        new Thread(runnable).start();

    }

    private void initSwitchbox() {
        // Turning the switch on marks every row checked and adds each package not already present.
        // Turning it off marks every row unchecked and removes each listed package. The whole of
        // listApp is then saved and every row redrawn.
        switchBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                for (int i = 0; i < list.size(); i++) {
                    AppList app = list.get(i);
                    app.setIschecked(true);
                    if (!listApp.contains(app.getPackagename())) {
                        listApp.add(app.getPackagename());
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    AppList app = list.get(i);
                    app.setIschecked(false);
                    if (listApp.contains(app.getPackagename())) {
                        listApp.remove(app.getPackagename());
                    }
                }
            }
            SharedPref.getInstance().setArray(listApp);
            adapter.notifyDataSetChanged();
        });
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Filled here and handed to the adapter on the main thread, so a layout or a switch
            // toggle never reads it while this thread is still adding and sorting.
            ArrayList<AppList> list = new ArrayList<>();
            // Labels and icons are loaded here, off the main thread. Views are touched only inside
            // runOnUiThread below.
            PackageManager packageManager = getPackageManager();
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_GIDS);
            for (ApplicationInfo packageInfo : packages) {
                // First pass: keeps only packages that have a launcher entry, and among those the
                // ones flagged as updated system apps or as system apps.
                if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                    if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        String name = packageInfo.packageName;
                        String appNamesystem = packageInfo.loadLabel(getPackageManager()).toString();
                        Drawable iconsystem = packageInfo.loadIcon(getPackageManager());
                        list.add(new AppList(name, appNamesystem, iconsystem));
                        // Each sort by display name reorders everything added so far. Entries from
                        // the FLAG_SYSTEM branch below stay where they were added until the next
                        // sort call.
                        Collections.sort(list,new Comparator<AppList>(){
                            public int compare(AppList obj1, AppList obj2) {
                                // ## Ascending order
                                return obj1.getName().compareTo(obj2.getName());
                            }});
                }else
                        if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            String name = packageInfo.packageName;
                            String appNamesystem = packageInfo.loadLabel(getPackageManager()).toString();
                            Drawable iconsystem = packageInfo.loadIcon(getPackageManager());
                            list.add(new AppList(name, appNamesystem, iconsystem));

                        }
                }
            }
            // Second pass: adds every package without FLAG_SYSTEM, whether or not it has a
            // launcher entry.
            List<PackageInfo> installedPackages = getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);

            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo info = installedPackages.get(i);
                if (!isSystemPackage(info)) {
                    packagename = info.applicationInfo.packageName;
                    String appNameuser = info.applicationInfo.loadLabel(getPackageManager()).toString();
                    Drawable iconuser = info.applicationInfo.loadIcon(getPackageManager());
                    list.add(new AppList(packagename, appNameuser, iconuser));
                    Collections.sort(list,new Comparator<AppList>(){
                        public int compare(AppList obj1, AppList obj2) {
                            // ## Ascending order
                            return obj1.getName().compareTo(obj2.getName());
                        }});
                }
            }
            // Marks each row from listApp and counts the matches. For example, 5 rows with all 5
            // names saved give checkedCount 5 and turn the master switch on below, while 4 of 5
            // leave it off.
            int checkedCount = 0;
            for (int j = 0; j < list.size(); j++) {
                AppList app = list.get(j);
                if (listApp.contains(app.getPackagename())) {
                    app.setIschecked(true);
                    checkedCount++;
                } else {
                    app.setIschecked(false);
                }
            }
            // The count is copied to an effectively final local so that the lambda can capture it.
            int finalCount = checkedCount;
            runOnUiThread(() -> {
                // The field is replaced before setChecked because setChecked fires the master
                // switch listener whenever the state changes, and that listener must walk the new
                // list. An empty list gives 0 == 0, so the switch is turned on.
                ApplicationActivity.this.list = list;
                if (finalCount == list.size()) {
                    switchBox.setChecked(true);
                } else {
                    switchBox.setChecked(false);
                }
                notifyRecyclerview(list);
            });
        }
    };

    /**
     * The adapter starts on the still-empty field list and shows nothing until notifyRecyclerview.
     */
    private void initRecyclerView() {
        adapter = new AppsAdpter(this, list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void notifyRecyclerview(ArrayList<AppList> list) {
        // The worker's list replaces the empty one the adapter was created with. setList points
        // the adapter at it before the full refresh.
        progressBar.setVisibility(View.GONE);
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler);
        switchBox = findViewById(R.id.switchBox);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * FLAG_SYSTEM is a single positive bit, so any nonzero result marks a system package.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
    }


    /**
     * On API 23 and above, shows a toast if notification policy access is granted, and otherwise
     * opens the settings screen where the user can grant it. Older versions only get a toast.
     */
    private void checkNotificationPolicyAccess(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                Toast.makeText(this, "Notification policy access granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "You need to grant notification policy access", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, "Device does not support this feature", Toast.LENGTH_SHORT).show();
        }
    }


}
