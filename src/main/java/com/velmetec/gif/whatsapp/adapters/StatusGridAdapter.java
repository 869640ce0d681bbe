/*
 * Fills item_grid cells from a list of ImageInfo entries, showing each category as the title and
 * its image resource in a GifImageView. A tap on a cell starts StatusActivity with the category
 * passed as the "tag" extra. Binding also hands each cell to setAnimation, which slides it in only
 * the first time a position beyond the highest one seen so far is bound.
 */
package com.velmetec.gif.whatsapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmetec.gif.whatsapp.R;
import com.velmetec.gif.whatsapp.StatusActivity;
import com.velmetec.gif.whatsapp.model.ImageInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class StatusGridAdapter extends RecyclerView.Adapter<StatusGridAdapter.ViewHolder> {

    private static final String TAG = "ItemGridAdapter";
    /**
     * Overwritten on every bind and every click, so it only ever holds the most recently used
     * entry.
     */
    ImageInfo imageInfo;
    /**
     * Replaced in the constructor by the caller's list object, not a copy.
     */
    private List<ImageInfo> original_items = new ArrayList<ImageInfo>();
    private final int mBackground;
    private final TypedValue mTypedValue = new TypedValue();
    /**
     * Starts at -1 so the first cell, position 0, is animated.
     */
    private int lastPosition = -1;

    private Context ctx;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView like;
        public TextView total;
        public GifImageView image;
        public RelativeLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            like = v.findViewById(R.id.like);
            total = v.findViewById(R.id.total);
            image = v.findViewById(R.id.image);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    public StatusGridAdapter(Context ctx, List<ImageInfo> items) {
        this.ctx = ctx;
        original_items = items;

        // Resolves the theme's selectableItemBackground once, so each new cell reuses the same
        // drawable id instead of resolving it again.
        this.ctx.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
        v.setBackgroundResource(mBackground);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        imageInfo = original_items.get(position);

        holder.title.setText(imageInfo.getCategory());

        // Each branch is an exact, case-sensitive whole-string match, since these names hold no
        // regex symbols. Categories listed here set the resource directly on the view. Anything
        // else, such as "Easter", which has no branch in this adapter, is loaded through Picasso
        // and resized to 200 by 200. A null category throws NullPointerException.
        if (imageInfo.getCategory().matches("BirthdayGif")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        }else if (imageInfo.getCategory().matches("Aquarium")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("Candle")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("CongratulationGif")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("funnygif")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("Christmas")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("Goodmorning")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("GoodNight")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("SorryGif")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("ShockingGif")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("HappyGif")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("HappyNewYear")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("HihelloGif")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("LoveGif")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else if (imageInfo.getCategory().matches("ThankYou")) {
            holder.image.setImageResource(imageInfo.getImageRes());
        } else
            Picasso.with(ctx).load(imageInfo.getImageRes()).resize(200, 200).into(holder.image);

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again by the position captured at bind time, because the shared imageInfo
                // field may since have been overwritten by another bind.
                imageInfo = original_items.get(position);
                Intent intent = new Intent();
                intent.putExtra("tag", imageInfo.getCategory());
                intent.setClass(ctx, StatusActivity.class);
                ctx.startActivity(intent);

            }
        });

        setAnimation(holder.itemView, position);
    }

    // Here is the key method to apply the animation
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            // Example: after positions 0 to 7 are bound, lastPosition is 7, so rebinding position
            // 2 on an upward scroll leaves the cell still, and binding 8 slides it in.
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and shift whenever entries earlier in the list change.
        return position;
    }

}
