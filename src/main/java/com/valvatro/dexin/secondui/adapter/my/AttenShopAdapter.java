/*
 * Backs a list view of followed shops. refresh replaces or extends the list, then asks the view to
 * redraw. getCount and getItem read that same list, and getView builds or reuses a row whose
 * holder caches its child views. Tapping a row opens ShoppingWebActivity with two shop page
 * addresses as extras; one of them carries the cached access token.
 */
package com.valvatro.dexin.secondui.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.http.bean.response.ShopFollowListResponse;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class AttenShopAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount is 0 before the first refresh. After a first-page refresh it is
     * the caller's own list object, not a copy.
     */
    private List<ShopFollowListResponse.DataBean> mList = new ArrayList<>();

    public AttenShopAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stored as the row's tag so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        LinearLayout ll_item;
        ImageView iv_shop;
        TextView tv_shop_name;
        Button btn_atten;
    }

    /**
     * With isFirst true the given list replaces the data; with false it is appended. For example,
     * adding a page of 10 to 20 rows gives getCount 30. Appending writes into the list last passed
     * with isFirst true, since that reference is kept.
     */
    public void refresh(List<ShopFollowListResponse.DataBean> list, boolean isFirst) {
        if (isFirst) {
            mList = list;
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // stored as the tag. Otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_atten_shop, null);
            holder.ll_item = convertView.findViewById(R.id.ll_item);
            holder.iv_shop = convertView.findViewById(R.id.iv_shop);
            holder.tv_shop_name = convertView.findViewById(R.id.tv_shop_name);
            holder.btn_atten = convertView.findViewById(R.id.btn_atten);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String shopIconUrl = null;
        if (!TextUtils.isEmpty(shopIconUrl)) {
            Glide.with(mContext)
                    .load(shopIconUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(90)))
                    .into(holder.iv_shop);
        }


        // Set on every call so a recycled row does not keep the click action of the item it showed
        // before.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that isFastClick reports as too quick, so one tap does not open the
                // page twice.
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                String shopId = "";
                Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                // The token comes from the cache under "access_token" and is sent as a query
                // parameter next to the shop id; the second address carries only the shop id.
                intent.putExtra("weburl", "https://shop.example/#/groupShop/home?" +"token="+ SpUtils.getCache(SecondApplication.mContext, "access_token")+"&shop_id="+shopId);
                intent.putExtra("weburl1", "http://shop.example/#/groupShop/home?" +"shop_id="+shopId);
                mContext.startActivity(intent);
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
        // Ids are plain positions, so an item's id changes when rows are inserted before it.
        return position;
    }
}
