/*
 * Feeds a header grid from a list of ImgAndVideoBean. getHeaderId and getHeaderView derive each
 * header from an item's received time. getView fills a recycled cell with the thumbnail and, for
 * videos only, the play icon and an mm:ss length. Both paths read items through getItem, so
 * replacing the list with setData changes headers and cells together on the redraw it triggers.
 */
package com.valvatro.dexin.secondui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.collect.ImgAndVideoBean;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.trustyapp.gridheaders.TrustyGridSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of collected images and videos under time headers; consecutive items with the same
 * received time share one header. Videos show a play mark and their length in seconds.
 */
public class ImgAndVideoTimeAdapter extends BaseAdapter implements TrustyGridSimpleAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts as an empty list, so a null constructor argument yields zero items instead of a null
     * list.
     */
    private List<ImgAndVideoBean> datas = new ArrayList<>();

    public ImgAndVideoTimeAdapter(Context context, List<ImgAndVideoBean> data) {
        this.inflater = LayoutInflater.from(context);
        if (data != null) {
            this.datas = data;
        }
    }

    /**
     * Stores the caller's list as it is, not a copy, so later edits to that list show on the next
     * refresh.
     */
    public void setData(List<ImgAndVideoBean> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // A null time maps to id 0; any other time maps to its string hash, so equal time strings
        // always give equal ids.
        String time = getItem(position).getReceivedTime();
        return time == null ? 0 : time.hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.picshow_item_time_header, parent, false);
        }
        TextView header = (TextView) convertView.findViewById(R.id.tv_time_header);
        header.setText(getItem(position).getReceivedTime());
        return convertView;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ImgAndVideoBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Cells are inflated once and then reused; the holder kept in the tag saves the three view
        // lookups, and the select box is hidden only at inflation because no later step shows it
        // again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.picshow_img_item, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.videoIcon);
            holder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
            convertView.findViewById(R.id.select).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImgAndVideoBean bean = getItem(position);
        ImageLoaderManager.getInstance().displayImage(bean.getThumUri(), holder.img);
        // Both branches set visibility because a reused cell may still show the icon and length of
        // a video it displayed before.
        if (bean.getType() == ImgAndVideoBean.TYPE_VIDEO) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            holder.duration.setVisibility(View.VISIBLE);
            long seconds = bean.getmDuration();
            // The duration is read as seconds: 125 gives 125 / 60 = 2 and 125 % 60 = 5, shown as
            // "02:05"; an hour or more keeps counting minutes, so 3725 shows as "62:05".
            holder.duration.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        } else {
            holder.videoIcon.setVisibility(View.GONE);
            holder.duration.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        ImageView videoIcon;
        TextView duration;
    }
}
