/*
 * Binds comment entries into item_recommend_layout rows. Each row shows the author's avatar, whose
 * tap opens that user's detail page, the author's nickname, a relative time built from a timestamp
 * in seconds, and the comment text. A reply to another user is prefixed with that user's nickname
 * in color, built by getMessage.
 */
package com.valvatro.dexin.secondui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.http.bean.response.CommentsListBean;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.ExpandableTextView;
import com.valvatro.dexin.ui.activity.UserDetailActivity;

import java.util.List;
import java.util.Locale;

public class RecommendAdapter extends BaseQuickAdapter<CommentsListBean.ResultBean, BaseViewHolder> {
    private Context mContext;

    public RecommendAdapter(Context context, List<CommentsListBean.ResultBean> data) {
        super(R.layout.item_recommend_layout, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsListBean.ResultBean item) {
        if (item.getUser() != null) {
            // The avatar and its click handler are set only when a portrait uri exists; otherwise
            // both are cleared so a recycled row does not keep the previous image and listener.
            if (!TextUtils.isEmpty(item.getUser().getPortrait_uri())) {
                ImageLoaderManager.getInstance().displayAvatar(item.getUser().getPortrait_uri(),
                        (ImageView) helper.getView(R.id.iv_user_photo));
                helper.getView(R.id.iv_user_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Friend is built from the comment's user_id with the author's
                        // nickname and portrait uri, and type 1 is sent as an extra next to it.
                        Intent in = new Intent(v.getContext(), UserDetailActivity.class);
                        in.putExtra("friend", new Friend(item.getUser_id(), item.getUser().getNickname(), Uri.parse(item.getUser().getPortrait_uri())));
                        in.putExtra("type", 1);
                        v.getContext().startActivity(in);
                    }
                });
            } else {
                ((ImageView) helper.getView(R.id.iv_user_photo)).setImageDrawable(null);
                helper.getView(R.id.iv_user_photo).setOnClickListener(null);
                helper.getView(R.id.iv_user_photo).setClickable(false);
            }
        }
        ExpandableTextView tvContent = helper.getView(R.id.tv_content);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvName = helper.getView(R.id.tv_name);
        // The reply prefix is used only when both the target user object and a non-empty target id
        // are present; otherwise only the plain content is shown.
        if (item.getTo_user() != null && !TextUtils.isEmpty(item.getTo_user_id())) {
            tvContent.setText(getMessage(item.getTo_user().getNickname(), item.getContent()));
        } else {
            tvContent.setText(item.getContent());
        }

        // The name view is set only when the author and a nickname exist; otherwise it is not
        // touched.
        if (item.getUser() != null && item.getUser().getNickname() != null) {
            tvName.setText(item.getUser().getNickname());
        }
        // The timestamp is in seconds and is multiplied by 1000L to get milliseconds; the long
        // literal makes the product a long, so 1,700,000,000 s becomes 1,700,000,000,000 ms
        // without int overflow.
        tvTime.setText(DateUtil.getSessionTime(item.getTimestamp() * 1000L));
    }

    /**
     * Builds "回复name:content" and colors just the name. The span starts at 2 to skip the
     * two-character prefix, e.g. nickname "Bob" covers characters 2 to 5. A null nickname is
     * treated as empty.
     */
    private SpannableString getMessage(String nickname, String content) {
        if (nickname == null) {
            nickname = "";
        }
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#00A6FF"));
        // A null content is formatted as the text "null".
        SpannableString spannableString = new SpannableString(String.format(Locale.getDefault(), "回复%s:%s", nickname, content));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either end
        // of the name.
        spannableString.setSpan(span, 2, nickname.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
