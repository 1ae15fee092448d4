/*
 * Lists selected files (images, videos and an "add" tile) in a RecyclerView. When the list holds
 * exactly one real file, it is shown large through the single-image layout; otherwise every entry
 * uses the grid item layout. Taps on the add tile and on delete buttons go to OnFileClickListener.
 * Taps on an image open PhotoActivity over all entries, and taps on a video open Mp4PlayActivity.
 * The six-argument constructor turns on the collect action and supplies the sender id, nickname
 * and timestamp that are passed on as extras to those viewers.
 */
package com.valvatro.dexin.secondui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.widget.MyAsyncImageView;
import com.valvatro.dexin.secondui.activity.publish.widget.SquareImageView;
import com.valvatro.dexin.secondui.bean.SelectableFileBean;
import com.valvatro.dexin.secondui.bean.response.PhotoEntity;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.preview.Mp4PlayActivity;
import com.valvatro.dexin.secondui.util.preview.PhotoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择的文件列表适配器
 */
public class PublishFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is read directly, so after changing it the caller must notify the adapter.
     */
    private List<SelectableFileBean> data;
    private OnFileClickListener listener;
    /**
     * Stays true in the two-argument constructor; it controls whether image entries show a delete
     * button, while videos and the add tile never show one.
     */
    private boolean isEditable = true;
    /**
     * Set only by the six-argument constructor; when false, the sender fields below are not passed
     * to the viewers.
     */
    private boolean showCollectAction;
    private String nickName;
    private String userId;
    private long timestamp;

    public PublishFileAdapter(List<SelectableFileBean> data, OnFileClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public PublishFileAdapter(List<SelectableFileBean> data, OnFileClickListener listener, boolean isEditable) {
        this.data = data;
        this.listener = listener;
        this.isEditable = isEditable;
    }

    public PublishFileAdapter(List<SelectableFileBean> data, OnFileClickListener listener, boolean isEditable, String userId, String nickName, long timestamp) {
        this.data = data;
        this.listener = listener;
        this.isEditable = isEditable;
        this.showCollectAction = true;
        this.userId = userId;
        this.nickName = nickName;
        this.timestamp = timestamp;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        // getItemViewType ignores its argument and depends only on the list contents; type 1
        // inflates the grid item, and the other type inflates the single large image.
        if (getItemViewType(viewType) == 1) {
            View view = inflater.inflate(R.layout.select_video_item, parent, false);
            holder = new FileItemHolder(view);
            FileItemHolder finalHolder1 = (FileItemHolder) holder;
            // Listeners are set once per holder and read getAdapterPosition at click time, so they
            // stay correct after the holder is rebound to another entry; that position is handed
            // to onDelete without a range check.
            finalHolder1.btnDelete.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDelete(finalHolder1.getAdapterPosition());
                }
            });
            finalHolder1.imageView.setOnClickListener(v -> onItemClick(v, finalHolder1.getAdapterPosition()));
        } else {
            View view = inflater.inflate(R.layout.item_sigle_img, parent, false);
            holder = new SingleImgHolder(view);
            SingleImgHolder finalHolder = (SingleImgHolder) holder;
            finalHolder.imageView.setOnClickListener(v -> onItemClick(v, finalHolder.getAdapterPosition()));
            finalHolder.btnDelete.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDelete(finalHolder.getAdapterPosition());
                }
            });
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list holding only one image or one video gives 0; a list holding only the add
        // tile, or two or more entries, gives 1 for every position.
        int count = getItemCount();
        if (count == 1 && data.get(0).getFileType() != SelectableFileBean.ADD) {
            return 0;
        } else {
            return 1;
        }
    }

    private void onItemClick(View view, int position) {
        // getAdapterPosition gives a negative value while the holder has no position, for example
        // during removal; such taps are ignored.
        if (position < 0) {
            return;
        }
        Context context = view.getContext();
        SelectableFileBean fileBean = data.get(position);
        switch (fileBean.getFileType()) {
            case SelectableFileBean.ADD:
                if (listener != null) {
                    listener.onAdd(position);
                }
                break;
            case SelectableFileBean.IMAGE:
                // The viewer gets every entry's file path in list order, plus the tapped index as
                // a string, so its indices match this adapter's positions.
                ArrayList<PhotoEntity> entities = new ArrayList<>();
                for (SelectableFileBean fileBean1 : data) {
                    entities.add(new PhotoEntity(fileBean1.getFilePath()));
                }
                Intent intent = new Intent(context, PhotoActivity.class);
                // The sender extras are sent only with the collect action, and the timestamp is
                // sent as a string.
                if (showCollectAction){
                    intent.putExtra("sendUserId", userId);
                    intent.putExtra("sendUserName", nickName);
                    intent.putExtra("sendTimeStamp", String.valueOf(timestamp));
                    intent.putExtra("showCollectAction", showCollectAction);
                }
                intent.putParcelableArrayListExtra("photo_show", entities);
                intent.putExtra("position", String.valueOf(position));
                context.startActivity(intent);
                break;
            case SelectableFileBean.VIDEO:
                if (showCollectAction){
                    // The extra map carries the media and thumbnail paths, the timestamp as a
                    // string, and a fixed duration of "0".
                    Map<String, Object> extraMap = new HashMap<>();
                    extraMap.put("media_url", fileBean.getFilePath());
                    extraMap.put("thumb_uri", fileBean.getThumbPath());
                    extraMap.put("received_time", String.valueOf(timestamp));
                    extraMap.put("duration", "0");
                    Mp4PlayActivity.startActivity(context, fileBean.getFilePath(), showCollectAction, userId, nickName, extraMap);
                }else {
                    Mp4PlayActivity.startActivity(context, fileBean.getFilePath());
                }
                break;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectableFileBean fileBean = data.get(position);
        int itemViewType = getItemViewType(position);
        // Grid rows are set up by file type. The add tile gets a fixed drawable and no overlays.
        // Images show the thumbnail, plus a delete button only when editable. Videos show the
        // thumbnail and a play overlay, never a delete button.
        if (itemViewType == 1) {
            FileItemHolder holderFile = (FileItemHolder) holder;
            switch (fileBean.getFileType()) {
                case SelectableFileBean.ADD:
                    holderFile.imageView.setImageResource(R.drawable.add_group_head);
                    holderFile.btnDelete.setVisibility(View.GONE);
                    holderFile.videoPlay.setVisibility(View.GONE);
                    break;
                case SelectableFileBean.IMAGE:
                    holderFile.btnDelete.setVisibility(isEditable ? View.VISIBLE : View.GONE);
                    holderFile.videoPlay.setVisibility(View.GONE);
                    ImageLoaderManager.getInstance().displayImage(fileBean.getThumbPath(), holderFile.imageView);
                    break;
                case SelectableFileBean.VIDEO:
                    holderFile.videoPlay.setVisibility(View.VISIBLE);
                    holderFile.btnDelete.setVisibility(View.GONE);
                    ImageLoaderManager.getInstance().displayImage(fileBean.getThumbPath(), holderFile.imageView);
                    break;
            }
        } else {
            SingleImgHolder holderImg = (SingleImgHolder) holder;
            // The single view loads a video from its thumbnail path but an image from its full
            // file path, each parsed as a Uri.
            if (fileBean.getFileType() == SelectableFileBean.VIDEO) {
                holderImg.videoPlay.setVisibility(View.VISIBLE);
                holderImg.btnDelete.setVisibility(View.GONE);
                holderImg.imageView.setResource(Uri.parse(fileBean.getThumbPath()));
            } else {
                holderImg.btnDelete.setVisibility(isEditable ? View.VISIBLE : View.GONE);
                holderImg.videoPlay.setVisibility(View.GONE);
                holderImg.imageView.setResource(Uri.parse(fileBean.getFilePath()));
            }
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holder for grid rows, used for view type 1.
     */
    class FileItemHolder extends RecyclerView.ViewHolder {
        SquareImageView imageView;
        AppCompatImageView btnDelete;
        AppCompatImageView videoPlay;

        FileItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.network_img);
            btnDelete = itemView.findViewById(R.id.ivDelete);
            videoPlay = itemView.findViewById(R.id.iv_video_play);
        }
    }

    /**
     * Holder for the large single view, used when the list holds exactly one entry that is not the
     * add tile.
     */
    class SingleImgHolder extends RecyclerView.ViewHolder {
        MyAsyncImageView imageView;
        AppCompatImageView btnDelete;
        AppCompatImageView videoPlay;

        SingleImgHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            videoPlay = itemView.findViewById(R.id.iv_video_play);
            btnDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

    /**
     * Callbacks receive adapter positions; the adapter never adds or removes entries itself, so
     * the listener must update the list and notify the adapter.
     */
    public interface OnFileClickListener {
        void onAdd(int position);

        void onDelete(int position);
    }
}
