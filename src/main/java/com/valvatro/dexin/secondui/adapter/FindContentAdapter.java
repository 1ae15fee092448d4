/*
 * Renders a feed of two item kinds, chosen by each item's type: type 0 is a user post with text
 * and a photo grid, and type 1 is a poster whose text is JSON read into PosterInfo. Each row shows
 * an avatar, a nickname, a relative time, and like and comment counts. Tapping praise, or the
 * praise option in the more popup, flips the like flag and count on the item in getData() and then
 * calls giveLike or giveUnLike. Comment taps open CommentsDetailActivity with the bean. updateLike
 * and updateComments change one item by id and redraw the whole list.
 */
package com.valvatro.dexin.secondui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.valvatro.dexin.secondui.activity.find.bbs.CommentsDetailActivity;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.DensityUtil;
import com.valvatro.dexin.secondui.util.FileAdapterUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.Otin;
import com.valvatro.dexin.secondui.view.ExpandableTextView;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.util.List;

import rx.Subscriber;

public class FindContentAdapter extends BaseMultiItemQuickAdapter<MyFeedListBean.ResultBean, BaseViewHolder> {
    /**
     * Fixed at construction: 0 shows the more icon that reports the item id through Edit, and any
     * other value hides it.
     */
    private final int type1;
    /**
     * May be null, in which case taps on the more icon do nothing.
     */
    private OnClickActionListener onClickActionListener;
    private int imgHW;
    private int imgPX;
    /**
     * Reloaded on every bind: drawableLeft is the liked icon and drawableLeft1 is the not-liked
     * icon.
     */
    Drawable drawableLeft;
    Drawable drawableLeft1;
    /**
     * One value shared by all rows; each tap sets it just before passing it to requestIsLike.
     */
    boolean isLike;
    /**
     * Holds the id given to the most recent updateLike or updateComments call.
     */
    private String id;

    /**
     * Type 0 items inflate item_find_content_layout and type 1 items inflate
     * item_ad_content_layout.
     */
    public FindContentAdapter(List<MyFeedListBean.ResultBean> data, OnClickActionListener onClickActionListener, int type1) {
        super(data);
        this.onClickActionListener = onClickActionListener;
        this.type1 = type1;
        addItemType(0, R.layout.item_find_content_layout);
        addItemType(1, R.layout.item_ad_content_layout);
    }

    /**
     * Edit receives the _id of the item whose more icon was tapped.
     */
    public interface OnClickActionListener {
        void Edit(String id);
    }

