/*
 * Shows refund attachment cells from a list of RefundFileBean, where a bean is either an uploaded
 * image or the add slot. Clicks are wired once per holder in onCreateViewHolder and forwarded to
 * one OnFileClickListener: the add slot's image reports onAdd and each delete icon reports
 * onDelete, while changing the list is left to the listener. isEditable decides whether image
 * cells show a delete icon.
 */
package com.valvatro.dexin.secondui.adapter.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.publish.widget.SquareImageView;
import com.valvatro.dexin.secondui.bean.RefundFileBean;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;

import java.util.List;

public class RefundFileAdapter extends RecyclerView.Adapter<RefundFileAdapter.FileItemHolder> {

    /**
     * Kept as the same list reference the caller passes, so the caller's later changes appear once
     * it notifies the adapter.
     */
    private List<RefundFileBean> data;
    private OnFileClickListener listener;
    private boolean isEditable = true;

    public RefundFileAdapter(List<RefundFileBean> data, OnFileClickListener listener, boolean isEditable) {
        this.data = data;
        this.listener = listener;
        this.isEditable = isEditable;
    }

    @NonNull
    @Override
    public FileItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_refund_file_item, parent, false);
        final FileItemHolder holder = new FileItemHolder(view);
        // The position is read at click time rather than captured at creation, so it stays correct
        // after items are inserted or removed.
        holder.btnDelete.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onDelete(holder.getAdapterPosition());
            }
        });
        holder.imageView.setOnClickListener((View v) ->
                onItemClick(v, holder.getAdapterPosition()));
        return holder;
    }

    private void onItemClick(View v, int position) {
        // A -1 position from a detached holder is ignored.
        if (position < 0) {
            return;
        }
        RefundFileBean mediaBean = data.get(position);
        int itemViewType = mediaBean.getFileType();
        // file type -1 is the "add file" slot
        if (itemViewType == RefundFileBean.ADD) {
            // Only the add slot reacts; tapping an image cell does nothing here.
            if (listener != null) {
                listener.onAdd(position);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull FileItemHolder holder, int position) {
        RefundFileBean mediaBean = data.get(position);
        int itemViewType = mediaBean.getFileType();
        switch (itemViewType) {
            case RefundFileBean.IMAGE:
                //默认的进行隐藏视频播放按钮
                holder.videoPlay.setVisibility(View.GONE);
                // Reads isEditable at bind time, so a change only reaches cells bound afterwards.
                holder.btnDelete.setVisibility(isEditable ? View.VISIBLE : View.GONE);
                ImageLoaderManager.getInstance().displayImage(mediaBean.getFileUrl(), holder.imageView);
                break;
            case RefundFileBean.ADD:
                holder.videoPlay.setVisibility(View.GONE);
                holder.btnDelete.setVisibility(View.GONE);
                holder.imageView.setImageResource(R.drawable.iv_refund_file);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Does not refresh the list itself; visible cells keep their old delete icon state until they
     * are rebound.
     */
    public void setIsEditable(boolean isEditable){
        this.isEditable = isEditable;
    }

    /**
     * Caches the three child views, looked up once per inflated item.
     */
    class FileItemHolder extends RecyclerView.ViewHolder {

        SquareImageView imageView;
        AppCompatImageView btnDelete, videoPlay;

        FileItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.network_img);
            btnDelete = itemView.findViewById(R.id.ivDelete);
            videoPlay = itemView.findViewById(R.id.iv_video_play);
        }
    }

    public interface OnFileClickListener {
        void onAdd(int position);

        void onDelete(int position);
    }
}
