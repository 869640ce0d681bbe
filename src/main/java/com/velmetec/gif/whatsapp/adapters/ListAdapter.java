package com.velmetec.gif.whatsapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velmetec.gif.whatsapp.R;
import com.velmetec.gif.whatsapp.model.WallModel;
import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows WallModel image URLs as thumbnails in a layout chosen by the caller. A progress bar stays
 * until loading finishes.
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
    public static final String TAG = ListAdapter.class.getSimpleName();
    WallModel info;
    public static int id;
    private List<WallModel> infoList;
    private Context context;
    int layout;


    /**
     * The list is kept by reference. The layout needs image, prgressbar and a MaterialRippleLayout
     * with id lyt_parent, or the casts in ViewHolder fail.
     */
    public ListAdapter(Context context, List<WallModel> items, int layout) {
        infoList = items;
        this.context = context;
        this.layout = layout;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View list_item_view;
        ImageView thumb;
        ProgressBar progressBar;
        MaterialRippleLayout lyt_parent;

        public ViewHolder(View view) {
            super(view);
            list_item_view = view;
            lyt_parent = view.findViewById(R.id.lyt_parent);
            thumb = view.findViewById(R.id.image);
            progressBar = view.findViewById(R.id.prgressbar);

        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ListAdapter.ViewHolder holder, final int position) {
        // info is a shared field, overwritten by every bind.
        info = infoList.get(position);
        holder.progressBar.setVisibility(View.VISIBLE);

        // If Picasso throws IllegalArgumentException for the URL, it is logged and the
        // no_thumbnail drawable is shown instead.
        try {
            Picasso.with(context).load(info.getImageUrl()).noFade().fit().into(holder.thumb, new Callback() {
                @Override
                public void onSuccess() {
                    // The bar is hidden on both success and error.
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.progressBar.setVisibility(View.GONE);
                    // On failure the no_thumbnail drawable is shown instead.
                    Picasso.with(context).load(R.drawable.no_thumbnail).into(holder.thumb);
                }
            });

        } catch (IllegalArgumentException e) {
            Log.e("", "getUser_pic(): " + e.toString());
            holder.progressBar.setVisibility(View.GONE);
            holder.thumb.setImageResource(R.drawable.no_thumbnail);
        }

    }

    /**
     * Does not notify the RecyclerView, so the caller must notify after adding.
     */
    public void addItem(WallModel item) {
        infoList.add(item);
    }

    public void clearData() {
        int size = this.infoList.size();
        // An empty list sends no notification.
        if (size > 0) {
            // Removing index 0 size times empties the list before a single range notification
            // covering 0 to size-1.
            for (int i = 0; i < size; i++) {
                this.infoList.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void setData(List<WallModel> wallModels) {
        // Copied first, as wallModels may be this adapter's own list, which clear() empties.
        List<WallModel> items = new ArrayList<>(wallModels);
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
