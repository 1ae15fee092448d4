/*
 * Shows the user's saved addresses for MyAddressActivity and sends each row's actions back to it.
 * Each getView binds the default badge, the name and the joined address, then sets three click
 * listeners. Delete reports the position and address id to onDeleteAddressListener, edit opens
 * MySetAddressActivity for a result, and a tap on the row passes the bean to the activity's
 * callBack. A row leaves the list only through deleteAddress, not through the delete button
 * itself.
 */
package com.valvatro.dexin.secondui.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.mo.MyAddressActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MySetAddressActivity;
import com.valvatro.dexin.secondui.http.bean.response.MyAddressBean;
import com.valvatro.dexin.secondui.util.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAddressItemAdapter extends BaseAdapter {

    private Context mContext;
    private MyAddressActivity mActivity;
    /**
     * Replaced in the constructor by the caller's list, which is kept rather than copied, so
     * removals here also change the activity's list.
     */
    private List<MyAddressBean.DataBean> mList = new ArrayList<>();
    private onDeleteAddressListener mDeleteListener;

    public MyAddressItemAdapter(MyAddressActivity activity, List<MyAddressBean.DataBean> list, onDeleteAddressListener listener) {
        mContext = activity;
        mActivity = activity;
        mList = list;
        mDeleteListener = listener;
    }

    /**
     * Receives the row position and its address id when a delete button is tapped; the adapter
     * does not remove the row at that point.
     */
    public interface onDeleteAddressListener {
        void deleteAddress(int position, String id);
    }

    public class ViewHolder {
        LinearLayout ll_item;
        LinearLayout ll_update_address;
        LinearLayout ll_left_add;
        TextView tv_user_name;
        TextView tv_normal;
        TextView tv_address_detail;
        TextView tv_edit;
        Button btn_del;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated with no parent, and their view lookups are cached in a holder kept
        // in the tag. Recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_add_address_del, null);
            holder.ll_item = convertView.findViewById(R.id.ll_item);
            holder.ll_update_address = convertView.findViewById(R.id.ll_update_address);
            holder.ll_left_add = convertView.findViewById(R.id.ll_left_add);
            holder.tv_user_name = convertView.findViewById(R.id.tv_user_name);
            holder.tv_normal = convertView.findViewById(R.id.tv_normal);
            holder.tv_address_detail = convertView.findViewById(R.id.tv_address_detail);
            holder.tv_edit = convertView.findViewById(R.id.tv_edit);
            holder.btn_del = convertView.findViewById(R.id.btn_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String nomal = mList.get(position).getIs_default();
        // An is_default of 1 shows the default badge and 2 hides it. Any other value, or an empty
        // one, leaves whatever visibility the recycled row already had.
        if (!TextUtils.isEmpty(nomal)) {
            if (nomal.equals("1")) {
                holder.tv_normal.setVisibility(View.VISIBLE);
            } else if (nomal.equals("2")) {
                holder.tv_normal.setVisibility(View.GONE);
            }
        }
        holder.tv_user_name.setText(mList.get(position).getFirst_name());
        // The four parts are joined with no separator, in the order state, city, street1, street2.
        String address = mList.get(position).getState() + mList.get(position).getCity() + mList.get(position).getStreet1() + mList.get(position).getStreet2();
        holder.tv_address_detail.setText(address);

        // The listeners are set again on every bind, so each one captures the position of the
        // current binding and not that of a row this view showed before.
        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList == null || mList.size() <= 0 || mDeleteListener == null) {
                    return;
                }
                mDeleteListener.deleteAddress(position, mList.get(position).getAddress_id());
            }
        });

        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, MySetAddressActivity.class);
                Bundle bundle = new Bundle();
                // The editor learns the mode from the type extra and gets the bean under
                // AddressBean. The cast needs DataBean to be Serializable, and the result returns
                // to the activity with request code 1.
                intent.putExtra("type", "updateAddress");
                bundle.putSerializable("AddressBean", (Serializable) mList.get(position));
                intent.putExtras(bundle);
                mActivity.startActivityForResult(intent, 1);
            }
        });

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.callBack(mList.get(position));
            }
        });

        return convertView;
    }

    /**
     * Removes the row at position and redraws. It returns without removing anything when the list
     * is empty or no delete listener was given, and a position out of range throws
     * IndexOutOfBoundsException.
     */
    public void deleteAddress(int position) {
        if (mList == null || mList.size() <= 0 || mDeleteListener == null) {
            return;
        }
        mList.remove(position);
        notifyDataSetChanged();
    }

}
