/*
 * Binds group search results to list rows. Each row shows the group name with the current search
 * keyword highlighted in blue, a rounded avatar with an error image, a member count and a join
 * button whose state follows the item's join flag.
 */
package com.valvatro.dexin.secondui.activity.group.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.SearchGroupBean;
import com.valvatro.dexin.secondui.util.KeywordUtil;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

public class SearchGroupAdapter extends BaseQuickAdapter<SearchGroupBean.ResultBean, BaseViewHolder> {
    /**
     * Read on each bind; setText changes it without refreshing the list, so only rows bound
     * afterward use the new keyword.
     */
    private String keyWord;//搜索关键词
    public SearchGroupAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchGroupBean.ResultBean item) {
        helper.setText(R.id.tv_group_name,
                KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_blue_00a6ff),
                        item.getName(), keyWord));
        Glide.with(mContext).load(item.getPortrait_uri())
                .apply(RequestOptions.bitmapTransform( new CenterCropRoundCornerTransform(10)).error(R.drawable.error))
                .into((ImageView) helper.getView(R.id.iv_user_photo));
        helper.setText(R.id.tv_group_people_number,item.getFans_count()+"人加入");
        TextView textView=helper.getView(R.id.tv_group_enter);

        //0表示未加入、1表示已加入
        if (item.getJoin()==0){
            textView.setEnabled(true);
            // Only rows with join 0 register this child click for the host's handler; values other
            // than 0 and 1 leave the button's text and enabled state untouched.
            helper.addOnClickListener(R.id.tv_group_enter);
            textView.setText("加入");
        }else if (item.getJoin()==1){
            textView.setEnabled(false);
            textView.setText("已加入");
        }

    }
    public void setText(String keyWord){
        this.keyWord=keyWord;
    }
}
