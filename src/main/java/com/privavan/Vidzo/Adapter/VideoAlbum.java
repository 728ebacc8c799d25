/*
 * Binds a snapshot of parsed video entries to item_video rows. Each row shows the entry's
 * description and an image loaded from its id, and a tap opens VideoPlayActivity with the entry's
 * source in the "source" extra. onCreateViewHolder inflates a row, VideoHolder looks up its two
 * views once, and onBindViewHolder fills them for each position.
 */
package com.privavan.Vidzo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privavan.Vidzo.Model.FacebookParse;
import com.privavan.Vidzo.R;
import com.privavan.Vidzo.Videos.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each video as its thumbnail and description; tapping a row plays the video.
 */
public class VideoAlbum extends RecyclerView.Adapter<VideoAlbum.VideoHolder> {

    private Context mContext;
    /**
     * The constructor's private copy: getItemCount and onBindViewHolder read only this, so entries
     * added to the caller's list afterwards never appear.
     */
    private List<FacebookParse> videoList;

    public VideoAlbum(Context mContext, List<FacebookParse> videoList, RecyclerView recyclerView) {
        this.mContext = mContext;
        // A copy, as the fetch may still be adding to the list that it was given.
        this.videoList = new ArrayList<>(videoList);
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        final FacebookParse video = videoList.get(position);
        holder.description.setText(video.getDescription());
        // The id is loaded as an image URL; into() on a reused ImageView replaces any request
        // still pending from its previous binding.
        Glide.with(mContext).load(video.getId()).into(holder.thumbnail);
        // A new listener on each bind captures this position's entry, so a recycled row plays the
        // video it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                intent.putExtra("source", video.getSource());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public ImageView thumbnail;

        public VideoHolder(View view) {
            super(view);
            description = view.findViewById(R.id.description);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }
}
