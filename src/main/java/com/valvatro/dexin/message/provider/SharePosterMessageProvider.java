/*
 * Renders a shared advertisement as a card, reusing the shared-goods layout, with the poster's
 * theme title, subtitle and image decoded from the message's JSON content. bindView,
 * getContentSummary and onItemClick each parse that content into a PosterItemModel with fastjson
 * on every call, and a tap passes the parsed model to CommonManager.click. bindView and
 * getContentSummary treat a parse failure or a null result as empty: the first hides the bubble,
 * the second returns an empty summary.
 */
package com.valvatro.dexin.message.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.valvatro.dexin.R;
import com.valvatro.dexin.message.SharePosterMessage;
import com.valvatro.dexin.secondui.bean.poster.PosterItemModel;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.preview.CommonManager;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 分享广告provider
 */
@ProviderTag(messageContent = SharePosterMessage.class)
public class SharePosterMessageProvider extends IContainerItemProvider.MessageProvider<SharePosterMessage> {

    /**
     * Mirrors the shared-goods holder because both inflate the same layout; posters leave the
     * price field empty.
     */
    private static class ViewHolder {
        ConstraintLayout message;
        TextView title;
        TextView subTitle;
        TextView price;
        ImageView icon;
    }

    @Override
    public void bindView(View view, int i, SharePosterMessage shareGoodMessage, UIMessage uiMessage) {
        ViewHolder vh = (ViewHolder) view.getTag();
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            vh.message.setBackgroundResource(R.drawable.im_send_white_bg);
        } else {
            vh.message.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        String content = shareGoodMessage.getContent();
        try {
            // Parsing runs on every bind; a null result or any exception hides the bubble, and a
            // successful parse makes a recycled, hidden bubble visible again.
            PosterItemModel posterItemModel = JSON.parseObject(content, PosterItemModel.class);
            if (posterItemModel != null) {
                vh.message.setVisibility(View.VISIBLE);
                vh.title.setText(posterItemModel.getThemeTitle());
                vh.subTitle.setText(posterItemModel.getViceTitle());
                // Posters have no price, so the field is cleared to keep a recycled row from
                // showing an old one.
                vh.price.setText("");
                ImageLoaderManager.getInstance().displayImage(posterItemModel.getThemeImg(), vh.icon);
            } else {
                vh.message.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            vh.message.setVisibility(View.GONE);
        }
    }

    @Override
    public Spannable getContentSummary(SharePosterMessage shareGoodMessage) {
        String content = shareGoodMessage.getContent();
        // Empty content returns an empty summary without parsing.
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }

        PosterItemModel posterItemModel;
        try {
            // If parsing yields null, getThemeTitle throws and the catch below returns an empty
            // summary as well.
            posterItemModel = JSON.parseObject(content, PosterItemModel.class);
            return new SpannableString("[广告]" + posterItemModel.getThemeTitle());
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableString("");
        }
    }

    @Override
    public void onItemClick(View view, int i, SharePosterMessage shareGoodMessage, UIMessage uiMessage) {

        // A null parse result skips the click; otherwise the parsed model goes to
        // CommonManager.click with the view's context.
        PosterItemModel posterItemModel = JSON.parseObject(shareGoodMessage.getContent(), PosterItemModel.class);
        if (posterItemModel != null) {
            CommonManager.click(view.getContext(), posterItemModel);
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Same layout as the shared-goods provider, so the view ids match that provider's holder.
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
