/*
 * Binds AppList entries to rows showing an icon, a name and a switch, and saves each switch flip
 * straight to the SharedPref package array. setList swaps the list reference, after which the
 * owner must notify the adapter. Each flip updates the row's AppList flag, then reads, edits and
 * writes back the whole saved array. clearNotification cancels the notification with id 1.
 */
package com.weltedex;

import android.app.NotificationManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AppsAdpter extends RecyclerView.Adapter<AppsAdpter.ViewHolder> {
    private List<AppList> listStorage;
    Context context;
    public static final int NOTIFICATION_ID = 1;
    final ArrayList<String> arrayList = new ArrayList<>();
    public AppsAdpter(Context context,List<AppList> customizedListView) {
        this.listStorage = customizedListView;
        this.context=context;
        // Initialises SharedPref so the row listeners can read and write it.
        SharedPref.getInstance().init(context);
    }
    /**
     * Only swaps the reference. No row is redrawn until the caller notifies the adapter.
     */
    public void setList(ArrayList<AppList> customizedListView) {
        this.listStorage = customizedListView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.installed_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppList app = listStorage.get(position);
        holder.imageInListView.setImageDrawable(app.getIcon());
        holder.textInListView.setText(app.getName());
        // Detach the listener of a recycled view so setting the state does not toggle its previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(app.isIschecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking appends the package name to the saved array, and unchecking removes its
                // first occurrence. Either way the whole array is written back.
                if (isChecked) {
                    app.setIschecked(true);
                    ArrayList<String> selection = SharedPref.getInstance().getArray();
                    selection.add(app.getPackagename());
                    SharedPref.getInstance().setArray(selection);
                    // The switch already has this state, so setChecked does not fire the listener
                    // again.
                    holder.checkBox.setChecked(true);

                } else {
                    app.setIschecked(false);
                    ArrayList<String> selection = SharedPref.getInstance().getArray();
                    selection.remove(app.getPackagename());
                    SharedPref.getInstance().setArray(selection);
                    holder.checkBox.setChecked(false);

                }

            }
        });

    }
    @Override
    public int getItemCount() {
        return listStorage.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered or replaced.
        return position;
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textInListView;
        ImageView imageInListView;
        Switch checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            this.textInListView = itemView.findViewById(R.id.list_app_name);
            this.imageInListView = itemView.findViewById(R.id.app_icon);
            this.checkBox = itemView.findViewById(R.id.switchBox);
        }
    }

    public void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the notification this app posted with NOTIFICATION_ID.
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
