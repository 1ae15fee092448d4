/*
 * Binds a feed of two item kinds: type 0 posts with text and a photo grid, and type 1 poster
 * entries whose content text is JSON parsed into PosterInfo. convert fills the header that both
 * kinds share (avatar, nickname, time, like and comment counts), then hands off to bindData or
 * bindPoster. Like and report taps only pass the adapter position to the OnReportShieldListener.
 * An item's like or comment state changes only when updateLike or updateComments is called with
 * its id, which edit the data in place and rebind the list.
 */
package com.valvatro.dexin.secondui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.find.SquarePopuWindow;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.activity.find.bbs.CommentsDetailActivity;
import com.valvatro.dexin.secondui.bean.poster.PosterItemModel;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.DensityUtil;
import com.valvatro.dexin.secondui.util.FileAdapterUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.preview.CommonManager;
import com.valvatro.dexin.secondui.view.ExpandableTextView;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.activity.UserDetailActivity;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.util.List;

import rx.Subscriber;

public class FriendTabAdapter extends BaseMultiItemQuickAdapter<MyFeedListBean.ResultBean, BaseViewHolder> {
    /**
     * Set through setOnReportShieldListener and null until then, so every tap handler checks it
     * first. Inside convert a local listener shadows this field, which is why it is reached there
     * as this.listener.
     */
    OnReportShieldListener listener;
    /**
     * Only read in bindData, where the iv_top marker can show only when this is 1.
     */
    private int type;