    /**
     * Returns false without a context, so the long press is not consumed; otherwise it shows a
     * one-option dialog and returns true at once, before any choice, and picking the option puts
     * the message on the clipboard as plain text.
     */
    private boolean copyContent(String message) {
        {
            if (mContext == null) {
                return false;
            }

            OptionsPopupDialog.newInstance(mContext, new String[]{"复制"}).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {

                @Override
                public void onOptionsItemClicked(int i) {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", message);
                    clipboard.setPrimaryClip(clip);
                    NToast.shortToast(mContext, "复制成功");
                }
            }).show();

            return true;
        }

    }

    /**
     * Fills the post text, makes a long press offer to copy it, and hands the photo list to
     * FileAdapterUtil. It passes the author id, the nickname (empty when the user or nickname is
     * missing) and the timestamp in milliseconds.
     */
    private void bindData(BaseViewHolder helper, MyFeedListBean.ResultBean item) {
        ExpandableTextView tv_content = helper.getView(R.id.tv_content);

        tv_content.setText(item.getContent().getText());
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return copyContent(item.getContent().getText());
            }
        });

        RecyclerView rl_photos = helper.getView(R.id.rl_photos);


        String name = "";
        if (item.getUser() != null && item.getUser().getNickname() != null) {
            name = item.getUser().getNickname();
        }
        FileAdapterUtil.setupAdapter(item, rl_photos, item.getUser_id(), name, item.getTimestamp() * 1000L);
        // The null check lets a layout without iv_more bind without failing.
        ImageView imageView = helper.getView(R.id.iv_more);
        if (imageView != null) {
            imageView.setVisibility(type1 == 0 ? View.VISIBLE : View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickActionListener != null) {
                        onClickActionListener.Edit(item.get_id());
                    }
                }
            });

        }
    }

    private void bindPoster(BaseViewHolder helper, final MyFeedListBean.ResultBean item) {

        // Poster content is JSON text; if parsing yields null, the image and titles keep whatever
        // the recycled view last showed.
        PosterInfo info = JSON.parseObject(item.getContent().getText(), PosterInfo.class);
        if (info != null) {
            AppCompatImageView imageView = helper.getView(R.id.poster_image);
            ImageLoaderManager.getInstance().displayImage(info.getThemeImg(), imageView);

            helper.setText(R.id.poster_title, info.getThemeTitle()).
                    setText(R.id.poster_desc, info.getViceTitle());
        }
        ImageView imageView = helper.getView(R.id.iv_more);
        if (imageView != null) {
            imageView.setVisibility(type1 == 0 ? View.VISIBLE : View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickActionListener != null) {
                        onClickActionListener.Edit(item.get_id());
                    }
                }
            });

        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MyFeedListBean.ResultBean bean) {
        // Splits the value from getScreenWH minus four 10dp gaps into three columns: with 1080 and
        // 10dp = 30px, imgHW = (1080 - 120) / 3 = 320 and imgPX = 320 * 2 / 3 = 213.
        imgHW = (Otin.getScreenWH(mContext, "w") - Otin.dip2px(mContext, 10) * 4) / 3;
        imgPX = imgHW * 2 / 3;

        ImageView iv_head = helper.getView(R.id.iv_head);
        // Uses the default avatar when the user or the portrait URI is missing; both paths apply
        // the same 10-radius rounded crop.
        if (bean.getUser() != null && bean.getUser().getPortrait_uri() != null) {
            Glide.with(mContext)
                    .load(bean.getUser().getPortrait_uri())
                    .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)))
                    .into(iv_head);
        } else {

            Glide.with(mContext)
                    .load(R.drawable.default_useravatar)
                    .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)))
                    .into(iv_head);
        }

        String titleStr = "";
        if (bean.getUser() != null && bean.getUser().getNickname() != null) {
            titleStr = bean.getUser().getNickname();
        }
        helper.setText(R.id.tv_name, titleStr);
        // The timestamp is in seconds and is scaled to milliseconds for getSessionTime.
        helper.setText(R.id.tv_time, DateUtil.getSessionTime(bean.getTimestamp() * 1000L));

        helper.setText(R.id.tv_praise, String.valueOf(bean.getLike())).setText(R.id.tv_comments, String.valueOf(bean.getComment()));


        final TextView tv_praise = helper.getView(R.id.tv_praise);
        drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_islike);
        drawableLeft1 = mContext.getResources().getDrawable(R.drawable.ic_praise);


        // 0 shows the not-liked icon and 1 the liked icon; any other value leaves the icon from
        // the recycled view and does not change isLike.
        switch (bean.getIsLike()) {
            case 0: {
                tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft1, null, null, null);
                isLike = false;
                break;
            }
            case 1: {
                tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                isLike = true;
                break;
            }


        }

        // Only posts open the detail screen on a text tap; posters bind through bindPoster with no
        // text listener.
        if (bean.getItemType() == 0) { //data数据
            bindData(helper, bean);
            helper.getView(R.id.tv_content).setOnClickListener(v -> {

                Intent intent = new Intent(mContext, CommentsDetailActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("isShow", false);
                mContext.startActivity(intent);
            });
        } else {
            bindPoster(helper, bean);
        }


        // Toggling reads the bound bean's flag, updates the label and icon at once, and then
        // writes the flag and count into the item at the holder's current position. For example, a
        // liked item with 5 likes shows 4, is stored with isLike 0 and like 4, and then triggers
        // giveUnLike.
        tv_praise.setOnClickListener(v -> {
            if (bean.getIsLike() == 1) {
                tv_praise.setText(getData().get(helper.getAdapterPosition()).getLike() - 1 + "");
                tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft1, null, null, null);
                getData().get(helper.getAdapterPosition()).setIsLike(0);
                getData().get(helper.getAdapterPosition()).setLike(getData().get(helper.getAdapterPosition()).getLike() - 1);
                isLike = false;
            } else {
                isLike = true;
                tv_praise.setText(getData().get(helper.getAdapterPosition()).getLike() + 1 + "");
                tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                getData().get(helper.getAdapterPosition()).setIsLike(1);
                getData().get(helper.getAdapterPosition()).setLike(getData().get(helper.getAdapterPosition()).getLike() + 1);
            }
            requestIsLike(isLike, bean);
        });

        // Opens the same detail screen as the text tap, with isShow false.
        helper.getView(R.id.tv_comments).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CommentsDetailActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("isShow", false);
            mContext.startActivity(intent);
        });

        helper.getView(R.id.btn_more).setOnClickListener(v -> {
            // The popup's praise option repeats the praise-button toggle exactly, and its comment
            // option opens the detail screen.
            SquarePopuWindow squarePopuWindow = new SquarePopuWindow(mContext, new SquarePopuWindow.SquareActionListener() {
                @Override
                public void onPriase() {
                    if (bean.getIsLike() == 1) {
                        tv_praise.setText(getData().get(helper.getAdapterPosition()).getLike() - 1 + "");
                        tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft1, null, null, null);
                        getData().get(helper.getAdapterPosition()).setIsLike(0);
                        getData().get(helper.getAdapterPosition()).setLike(getData().get(helper.getAdapterPosition()).getLike() - 1);
                        isLike = false;
                    } else {
                        isLike = true;
                        tv_praise.setText(getData().get(helper.getAdapterPosition()).getLike() + 1 + "");
                        tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                        getData().get(helper.getAdapterPosition()).setIsLike(1);
                        getData().get(helper.getAdapterPosition()).setLike(getData().get(helper.getAdapterPosition()).getLike() + 1);
                    }
                    requestIsLike(isLike, bean);
                }

                @Override
                public void onComment() {
                    Intent intent = new Intent(mContext, CommentsDetailActivity.class);
                    intent.putExtra("bean", bean);
                    intent.putExtra("isShow", false);
                    mContext.startActivity(intent);
                }
            });

            // x shifts the popup left by half the screen width, then back right by 30dp. y lifts
            // it above the anchor by its measured height plus the button height plus 10px, so a
            // 120px popup over a 40px button gives y = -170.
            int x = -DensityUtil.getScreenSize(mContext).x / 2;
            int y = -(squarePopuWindow.getContentView().getMeasuredHeight() + v.getHeight()) - 10;
            PopupWindowCompat.showAsDropDown(squarePopuWindow, v, x + DensityUtil.dip2px(mContext, 30), y, Gravity.START);

        });

    }

    /**
     * false calls giveUnLike and true calls giveLike, both keyed by the item _id. None of the
     * callbacks changes any state, so the count stays whatever the tap set locally.
     */
    final void requestIsLike(boolean isLike, MyFeedListBean.ResultBean bean) {
        if (!isLike) {
            HttpMethods.getInstance().giveUnLike(bean.get_id(), new Subscriber<BaseBean>() {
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
        } else {
            HttpMethods.getInstance().giveLike(bean.get_id(), new Subscriber<BaseBean>() {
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
     * Toggles the like flag of the first item whose _id matches and moves its count by one in the
     * matching direction. The whole list is then redrawn, even when no item matches.
     */
    public void updateLike(String id) {
        this.id = id;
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

        notifyDataSetChanged();

    }

    /**
     * Adds one to the comment count of the first item whose _id matches, then redraws the whole
     * list.
     */
    public void updateComments(String id) {
        this.id = id;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).get_id().equals(id)) {
                getData().get(i).setComment(getData().get(i).getComment() + 1);
                break;
            }

        }
        notifyDataSetChanged();
    }

}
