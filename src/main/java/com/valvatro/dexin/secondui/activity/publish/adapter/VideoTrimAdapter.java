/*
 * Shows a row of video thumbnail images, each loaded from a VideoEditInfo path and drawn at a
 * fixed width given to the constructor. Callers append frames one at a time through
 * addItemVideoInfo, which also notifies the RecyclerView. The list starts empty and getDatas
 * exposes it directly.
 */
package com.valvatro.dexin.secondui.activity.publish.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.publish.model.VideoEditInfo;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoTrimAdapter extends RecyclerView.Adapter {
    private List<VideoEditInfo> lists = new ArrayList<>();
    private int itemW;
    public VideoTrimAdapter(int itemWidth) {
        this.itemW = itemWidth;
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it are not announced to the
     * RecyclerView.
     */
    public List<VideoEditInfo> getDatas() {
        return lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VideoHolder(inflater.inflate(R.layout.video_thumb_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoHolder vh = (VideoHolder) holder;
        ImageLoaderManager.getInstance().displayImage(new File(lists.get(position).path),vh.img);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void addItemVideoInfo(VideoEditInfo info) {
        lists.add(info);
        // The new item sits at the last index, so only that slot is inserted and the earlier
        // thumbnails stay bound.
        notifyItemInserted(lists.size() - 1);
    }
    private final class VideoHolder extends RecyclerView.ViewHolder{
        public ImageView img;
        public VideoHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.thumb);
            // The cast needs the thumb view's parent in video_thumb_item_layout to be a
            // LinearLayout; only the width is replaced, and the height stays as the layout sets
            // it.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) img.getLayoutParams();
            ll.width = itemW;
            img.setLayoutParams(ll);
        }
    }
}
