/*
 * Binds Notifiylist items to rows that show the posting app's label and icon, the title, text and
 * time, and a check box. One flag, isInfo, switches between browse mode, where a tap opens the
 * posting app or its store page, and selection mode, where check boxes show and a tap toggles
 * selection. Long presses and selection taps go to the hosting Context through
 * Callback.onRowClicked, so the Context passed in must implement Callback. The list is held by
 * reference, so setList and outside edits change what is shown after the next
 * notifyDataSetChanged.
 */
package com.weltedex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class NotificationAdpter extends RecyclerView.Adapter<NotificationAdpter.ViewHolder> {
    private ArrayList<Notifiylist> notificationList;
    Context context;
      /**
       * This field is overwritten on every bind and read only within that bind.
       */
      Drawable icon;
     public NotificationAdpter(Context context,ArrayList<Notifiylist> notificationList){

        this.notificationList = notificationList;
     this.context=context;
     }
      /**
       * true means browse mode, which is how rows start.
       */
      private Boolean isInfo = true;
    public void setInfo(Boolean info) {
        this.isInfo = info;
    }
    /**
     * Only the reference is swapped. The caller must still call notifyDataSetChanged for the rows
     * to redraw.
     */
    public void setList(ArrayList<Notifiylist> listData) {
        this.notificationList = listData;
    }

    public ArrayList<Notifiylist> getNotificationList() {
        return notificationList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.notificationlayout,parent,false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull NotificationAdpter.ViewHolder holder, int position) {
        Notifiylist listData=notificationList.get(position);
        holder.description.setText(listData.getTitle());
        holder.des.setText(listData.getText());
        // The long post time is formatted as epoch milliseconds on a 12-hour clock. For example,
        // 14:05 prints as 02:05 PM, and Locale.ENGLISH fixes the AM/PM text. The date itself is
        // not shown.
        String myFormat = "hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        String sd = sdf.format(listData.getPosttime());
        holder.time.setText(sd);
        // The box cannot be clicked, so it only mirrors the item's flag. It is reset first because
        // recycled rows still hold the previous item's state.
        holder.check.setClickable(false);
        holder.check.setChecked(false);
        if (listData.getChecked()) {
            holder.check.setChecked(true);
        }
        holder.check.setVisibility(View.GONE);
        if (!isInfo) {
            holder.check.setVisibility(View.VISIBLE);
        }
        final PackageManager pm = context.getPackageManager();
        try {
            // info is used as a package name. If no such app is installed, the package name itself
            // becomes the label, and the icon below falls back to the default activity icon.
            final String applicationName = (String) pm.getApplicationLabel(pm.getApplicationInfo(listData.getInfo(), PackageManager.GET_META_DATA));
            holder.title.setText(applicationName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.title.setText(listData.getInfo());
        }
        try{
            icon = context.getPackageManager().getApplicationIcon(listData.getInfo());
            holder.imageInListView.setImageDrawable(icon);}
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.imageInListView.setImageDrawable(pm.getDefaultActivityIcon());
        }
        holder.rv1layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((Callback) context).onRowClicked(listData.getId(), true);
                // Returning true consumes the long press, so the click listener does not also fire
                // for it. A long press always reports the row as checked.
                return true;
            }
        });

        holder.rv1layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInfo) {
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listData.getInfo());
                    if (LaunchIntent != null) {
                        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a Context that may not
                        // be an Activity.
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    } else {
                        // Packages without a launcher intent open the store details page for that
                        // package id instead.
                        final Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        goToMarket.setData(Uri.parse("market://details?id=" + listData.getInfo()));
                        context.startActivity(goToMarket);
                    }
                } else {
                    // The opposite of the current flag is sent. The callback, not the adapter,
                    // sets the new value on the item.
                    boolean inCheck = (!listData.getChecked());
                    ((Callback) context).onRowClicked(listData.getId(), inCheck);
                }
            }

        });

    }
    @Override
    public int getItemCount() {
        return notificationList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView title,text,des,time;
        View view;
        ImageView imageInListView;
        RelativeLayout rv1layout;
        CheckBox check;
        TextView description;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.title);
            text=itemView.findViewById(R.id.text);
            description=itemView.findViewById(R.id.description);
            imageInListView = itemView.findViewById(R.id.app_icon);
            rv1layout = itemView.findViewById(R.id.rv1layout);
            check=itemView.findViewById(R.id.check);
            des=itemView.findViewById(R.id.des);
            time=itemView.findViewById(R.id.time);
            view=itemView;

        }
    }
    public interface Callback {
        public void onRowClicked(String id, boolean isChecked);
    }
}
