/*
 * Renders each Friend as a search-result row: the name shown is the display name when one is set
 * and the plain name otherwise, with the stored keyword highlighted in blue. The keyword is one
 * shared field that setText replaces, so it must be set before rows are bound for the new
 * highlight to appear.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.text.SpannableString;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.KeywordUtil;
import com.valvatro.dexin.server.widget.SelectableRoundedImageView;

import java.util.List;

public class SearchFriendAdapter extends BaseQuickAdapter<Friend, BaseViewHolder> {

    /**
     * Keyword highlighted in every row. It stays null until setText is first called.
     */
    private String keyWord;

    public SearchFriendAdapter(List<Friend> data) {
        super(R.layout.item_search_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Friend friend) {
        String name = "";
        if(!TextUtils.isEmpty(friend.getDisplayName())) {
            name = friend.getDisplayName();
        } else {
            name = friend.getName();
        }

        SpannableString spannableString = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_blue_00a6ff), name, keyWord);
        SelectableRoundedImageView imageView = helper.getView(R.id.frienduri);
        // The avatar is loaded from the friend's portrait URI turned into a string.
        ImageLoaderManager.getInstance().displayAvatar(friend.getPortraitUri().toString(), imageView);
        helper.setText(R.id.friendname, spannableString);
    }

   public void setText(String keyWord) {
       this.keyWord = keyWord;
   }

}
