/*
 * Feeds a ListView from a list of AttenPersonBean, one item_atten_person row per entry, and fills
 * three text views from each bean's s1, s2 and s3 fields. getCount, getItem and getView all read
 * the list passed to the constructor. That list is kept rather than copied, so changes the caller
 * makes to it show once the adapter is told to redraw.
 */
package com.valvatro.dexin.secondui.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.AttenPersonBean;

import java.util.ArrayList;
import java.util.List;

public class AttenPersonAdapter extends BaseAdapter {

    private Context mContext;
    private List<AttenPersonBean> mList = new ArrayList<>();

    public AttenPersonAdapter(Context context, List<AttenPersonBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups; the holder
     * is stored as the row view's tag.
     */
    public class ViewHolder {
        LinearLayout ll_atten_person;
        ImageView iv_photo;
        TextView tv_s1;
        TextView tv_s2;
        TextView tv_s3;
        TextView tv_atten;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free to reuse, so a new row is inflated and its
        // holder is built once. Otherwise the holder saved in the tag is reused, which is why the
        // text is set again on every call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_atten_person, null);
            holder.ll_atten_person = convertView.findViewById(R.id.ll_atten_person);
            holder.iv_photo = convertView.findViewById(R.id.iv_photo);
            holder.tv_s1 = convertView.findViewById(R.id.tv_s1);
            holder.tv_s2 = convertView.findViewById(R.id.tv_s2);
            holder.tv_s3 = convertView.findViewById(R.id.tv_s3);
            holder.tv_atten = convertView.findViewById(R.id.tv_atten);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_s1.setText(mList.get(position).s1);
        holder.tv_s2.setText(mList.get(position).s2);
        holder.tv_s3.setText(mList.get(position).s3);

        return convertView;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
