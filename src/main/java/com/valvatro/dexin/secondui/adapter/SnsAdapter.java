/*
 * Renders a feed of posts in two layouts: type 0 for ordinary posts and any other type for
 * posters. convert first fills the shared part (avatar, name, relative time, like count, comment
 * count and like icon), then calls bindData or bindPoster. It also wires click handlers that
 * report the holder's current adapter position to an OnAdapterListener. Each handler first asks
 * MyUtils' fast-click check and drops the tap if it fires. Like and comment counts are changed in
 * place by updateLike and updateComments, which then redraw the list.
 */
package com.valvatro.dexin.secondui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.FileAdapterUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.view.ExpandableTextView;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.util.List;

public class SnsAdapter extends BaseMultiItemQuickAdapter<MyFeedListBean.ResultBean, BaseViewHolder> {

    /**
     * Receives clicks as adapter positions. It may stay null, and every call site checks for that
     * before calling.
     */
    private OnAdapterListener listener;


    /**
     * When true, posts whose isRec equals 2 show the pinned marker iv_top. It is fixed at
     * construction.
     */
    private boolean showTopView = false; //是否显示置顶

    public SnsAdapter(List<MyFeedListBean.ResultBean> data, boolean showTop) {
        super(data);
        this.showTopView = showTop;
        // Item type 0 maps to the post layout and 1 to the poster layout; each ResultBean's item
        // type picks between them.
        addItemType(0, R.layout.item_find_content_layout);
        addItemType(1, R.layout.item_ad_content_layout);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final MyFeedListBean.ResultBean item) {


        ImageView imageView = helper.getView(R.id.iv_head);
        // Without a user or portrait URI, the bundled default avatar loads instead. It gets the
        // same 10-unit rounded-corner crop, so both cases look alike.
        if (null != item.getUser() && null != item.getUser().getPortrait_uri()) {

            Glide.with(mContext)
              .load(item.getUser().getPortrait_uri())
              .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)))
              .into(imageView);
        } else {
            Glide.with(mContext)
              .load(R.drawable.default_useravatar)
              .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)))
              .into(imageView);
        }
        // A missing user or nickname leaves the name blank.
        helper.setText(R.id.tv_name, (null != item.getUser() && null != item.getUser().getNickname()) ? item.getUser().getNickname() : "");
        // The timestamp is in seconds; multiplying by 1000L gives DateUtil milliseconds.
        helper.setText(R.id.tv_time, DateUtil.getSessionTime(item.getTimestamp() * 1000L));
        helper.setText(R.id.tv_praise, String.valueOf(item.getLike()))
          .setText(R.id.tv_comments, String.valueOf(item.getComment()));

        ((TextView) helper.getView(R.id.tv_praise)).setCompoundDrawablesRelativeWithIntrinsicBounds(mContext.getResources().getDrawable(item.getIsLike() == 1 ? R.drawable.icon_islike : R.drawable.ic_praise), null, null, null);

        // Any type other than 0 is bound as a poster.
        if (item.getItemType() == 0) {
            bindData(helper, item);
        } else {
            bindPoster(helper, item);
        }


        // Handlers are set again on every bind, replacing those left by the previous item on this
        // recycled view. The position is read only when the click happens, so it reflects where
        // the row is now.
        helper.getView(R.id.tv_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                // The current like state decides the callback: 1 asks to unlike, and anything else
                // asks to like. The displayed count changes only when updateLike runs.
                if (item.getIsLike() == 1) {
                    if (null != listener) {
                        listener.unLike(helper.getAdapterPosition());
                    }
                } else {
                    if (null != listener) {
                        listener.onLike(helper.getAdapterPosition());
                    }
                }
            }
        });
        // A tap on the comment count and a tap on the row both go to onItemClick.
        helper.getView(R.id.tv_comments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                if (null != listener) {
                    listener.onItemClick(helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.cl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                if (null != listener) {
                    listener.onItemClick(helper.getAdapterPosition());
                }

            }
        });
        // An avatar tap asks the listener to show that poster's user info.
        helper.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                if (null != listener) {
                    listener.showUserInfo(helper.getAdapterPosition());
                }

            }
        });

    }

    /**
     * 普通类型
     */
    private void bindData(final BaseViewHolder helper, MyFeedListBean.ResultBean item) {
        ExpandableTextView textView = helper.getView(R.id.tv_content);
        // Ordinary posts are expected to carry content; its text fills the expandable text view.
        textView.setText(item.getContent().getText());
        textView.setOnLongClickListener(v -> {
            return copyContent(item.getContent().getText());
        });
        RecyclerView rlPhotos = helper.getView(R.id.rl_photos);
        String nickname = (null != item.getUser() && null != item.getUser().getNickname()) ? item.getUser().getNickname() : "";
        // Sets up the photo grid for this item, passing the author id, the displayed nickname and
        // the timestamp in milliseconds.
        FileAdapterUtil.setupAdapter(item, rlPhotos, item.getUser_id(), nickname, item.getTimestamp() * 1000L);


        // The pinned marker needs both the constructor flag and an isRec value of 2.
        helper.setVisible(R.id.iv_top, isShowTopView(item));

        helper.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                if (null != listener) {
                    listener.onMoreClick(helper.getAdapterPosition());
                }
            }
        });
        // Returns true only when a listener took the copy request, so the long press is consumed.
        // With no listener it returns false.
        helper.getView(R.id.tv_content).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (null != listener) {
                    listener.copy(helper.getAdapterPosition());
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 海报类型
     */
    private void bindPoster(BaseViewHolder holder, MyFeedListBean.ResultBean item) {
        // A poster's content text is a JSON document mapped to PosterInfo. Nothing is bound when
        // parsing yields null.
        PosterInfo poster = JSON.parseObject(item.getContent().getText(), PosterInfo.class);
        if (null != poster) {
            AppCompatImageView image = (AppCompatImageView) holder.getView(R.id.poster_image);
            // Shows the theme image, then the title and subtitle.
            ImageLoaderManager.getInstance().displayImage(poster.getThemeImg(), image);
            holder.setText(R.id.poster_title, poster.getThemeTitle())
              .setText(R.id.poster_desc, poster.getViceTitle());

        }
    }


    /**
     * Shows a popup with one copy option. Choosing it puts the text on the clipboard as plain text
     * and shows a toast. It returns true so the long click counts as handled.
     */
    private boolean copyContent(String content) {
        OptionsPopupDialog.newInstance(mContext, new String[]{"复制"})
          .setOptionsPopupDialogListener(which -> {
              ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
              ClipData clip = ClipData.newPlainText("text", content);
              clipboard.setPrimaryClip(clip);
              NToast.shortToast(mContext, "复制成功");
          }).show();
        return true;
    }

    /**
     * 更新点赞
     *
     * @param id 动态id
     */
    public void updateLike(String id) {
        // A linear search by _id: only the first match is changed, and an unknown id changes
        // nothing but still redraws.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).get_id().equals(id)) {

                // Toggles the like state and moves the count by one. A liked post with 5 likes
                // becomes unliked with 4, and the reverse gives 6.
                if (getData().get(i).getIsLike() == 1) {
                    getData().get(i).setIsLike(0);
                    getData().get(i).setLike(getData().get(i).getLike() - 1);

                } else {
                    getData().get(i).setIsLike(1);
                    getData().get(i).setLike(getData().get(i).getLike() + 1);
                }
                break;
            }
        }
        // Redraws every row, not only the changed one.
        notifyDataSetChanged();

    }

    /**
     * 更新评论
     *
     * @param id 动态id
     */
    public void updateComments(String id) {
        // Adds one to the comment count of the first post with this id; for example, 3 becomes 4.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).get_id().equals(id)) {
                getData().get(i).setComment(getData().get(i).getComment() + 1);
                break;
            }
        }
        notifyDataSetChanged();
    }

    private boolean isShowTopView(MyFeedListBean.ResultBean item) {
        if (item.getIsRec() == 2 && showTopView) {
            return true;
        }
        return false;
    }

    /**
     * Callbacks receive getAdapterPosition values, which are -1 (NO_POSITION) when the row has no
     * current position.
     */
    public interface OnAdapterListener {
        void onLike(int position);

        void unLike(int position);

        void onItemClick(int position);

        void copy(int position);

        void onMoreClick(int position);

        void showUserInfo(int position);
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.listener = listener;
    }
}
