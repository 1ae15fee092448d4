/*
 * Binds each link record into an item_link_records row. The row shows a sender name looked up in a
 * separately supplied member list, a receive time relative to now, and a title with an image. The
 * title and image come from the goods fields or from a poster model, depending on the record's
 * type. The member list is replaced whole through setGroupsMembers and read on every bind, so rows
 * bound before it is set show no name until they are rebound.
 */
package com.valvatro.dexin.secondui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.GroupMemberInfoRecordsBean;
import com.valvatro.dexin.secondui.bean.LinkRecordBean;
import com.valvatro.dexin.secondui.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class LinkRecordAdapter extends BaseQuickAdapter<LinkRecordBean, BaseViewHolder> {
    /**
     * Starts empty so convert can loop over it before setGroupsMembers is ever called;
     * setGroupsMembers may also store null, which convert checks for.
     */
    private List<GroupMemberInfoRecordsBean> groupsMembers = new ArrayList<>();

    public LinkRecordAdapter(List<LinkRecordBean> data) {
        super(R.layout.item_link_records, data);
    }

    public void setGroupsMembers(List<GroupMemberInfoRecordsBean> groupsMembers) {
        this.groupsMembers = groupsMembers;
    }

    @Override
    protected void convert(BaseViewHolder helper, LinkRecordBean item) {
        TextView content = (TextView) helper.getView(R.id.tv_content);
        TextView name = (TextView) helper.getView(R.id.tv_name);
        TextView time = (TextView) helper.getView(R.id.tv_time);
        ImageView imgUrl = (ImageView) helper.getView(R.id.iv_head);
        // The name view is cleared first so that a recycled row with no matching member shows no
        // name.
        name.setText("");
        // The first member whose id equals the sender id wins; its display name is preferred, and
        // the nickname is used only when the display name is null or empty.
        if (groupsMembers != null && groupsMembers.size() > 0) {
            for (GroupMemberInfoRecordsBean groupMembs : groupsMembers) {
                if (groupMembs.getId().equals(item.getSenderUserId())) {
                    if (!TextUtils.isEmpty(groupMembs.getDisplayName())) {
                        name.setText(groupMembs.getDisplayName());
                        break;
                    } else {
                        name.setText(groupMembs.getNickname());
                        break;
                    }
                }
            }
        }
        // The receive time is formatted relative to the clock reading taken at bind time.
        time.setText(DateUtil.translateDate(item.getReceivedTime(), System.currentTimeMillis()));
        // Types "0" and "1" share the goods fields and "2" reads the poster model; for any other
        // type, convert sets neither the content text nor the image.
        switch (item.getType()) {
            case "0":
            case "1":
                content.setText(item.getGoodTitle());
                Glide.with(mContext).load(item.getGoodPicUrl()).apply(getGlideOption()).into(imgUrl);
                break;
            case "2":
                content.setText(item.getPosterItemModel().getThemeTitle());
                Glide.with(mContext).load(item.getPosterItemModel().getThemeImg()).apply(getGlideOption()).into(imgUrl);
                break;
        }
    }

    /**
     * A new options object is built for each load; the same drawable is shown while loading, when
     * the url is null, and when loading fails.
     */
    private RequestOptions getGlideOption() {
        return new RequestOptions()
                .placeholder(R.drawable.icon_link_header)
                .fallback(R.drawable.icon_link_header)
                .error(R.drawable.icon_link_header);
    }
}
