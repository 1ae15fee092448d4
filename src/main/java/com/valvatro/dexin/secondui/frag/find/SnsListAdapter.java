/*
 * Binds feed rows for a RecyclerView, choosing between a poster layout and a general post layout
 * by the row's type. convert fills the author, time and action counts for every row, then either
 * parses poster JSON or shows the text and media grid. The same callback is asked for display
 * flags during each bind and receives each tap or long press.
 */
package com.valvatro.dexin.secondui.frag.find;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.QuickAdapter;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.FileAdapterUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.ExpandableTextView;
import com.valvatro.dexin.secondui.view.SnsBottomActionView;

import java.util.List;

/**
 * Feed list adapter; every click is forwarded to the callback with the adapter position current
 * at click time (none while the row is being removed), so the callback must not be null.
 */
public class SnsListAdapter extends QuickAdapter<MyFeedListBean.ResultBean> {


    private OnSnsListAdapterCallback callback;

    /**
     * Besides the click events, two methods act as display switches that are read on every bind;
     * copyContent's return value becomes the long-click result.
     */
    public interface OnSnsListAdapterCallback {
        boolean copyContent(int position);
        void onAvatarClick(int position);
        void onRightActionClick(int position);
        void onPraiseClick(int position);
        void onCommentClick(int position);
        boolean enableShowTopView();
        boolean enableShowMoreView();
    }

    public SnsListAdapter(List<MyFeedListBean.ResultBean> dataSet, OnSnsListAdapterCallback callback) {
        super(dataSet);
        this.callback = callback;
    }

    @Override
    protected int getLayoutId(int position) {
        // Type 4 selects the poster layout here, and convert tests the same value to decide which
        // views to fill, so the two checks must change together.
        if (getItem(position).getType() == 4) { //海报消息
            return R.layout.rv_poster_item;
        }
        return R.layout.rv_sns_item;
    }

    @Override
    protected void convert(QuickViewHolder holder, final MyFeedListBean.ResultBean model) {
        // The avatar is loaded and made clickable only when the user and their portrait URI are
        // present and the view exists.
        if (model.getUser() != null && model.getUser().getPortrait_uri() != null) {
            AppCompatImageView ivAvatar = (AppCompatImageView) holder.getView(R.id.iv_sns_create_user_avatar);
            if (ivAvatar != null){
                ImageLoaderManager.getInstance().displayAvatar(model.getUser().getPortrait_uri(), ivAvatar);
                ivAvatar.setOnClickListener(v -> { if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) callback.onAvatarClick(holder.getAdapterPosition()); });
            }
        }
        // Falls back to an empty name; the same value is passed on to the media grid setup below.
        String userName = model.getUser() != null && model.getUser().getNickname() != null ?
                model.getUser().getNickname() : "";
        holder.setText(R.id.tv_sns_create_username, userName);
        // Timestamps are treated as seconds and scaled to milliseconds; the long literal keeps the
        // product from overflowing int, e.g. 3,000,000 × 1000 = 3,000,000,000, above
        // 2,147,483,647.
        holder.setText(R.id.tv_time, DateUtil.getSessionTime(model.getTimestamp() * 1000L));
        SnsBottomActionView actionView = (SnsBottomActionView) holder.getView(R.id.sns_bottom_action_view);
        if (actionView != null) {
            actionView.setCommentCount(String.valueOf(model.getComment()));
            actionView.setPraiseCount(String.valueOf(model.getLike()));
            // Only an isLike of exactly 1 shows the praised state; any other value shows it
            // unpraised.
            actionView.setPraise(model.getIsLike() == 1);
            actionView.setOnCommentClick(v -> { if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) callback.onCommentClick(holder.getAdapterPosition()); });
            actionView.setOnPraiseClick(v -> { if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) callback.onPraiseClick(holder.getAdapterPosition()); });
        }
        if (model.getType() == 4) { //海报消息
            try {
                // The poster data travels as JSON in the content text; a null parse result or any
                // exception hides the whole row instead of showing a broken poster.
                PosterInfo posterInfo = JSON.parseObject(model.getContent().getText(), PosterInfo.class);
                if (posterInfo != null) {
                    // Sets VISIBLE explicitly so a holder hidden by an earlier failed bind is
                    // shown again.
                    holder.itemView.setVisibility(View.VISIBLE);
                    AppCompatImageView image = (AppCompatImageView) holder.getView(R.id.poster_image);
                    ImageLoaderManager.getInstance().displayImage(posterInfo.getThemeImg(), image);
                    holder.setText(R.id.poster_title, posterInfo.getThemeTitle())
                            .setText(R.id.poster_desc, posterInfo.getViceTitle());
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.itemView.setVisibility(View.GONE);
            }
        } else {
            // The top label needs both isRec == 2 and the callback's permission; for example,
            // isRec 1 hides it whatever the callback says.
            holder.setVisibility(R.id.tv_sns_top_status, model.getIsRec() == 2 && callback.enableShowTopView() ? View.VISIBLE : View.GONE);
            ExpandableTextView textView = (ExpandableTextView) holder.getView(R.id.tv_sns_content);
            if (textView != null) {
                textView.setText(model.getContent().getText());
                // Returns false while the row has no position, so the long press is not consumed;
                // otherwise the callback decides.
                textView.setOnLongClickListener(v -> holder.getAdapterPosition() != RecyclerView.NO_POSITION && callback.copyContent(holder.getAdapterPosition()));
            }
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rl_sns_photos);
            if (recyclerView != null) {
                // The grid gets the author id, name and millisecond time along with the model,
                // scaled the same way as the time label.
                FileAdapterUtil.setupAdapter(model, recyclerView, model.getUser_id(), userName,model.getTimestamp() * 1000L);
            }
        }
        // more操作
        View action = holder.getView(R.id.iv_sns_action);
        if (action != null) {
            // Runs for both layouts, so poster rows also get the more button when the callback
            // enables it.
            action.setVisibility(callback.enableShowMoreView() ? View.VISIBLE : View.GONE);
            action.setOnClickListener(v -> { if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) callback.onRightActionClick(holder.getAdapterPosition()); });
        }
    }


}
