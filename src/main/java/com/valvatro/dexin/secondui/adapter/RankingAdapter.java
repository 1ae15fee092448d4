/*
 * Binds ranking entries into item_rank_head rows. Each row shows a nickname cut to six characters,
 * the count, amount and rank text, and a circular avatar loaded with Glide. Ranks one to three
 * show a medal image in place of the rank number; every other rank shows the number and hides the
 * medal.
 */
package com.valvatro.dexin.secondui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.bean.response.RankResp;
import com.valvatro.dexin.secondui.view.CircleImageView;

import java.util.List;

public class RankingAdapter extends BaseQuickAdapter<RankResp.ResultBean.AllRankBean, BaseViewHolder> {
    public RankingAdapter(List<RankResp.ResultBean.AllRankBean> data) {
        super(R.layout.item_rank_head, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankResp.ResultBean.AllRankBean item) {
        // Names of six characters or fewer are shown whole; longer ones keep their first six
        // characters plus "...", so "abcdefgh" becomes "abcdef...". The nickname must be non-null.
        if (item.getNickname().length() <= 6) {
            helper.setText(R.id.tv_user_name, item.getNickname());
        } else {
            helper.setText(R.id.tv_user_name, item.getNickname().substring(0, 6) + "...");
        }
        // setGone with false hides the R.id.view view in every row.
        helper.setText(R.id.tv_user_num, item.getMiaoyin_num())
                .setText(R.id.tv_user_total, item.getAmount())
                .setText(R.id.tv_num, item.getRanking())
                .setGone(R.id.view, false);
        CircleImageView headImg = helper.getView(R.id.iv_user_head);
        AppCompatTextView tvNum = helper.getView(R.id.tv_num);
        ImageView goldImg = helper.getView(R.id.iv_gold);

        //头像
        Glide.with(mContext).load(item.getPortrait_uri()).into(headImg);
        //排名
        if (item.getRanking().equals("1")) {
            goldImg.setVisibility(View.VISIBLE);
            goldImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_gold01));
            tvNum.setVisibility(View.GONE);
        } else if (item.getRanking().equals("2")) {
            goldImg.setVisibility(View.VISIBLE);
            goldImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_gold02));
            tvNum.setVisibility(View.GONE);
        } else if (item.getRanking().equals("3")) {
            goldImg.setVisibility(View.VISIBLE);
            goldImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.con_gold03));
            tvNum.setVisibility(View.GONE);
        } else {
            goldImg.setVisibility(View.GONE);
            tvNum.setVisibility(View.VISIBLE);
        }
    }
}
