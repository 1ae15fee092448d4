/*
 * Feeds a RecyclerView grid of photos and videos taken from a caller-owned list of MediaFile.
 * getItemViewType splits items by duration, onCreateViewHolder picks the matching layout and
 * holder and installs a click handler, and onBindViewHolder hands the model and listener to the
 * holder's bindView. The listener decides per position whether check boxes show and receives item
 * clicks. The adapter only reflects each model's checked flag and never changes it.
 */
package com.valvatro.dexin.secondui.activity.publish.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.publish.model.MediaFile;
import com.valvatro.dexin.secondui.activity.publish.widget.SquareImageView;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MediaSelectorAdapter extends RecyclerView.Adapter<MediaSelectorAdapter.BaseMediaHolder> {

    /**
     * Callback supplied by the screen: isCheckBoxVisible is asked on every bind, and onItemClick
     * receives the adapter position of a tapped row.
     */
    public interface OnItemClickListener {
        boolean isCheckBoxVisible(int position);

        void onItemClick(int position);
    }

    /**
     * Held by reference, so changes the caller makes appear after a notify call on this adapter.
     */
    private ArrayList<MediaFile> models;
    private OnItemClickListener listener;

    public MediaSelectorAdapter(ArrayList<MediaFile> models, OnItemClickListener listener) {
        this.models = models;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        MediaFile vm = models.get(position);
        // Any positive duration marks a video (type 1); zero or a negative value means a photo
        // (type 0).
        return vm.getDuration() > 0 ? 1:0;
    }

    @Override
    public BaseMediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final BaseMediaHolder holder;
        if (viewType == 0) {
            holder = new PhotoHolder(inflater.inflate(R.layout.select_item_photo, parent, false));
        } else {
            holder = new VideoHolder(inflater.inflate(R.layout.select_item_video, parent, false));
        }
        // The handler is set once per holder and reads the position at click time, so it stays
        // correct after items move or are recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // getAdapterPosition returns NO_POSITION (-1) while a layout is pending or after
                // removal; the range check drops such clicks.
                if (position >= 0 && position < getItemCount() && listener != null)
                    listener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseMediaHolder holder, int position) {
        holder.bindView(models.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Shared binding for both kinds of cell: the cover image and the check box.
     */
    public class BaseMediaHolder extends RecyclerView.ViewHolder {
        private SquareImageView imageView;
        private AppCompatCheckBox cb;

        BaseMediaHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_cover);
            cb = itemView.findViewById(R.id.cb_check);
        }

        public void bindView(MediaFile model, MediaSelectorAdapter.OnItemClickListener listener) {
            cb.setChecked(model.isChecked());
            // When the box is shown, a checked item gets a semi-transparent black filter over its
            // cover. Otherwise the filter is fully transparent, which clears any dimming left on a
            // recycled cell.
            if (listener.isCheckBoxVisible(getAdapterPosition())) {
                cb.setVisibility(View.VISIBLE);
                imageView.setColorFilter(Color.parseColor(model.isChecked() ? "#77000000" : "#00000000"));
            } else {
                imageView.setColorFilter(Color.parseColor("#00000000"));
                cb.setVisibility(View.GONE);
            }
            // The cover is loaded from the model's path as a local file, for videos as well as
            // photos.
            ImageLoaderManager.getInstance().displayImage(new File(model.getPath()),imageView);
        }
    }

    /**
     * Adds the duration label on top of the shared binding.
     */
    public class VideoHolder extends BaseMediaHolder {

        private AppCompatTextView duration;

        public VideoHolder(View itemView) {
            super(itemView);
            duration = itemView.findViewById(R.id.tv_duration);
        }

        @Override
        public void bindView(MediaFile model, MediaSelectorAdapter.OnItemClickListener listener) {
            super.bindView(model, listener);
            duration.setText(getVideoDuration(model.getDuration()));
        }

        private String getVideoDuration(long time) {
            // Anything under one second, zero included, is shown as "00:01" rather than "00:00".
            if (time < 1000) {
                return "00:01";
            } else {
                // The millisecond count is formatted as a date with the pattern mm:ss, giving
                // minutes and seconds; for example, 75,000 ms shows "01:15".
                Date date = new Date(time);
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
                return formatter.format(date);
            }
        }
    }

    /**
     * Photo cells need nothing beyond the shared binding; the separate type keeps them apart from
     * video cells during view recycling.
     */
    public class PhotoHolder extends BaseMediaHolder {

        public PhotoHolder(View itemView) {
            super(itemView);
        }
    }
}
