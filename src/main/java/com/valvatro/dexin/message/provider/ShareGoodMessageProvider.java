/*
 * Renders a shared-goods card with title, subtitle, price and picture, summarizes it as a link
 * label plus the title, and on tap opens the in-app shopping web screen. The message's type string
 * drives both bindView and onItemClick. bindView shows a price only when the type is "0" or
 * missing; onItemClick builds a goods-detail address for any type but "1" and a group-shop address
 * for "1". newView tags a ViewHolder that bindView reads back.
 */
package com.valvatro.dexin.message.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.message.ShareGoodMessage;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 分享商品provider
 */
@ProviderTag(messageContent = ShareGoodMessage.class)
public class ShareGoodMessageProvider extends IContainerItemProvider.MessageProvider<ShareGoodMessage> {

    private static class ViewHolder {
        ConstraintLayout message;
        TextView title;
        TextView subTitle;
        TextView price;
        ImageView icon;
    }

    @Override
    public void bindView(View view, int i, ShareGoodMessage shareGoodMessage, UIMessage uiMessage) {
        ViewHolder vh = (ViewHolder) view.getTag();
        // Sent cards use the white send bubble, received ones the left bubble.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            vh.message.setBackgroundResource(R.drawable.im_send_white_bg);
        } else {
            vh.message.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        vh.title.setText(shareGoodMessage.getGoodTitle());
        vh.subTitle.setText(shareGoodMessage.getGoodSubTitle());
        // A null type or "0" shows the currency sign followed by the price; any other type clears
        // the text, so a recycled row shows no old price.
        if (shareGoodMessage.getType() != null) {
            if (shareGoodMessage.getType().equals("0")) {
                vh.price.setText(String.format("%s%s", MyUtils.getRMBSignal(), shareGoodMessage.getGoodPrice()));
            } else {
                vh.price.setText("");
            }
        } else {
            vh.price.setText(String.format("%s%s", MyUtils.getRMBSignal(), shareGoodMessage.getGoodPrice()));
        }
        ImageLoaderManager.getInstance().displayImage(shareGoodMessage.getGoodPicUrl(), vh.icon);
    }

    @Override
    public Spannable getContentSummary(ShareGoodMessage shareGoodMessage) {
        return new SpannableString("[链接]" + shareGoodMessage.getGoodTitle());
    }

    @Override
    public void onItemClick(View view, int i, ShareGoodMessage shareGoodMessage, UIMessage uiMessage) {
        Context context = view.getContext();
        Intent intent = new Intent(context, ShoppingWebActivity.class);

        // An empty type or anything other than "1" is treated as a single product; "1" is a group
        // shop, whose id is carried in the same goodId field.
        if (TextUtils.isEmpty(shareGoodMessage.getType()) || !shareGoodMessage.getType().equals("1")) {
            // The main address holds the cached access token plus the URI-encoded id and both pid
            // values; the second extra holds an address with only the id and no token.
            intent.putExtra("weburl", "https://mall.example/#/details?token="
                    + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&id=" + Uri.encode(shareGoodMessage.getGoodId())
                    + "&pid1=" + Uri.encode(shareGoodMessage.getPid1())
                    + "&pid2=" + Uri.encode(shareGoodMessage.getPid2()));
            intent.putExtra("weburl1", "http://mall.example/#/details?id="
                    + Uri.encode(shareGoodMessage.getGoodId()));
        } else {
            // Same two-address scheme for a group shop, using shop_id in place of the product id.
            intent.putExtra("weburl", "https://mall.example/#/groupShop/home?token="
                    + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&shop_id=" + Uri.encode(shareGoodMessage.getGoodId())
                    + "&pid1=" + Uri.encode(shareGoodMessage.getPid1())
                    + "&pid2=" + Uri.encode(shareGoodMessage.getPid2()));
            intent.putExtra("weburl1", "http://mall.example/#/groupShop/home?shop_id=" + Uri.encode(shareGoodMessage.getGoodId()));
        }

        // Started from the view's context.
        context.startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_share_good, null);
        ViewHolder vh = new ViewHolder();
        vh.message = view.findViewById(R.id.message);
        vh.title = view.findViewById(R.id.title);
        vh.subTitle = view.findViewById(R.id.sub_title);
        vh.price = view.findViewById(R.id.price);
        vh.icon = view.findViewById(R.id.iv);
        view.setTag(vh);
        return view;
    }
}