    public FriendTabAdapter(List<MyFeedListBean.ResultBean> data, int type) {
        super(data);
        this.type = type;
        // Item type 0 uses the post layout and 1 the poster layout. convert binds the header
        // views, cl_root and btn_more for both, so both layouts must contain those ids.
        addItemType(0, R.layout.item_find_content_layout);
        addItemType(1, R.layout.item_ad_content_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyFeedListBean.ResultBean resultBean) {
        ImageView ivHead = holder.getView(R.id.iv_head);
        if (resultBean.getUser() != null && resultBean.getUser().getPortrait_uri() != null) {
            // Falls back to the default avatar when the user or the URI is null, so a recycled
            // holder never keeps the previous row's image.
            Glide.with(mContext).load(resultBean.getUser().getPortrait_uri()).apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10))).into(ivHead);
        } else {
            Glide.with(mContext).load(R.drawable.default_useravatar).apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10))).into(ivHead);
        }

        String nickName = resultBean.getUser() != null && resultBean.getUser().getNickname() != null ? resultBean.getUser().getNickname() : "";
        holder.setText(R.id.tv_name, nickName);
        // Timestamps are seconds. The 1000L factor makes the product long, so 1700000000 becomes
        // 1700000000000 ms without int overflow.
        holder.setText(R.id.tv_time, DateUtil.getSessionTime(resultBean.getTimestamp() * 1000L));
        holder.setText(R.id.tv_praise, String.valueOf(resultBean.getLike())).setText(R.id.tv_comments, String.valueOf(resultBean.getComment()));
        TextView tv = holder.getView(R.id.tv_praise);
        // Only isLike == 1 shows the liked icon; any other value shows the plain one, placed at
        // the start side of tv_praise.
        Drawable drawable = mContext.getResources().getDrawable(resultBean.getIsLike() == 1 ? R.drawable.icon_islike : R.drawable.ic_praise);
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);


        // Shared by the row and, for posts, the content text. Posts open the comments detail
        // screen with the item and isShow false; posters open through CommonManager.
        View.OnClickListener listener = v -> {
            if (MyUtils.getInstance().isFastClick()) return;
            if (resultBean.getItemType() == 0) {
                Intent intent = new Intent(mContext, CommentsDetailActivity.class);
                intent.putExtra("bean", resultBean);
                intent.putExtra("isShow", false);
                mContext.startActivity(intent);
            } else {
                PosterInfo posterInfo;
                // A null parse result makes the tap do nothing.
                if ((posterInfo = JSON.parseObject(resultBean.getContent().getText(), PosterInfo.class)) != null) {
                    PosterItemModel posterItemModel = PosterInfo.format(posterInfo);
                    CommonManager.click(v.getContext(), posterItemModel);
                }
            }
        };

        if (resultBean.getItemType() == 0) {
            bindData(holder, resultBean, listener);
        } else {
            bindPoster(holder, resultBean);
        }

        // The item is not changed here; the count and icon update only after updateLike runs.
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed
        // or laid out.
        tv.setOnClickListener(v -> {
            if (resultBean.getIsLike() == 1) {// 取消点赞
                if (this.listener != null)
                    this.listener.unLike(holder.getAdapterPosition());
            } else { // 点赞
                if (this.listener != null)
                    this.listener.onLike(holder.getAdapterPosition());
            }
        });

        holder.getView(R.id.cl_root).setOnClickListener(listener);
        // Opens the comments detail screen for either item type, unlike the row tap, which sends
        // posters to CommonManager.
        holder.getView(R.id.tv_comments).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CommentsDetailActivity.class);
            intent.putExtra("bean", resultBean);
            intent.putExtra("isShow", false);
            mContext.startActivity(intent);
        });

        ivHead.setOnClickListener(v -> {
            if (MyUtils.getInstance().isFastClick()) return;
            // No profile opens when user_id is empty. The Friend passed under "friend" carries the
            // id, nickname and parsed portrait Uri, and type 1 is sent alongside it.
            if (!TextUtils.isEmpty(resultBean.getUser_id())) {
                Intent intent = new Intent(mContext, UserDetailActivity.class);
                // getUser() and getPortrait_uri() are null-guarded, like the avatar load above.
                String friendName = resultBean.getUser() != null ? resultBean.getUser().getNickname() : null;
                String portrait = resultBean.getUser() != null ? resultBean.getUser().getPortrait_uri() : null;
                intent.putExtra("friend", new Friend(resultBean.getUser_id(), friendName, portrait != null ? Uri.parse(portrait) : null));
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        });

        holder.getView(R.id.btn_more).setOnClickListener(v -> {
            // The popup's praise and comment actions repeat the like-tap and comment-tap logic
            // above.
            SquarePopuWindow pop = new SquarePopuWindow(mContext, new SquarePopuWindow.SquareActionListener() {

                @Override
                public void onPriase() {
                    if (resultBean.getIsLike() == 1) {// 取消点赞
                        if (FriendTabAdapter.this.listener != null)
                            FriendTabAdapter.this.listener.unLike(holder.getAdapterPosition());
                    } else {    // 点赞
                        if (FriendTabAdapter.this.listener != null)
                            FriendTabAdapter.this.listener.onLike(holder.getAdapterPosition());
                    }
                }

                @Override
                public void onComment() {
                    Intent intent = new Intent(mContext, CommentsDetailActivity.class);
                    intent.putExtra("bean", resultBean);
                    intent.putExtra("isShow", false);
                    mContext.startActivity(intent);
                }
            });

            // The offsets place the popup above and to the left of the button. y is minus the
            // popup height plus the button height, less 10 px more. x is minus half the screen
            // width plus 30 dp: on a 1080 px screen at density 3 that gives -540 + 90 = -450.
            int h = pop.getContentView().getMeasuredHeight();
            int width = DensityUtil.getScreenSize(mContext).x / 2;
            PopupWindowCompat.showAsDropDown(pop, v, -width + DensityUtil.dip2px(mContext, 30), -(h + v.getHeight()) - 10, Gravity.START);
        });
    }

    /**
     * Fills the poster image, title and subtitle from the JSON in the content text. When parsing
     * yields null, nothing is set.
     */
    private void bindPoster(BaseViewHolder holder, MyFeedListBean.ResultBean resultBean) {
        PosterInfo posterInfo;
        if ((posterInfo = JSON.parseObject(resultBean.getContent().getText(), PosterInfo.class)) != null) {
            AppCompatImageView posterImage = holder.getView(R.id.poster_image);
            ImageLoaderManager.getInstance().displayImage(posterInfo.getThemeImg(), posterImage);
            holder.setText(R.id.poster_title, posterInfo.getThemeTitle())
                    .setText(R.id.poster_desc, posterInfo.getViceTitle());
        }
    }

    /**
     * Binds the post-only views. listener is the row's click handler, reused so that tapping the
     * text acts like tapping the row.
     */
    private void bindData(BaseViewHolder holder, MyFeedListBean.ResultBean resultBean, View.OnClickListener listener) {
        ExpandableTextView tvContent = holder.getView(R.id.tv_content);
        tvContent.setText(resultBean.getContent().getText());

        // Returns copyContent's result, so the long press is consumed only when the copy dialog is
        // shown.
        tvContent.setOnLongClickListener(view -> {
            return copyContent(resultBean.getContent().getText());
        });

        RecyclerView rlPhotos = holder.getView(R.id.rl_photos);

        String nickName = resultBean.getUser() != null && resultBean.getUser().getNickname() != null ? resultBean.getUser().getNickname() : "";
        // The photo grid gets the author's id, nickname and the timestamp in milliseconds,
        // converted the same way as the header time.
        FileAdapterUtil.setupAdapter(resultBean, rlPhotos, resultBean.getUser_id(), nickName, resultBean.getTimestamp() * 1000L);

        ImageView ivMore = holder.getView(R.id.iv_more);
        // The null check covers a layout without iv_more. Its tap asks the listener to report or
        // block the item at this position.
        if (ivMore != null) {
            ivMore.setOnClickListener((view) -> {
                if (this.listener != null) {
                    this.listener.onReportShieldClick(holder.getAdapterPosition());
                }
            });
        }
        // The pin marker shows only for isRec == 2 in an adapter built with type 1. A recommended
        // post in a type 0 adapter stays hidden.
        holder.setVisible(R.id.iv_top, resultBean.getIsRec() == 2 && this.type == 1);
        tvContent.setOnClickListener(listener);
    }

    /**
     * Returns false without a context, so the long press is not consumed. Otherwise it shows a
     * one-option dialog and returns true at once, before any choice is made.
     */
    private boolean copyContent(String content) {
        if (mContext == null)
            return false;

        // The option index is ignored because there is only one option. Choosing it puts the text
        // on the clipboard as plain text and shows a toast.
        OptionsPopupDialog.newInstance(mContext, new String[]{"复制"}).setOptionsPopupDialogListener((i) -> {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", content);
            clipboard.setPrimaryClip(clip);
            NToast.shortToast(mContext, "复制成功");
        }).show();
        return true;
    }

    /**
     * Calls giveUnLike when isLike is false and giveLike otherwise, keyed by the item's _id. The
     * subscribers do not touch the adapter's data.
     */
    private void requestIsLike(boolean isLike, MyFeedListBean.ResultBean resultBean) {
        if (!isLike) {// 取消点赞
            HttpMethods.getInstance().giveUnLike(resultBean.get_id(), new Subscriber<BaseBean>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BaseBean baseBean) {
                    if (baseBean.code.equals("200")) {
                    }
                }
            });
        } else { // 点赞
            HttpMethods.getInstance().giveLike(resultBean.get_id(), new Subscriber<BaseBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BaseBean baseBean) {
                    if (baseBean.code.equals("200")) {
                    }
                }
            });
        }
    }

    /**
     * Flips the like state of the first item whose _id matches and moves its count by one. isLike
     * 1 with 5 likes becomes isLike 0 with 4; isLike 0 with 5 becomes 1 with 6.
     */
    public void updateLike(String id) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).get_id().equals(id)) {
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
        // The whole list rebinds even when no item matched.
        notifyDataSetChanged();
    }

    /**
     * Adds one to the comment count of the first item whose _id matches, so 3 becomes 4, then
     * rebinds every row.
     */
    public void updateComments(String id) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).get_id().equals(id)) {

                getData().get(i).setComment(getData().get(i).getComment() + 1);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null turns like and report taps into no-ops.
     */
    public void setOnReportShieldListener(OnReportShieldListener listener) {
        this.listener = listener;
    }

    //提供举报屏蔽接口
    public interface OnReportShieldListener {
        /**
         * The position comes from getAdapterPosition at the moment iv_more is tapped.
         */
        void onReportShieldClick(int position);

        /**
         * Called when the item's isLike is not 1, from either the praise text or the popup.
         */
        void onLike(int position);

        /**
         * Called when isLike is 1, from the same two places.
         */
        void unLike(int position);
    }
}
