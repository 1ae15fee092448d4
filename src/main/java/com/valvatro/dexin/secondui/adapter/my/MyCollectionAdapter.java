/*
 * Feeds a ListView from MyCollectionBean entries, one item_my_collection row per entry, showing
 * the name, message, person name and date. Views are cached in a ViewHolder kept in the row's tag.
 * Count, item and id are read straight from the constructor's list, with the position serving as
 * the id. Tapping a row only shows a short fixed toast.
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
import android.widget.Toast;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.MyCollectionBean;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The empty list is replaced by the constructor's argument, which is kept rather than copied;
     * a null argument would make getCount throw.
     */
    private List<MyCollectionBean> mList = new ArrayList<>();

    public MyCollectionAdapter(Context context, List<MyCollectionBean> list) {
        mContext = context;
        mList = list;
    }

    public class ViewHolder {
        LinearLayout ll_collect;
        ImageView iv_img;
        TextView tv_name;
        TextView tv_person_name;
        TextView tv_date;
        TextView tv_msg;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a null convertView is inflated and looked up. A recycled row reuses the holder
        // stored in its tag, so row content has to be set on every call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_collection, null);
            holder.ll_collect = convertView.findViewById(R.id.ll_collect);
            holder.iv_img = convertView.findViewById(R.id.iv_img);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_person_name = convertView.findViewById(R.id.tv_person_name);
            holder.tv_date = convertView.findViewById(R.id.tv_date);
            holder.tv_msg = convertView.findViewById(R.id.tv_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(mList.get(position).name);
        holder.tv_msg.setText(mList.get(position).msg);
        holder.tv_person_name.setText(mList.get(position).perName);
        holder.tv_date.setText(mList.get(position).date);

        // A new listener is attached on each bind; it ignores the position and shows the same
        // toast for every row.
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "暂时不支持跳转！", Toast.LENGTH_SHORT).show();
            }
        });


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
