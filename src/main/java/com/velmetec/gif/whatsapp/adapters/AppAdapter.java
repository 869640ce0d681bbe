package com.velmetec.gif.whatsapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetec.gif.whatsapp.R;
import com.velmetec.gif.whatsapp.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds AppInfo rows into a layout chosen by the caller. Tapping the row or its install button
 * opens the item's link with ACTION_VIEW.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {
    public static final String TAG = AppAdapter.class.getSimpleName();
    AppInfo appInfo;
    private List<AppInfo> infoList;
    private Context context;
    int layout;


    /**
     * The list is kept by reference, so addItem, clearData and setData also change the caller's
     * list. The layout must contain app_image, txt_appname and btn_install.
     */
    public AppAdapter(Context context, List<AppInfo> items, int layout) {
        infoList = items;
        this.context = context;
        this.layout = layout;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View list_item_view;
        ImageView app_image;
        TextView txt_app_name;
        Button btn_install;


        public ViewHolder(View view) {
            super(view);
            list_item_view = view;
            app_image = view.findViewById(R.id.app_image);
            txt_app_name = view.findViewById(R.id.txt_appname);
            btn_install = view.findViewById(R.id.btn_install);

        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AppAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // appInfo is one shared field, overwritten by every bind and every click.
        appInfo = infoList.get(position);

        holder.app_image.setImageResource(appInfo.getApp_image());
        holder.txt_app_name.setText(appInfo.getApp_name());

        holder.list_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound, so a click reads whatever item is at
                // that index when it happens.
                appInfo = infoList.get(position);
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(appInfo.getApp_link())));
            }
        });

        holder.btn_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appInfo = infoList.get(position);
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(appInfo.getApp_link())));
            }
        });

    }

    /**
     * Does not notify the RecyclerView, so the caller must notify after adding.
     */
    public void addItem(AppInfo item) {
        infoList.add(item);
    }

    public void clearData() {
        int size = this.infoList.size();
        // An empty list sends no notification.
        if (size > 0) {
            // Removing index 0 size times empties the list. One range notification then covers
            // positions 0 to size-1.
            for (int i = 0; i < size; i++) {
                this.infoList.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void setData(List<AppInfo> appInfos) {
        // Copied first, as appInfos may be this adapter's own list, which clear() empties.
        List<AppInfo> items = new ArrayList<>(appInfos);
        this.infoList.clear();
        this.infoList.addAll(items);
        this.notifyDataSetChanged();
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return infoList.size();
    }
}
