/*
 * Shows a feed's pictures full screen in a swipeable pager, with the feed's text, like and comment
 * counts, date and the picture's place in its feed. The picture list arrives serialized in the
 * launching intent; the selected picture's feed is fetched from the server, and swiping to a
 * picture of another feed fetches that one. picStr, feedId and resultBean always describe the
 * current page and are read by the like, comment, share, save and delete actions. EventBus
 * messages from other screens update the counts or drop a deleted feed, and tapping a picture
 * hides or shows the top and bottom bars.
 */
package com.valvatro.dexin.secondui.activity.my.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.find.bbs.CommentsDetailActivity;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.album.AlbumListBaseBean;
import com.valvatro.dexin.secondui.bean.request.FeedInfoBean;
import com.valvatro.dexin.secondui.frag.CommentDialogFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.util.ToastUtil;
import com.valvatro.dexin.secondui.util.preview.CommonManager;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.secondui.view.photoview.PhotoView;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * 用户发布的 图片 点开大图
 */
public class AlbumDetailsActivity extends AppCompatActivity implements View.OnLongClickListener, View.OnClickListener {
    private ViewPager viewPager;
    private RelativeLayout mRlRoot;
    /**
     * Mirrors the current feed's like state; only the praise tap handler in upDateFeedData sets it
     * before sending the request.
     */
    private boolean isLike;
    /**
     * drawableLeft is the liked icon and drawableLeft1 the not-liked icon, swapped onto the praise
     * label's start side.
     */
    private Drawable drawableLeft, drawableLeft1;
    private RelativeLayout mRlDynamic;
    /**
     * Glide is given this instead of an empty picture URL, so the load still reaches onLoadFailed
     * and closes the loading dialog.
     */
    public static final String ERROR_IMG = "xxx";
    /**
     * Intent extra key under which callers pass the serialized ArrayList of AlbumListBaseBean.
     */
    public static final String PHOTO_SHOW = "photo_show";
    private ImageView mIvMore;
    private TextView mTvPraise, mTvComments, mTvPraiseCount, mTvCommentsCount, mTvDate, mTvContent, mTvOrderNum;
    private List<AlbumListBaseBean> entitys = new ArrayList<>();
    private RelativeLayout mRlBottom, mRlTop; // title
    /**
     * URL of the picture on the current page, matched against the feed's image list and used for
     * sharing and saving.
     */
    private String picStr;
    /**
     * Details of the feed the current picture belongs to; stays null until the first feed request
     * returns code 200.
     */
    private MyFeedListBean.ResultBean resultBean;
    /**
     * Id of the feed whose details are shown; showPage compares it with the new page's feed to
     * skip redundant requests.
     */
    private String feedId = "-1";
    private SamplePagerAdapter samplePagerAdapter;
    /**
     * True while the top and bottom bars are visible; flipped on every picture tap.
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);
        // initView registers with EventBus and finds the views that getData needs. initListener
        // runs after getData, so the first setCurrentItem does not reach showPage and getData sets
        // picStr and feedId itself.
        initView();
        getData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the finished activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        EventBus.getDefault().register(this);
        viewPager = findViewById(R.id.view_pager);
        mRlRoot = findViewById(R.id.rl_root);
        mRlDynamic = findViewById(R.id.rl_dynamic);
        mIvMore = findViewById(R.id.iv_more);
        mTvPraise = findViewById(R.id.tv_praise);
        mTvComments = findViewById(R.id.tv_comments);
        mTvPraiseCount = findViewById(R.id.tv_praise_count);
        mTvCommentsCount = findViewById(R.id.tv_comments_count);
        mTvContent = findViewById(R.id.tv_content);
        mTvOrderNum = findViewById(R.id.tv_order_num);
        mRlBottom = findViewById(R.id.rl_bottom);
        mRlTop = findViewById(R.id.rl_top);
        mTvDate = findViewById(R.id.tv_date);


        //isLike  0 没有赞  1已经赞
        drawableLeft = getResources().getDrawable(R.drawable.icon_islike);
        drawableLeft1 = getResources().getDrawable(R.drawable.icon_praise);
    }

    private void initListener() {
        // 设置pager监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIvMore.setOnClickListener(v -> showDialog());
        mRlDynamic.setOnClickListener(view -> {
            if (MyUtils.getInstance().isFastClick()) return;
            Intent intent = new Intent(AlbumDetailsActivity.this, CommentsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", resultBean);
            bundle.putBoolean("isShow", true);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        mTvComments.setOnClickListener(v -> {
            CommentDialogFragment instance = CommentDialogFragment.newInstance(feedId);
            instance.show(getSupportFragmentManager(), "CommentDialogFragment");
        });
    }

    private void getData() {
        // Replaces the list, so onNewIntent gets a fresh list and a fresh adapter.
        entitys = (ArrayList<AlbumListBaseBean>) getIntent().getSerializableExtra(PHOTO_SHOW);
        if (entitys == null || entitys.size() == 0) {
            ToastUtil.showCenterToast(getApplicationContext(), "图片路径错误");
            finish();
            return;
        } else {
            samplePagerAdapter = new SamplePagerAdapter();
            viewPager.setAdapter(samplePagerAdapter);
        }
        // A missing position extra opens the first picture.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        picStr = entitys.get(position).getPic();
        feedId = entitys.get(position).getFeed_id();
        // This loading dialog is dismissed when a page's bitmap arrives in onResourceReady or fails
        // in onLoadFailed, not when the feed request finishes.
        LoadDialog.show(this);
        requestFeedInfo(feedId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getData reads its extras rather than the ones that first
        // started the activity.
        setIntent(intent);
        getData();
    }


    /** Points picStr and feedId at the picture at position, and loads its feed if it is another one. */
    private void showPage(int position) {
        picStr = entitys.get(position).getPic();  //保存图片地址
        //判断是否是同一条动态
        if (!feedId.equals(entitys.get(position).getFeed_id())) {
            feedId = entitys.get(position).getFeed_id();
            requestFeedInfo(entitys.get(position).getFeed_id());
        } else {
            updateCount();
        }
    }

    private void requestFeedInfo(String id) {
        HttpMethods.getInstance().feedInfo(id, new Subscriber<FeedInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(FeedInfoBean bean) {
                // A code other than 200, and any onError, leave the previous feed's text and
                // counts on screen.
                if (bean.getCode() == 200) {
                    upDateFeedData(bean.getResult());
                    // resultBean must be stored before updateCount, which reads its image list.
                    resultBean = bean.getResult();
                    updateCount();
                }

            }
        });
    }

    private void upDateFeedData(MyFeedListBean.ResultBean bean) {
        mTvContent.setText(bean.getContent().getText());  // 内容
        mTvPraiseCount.setText(bean.getLike() + "");      //点赞次数
        mTvCommentsCount.setText(bean.getComment() + ""); //评论次数
        // The timestamp is multiplied by 1000 before formatting, so it is treated as seconds and
        // turned into milliseconds.
        mTvDate.setText(DateUtil.ToYMDHM(bean.getTimestamp() * 1000L));   //时间
        //isLike  0 没有赞  1已经赞
        switch (bean.getIsLike()) {
            case 0:
                mTvPraise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft1, null, null, null);
                isLike = false;
                break;
            case 1:
                mTvPraise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                isLike = true;
                break;
        }
        // The listener is replaced on each call and acts on this bean, the same object as
        // resultBean when called from requestFeedInfo or an event. Example: like 5 and isLike 1; a
        // tap sets like 4 and isLike 0, redraws, then sends the unlike request.
        mTvPraise.setOnClickListener(v -> {
            if (MyUtils.getInstance().isFastClick()) return;
            //1赞，0取消赞
            if (bean.getIsLike() == 1) {
                bean.setLike(bean.getLike() - 1);
                bean.setIsLike(0);
                upDateFeedData(bean);
                isLike = false;
            } else {
                bean.setLike(bean.getLike() + 1);
                bean.setIsLike(1);
                upDateFeedData(bean);
                isLike = true;
            }
            // The count is changed locally before the server answers, and LikeSubscriber does not
            // roll it back.
            requestIsLike(isLike, bean);    //点赞通知网络请求
        });
    }

    private void updateCount() {
        if (resultBean != null) {
            // Finds picStr in the feed's image list and shows its 1-based place. For the third of
            // five images this gives "3/5"; if picStr is not in the list the text stays as it was.
            if (resultBean.getContent().getImages().size() < 1) return;
            for (int i = 0; i < resultBean.getContent().getImages().size(); i++) {
                if (TextUtils.equals(picStr, resultBean.getContent().getImages().get(i))) {
                    mTvOrderNum.setText((i + 1) + "/" + resultBean.getContent().getImages().size());
                }
            }
        }
    }

    private void requestIsLike(boolean isLike, MyFeedListBean.ResultBean bean) {
        if (!isLike) {
            //取消点赞
            HttpMethods.getInstance().giveUnLike(bean.get_id(), new LikeSubscriber());
        } else {
            //点赞
            HttpMethods.getInstance().giveLike(bean.get_id(), new LikeSubscriber());
        }
    }

    /**
     * Code 9 flips the like state and count, code 8 adds one comment, and code 14 drops the
     * deleted feed's pictures. Codes 9 and 8 read resultBean, which the feed request sets.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case 9:
                if (resultBean.getIsLike() == 1) {
                    resultBean.setIsLike(0);
                    resultBean.setLike(resultBean.getLike() - 1);
                } else {
                    resultBean.setIsLike(1);
                    resultBean.setLike(resultBean.getLike() + 1);
                }
                upDateFeedData(resultBean);
                break;
            case 8:
                resultBean.setComment(resultBean.getComment() + 1);
                upDateFeedData(resultBean);
                break;
            case 14:     //删除动态
                // delete posts code 14 itself, so a successful delete in this screen also lands
                // here.
                removeFeed();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        showDialog();
        return true;
    }

    public void showDialog() {
        // The popup actions act on picStr and feedId, which follow the current page.
        final int index = viewPager.getCurrentItem();
        if (index < 0 || index > entitys.size()) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.exit_dilog, null);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Dims the window behind the popup; the dismiss listener sets it back to fully opaque.
        backgroundAlpha(0.5f);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                popup.setFocusable(false);
            }
        });
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView tip1 = (TextView) view.findViewById(R.id.tip1);
        TextView ids_st9 = (TextView) view.findViewById(R.id.ids_st9);
        TextView ids_st11 = (TextView) view.findViewById(R.id.ids_st11);
        TextView ids_st12 = (TextView) view.findViewById(R.id.ids_st12);
        TextView ids_st10 = (TextView) view.findViewById(R.id.ids_st10);
        tip1.setVisibility(View.GONE);
        ids_st11.setVisibility(View.VISIBLE);
        ids_st12.setVisibility(View.VISIBLE);
        ids_st10.setVisibility(View.VISIBLE);
        ids_st11.setText(getString(R.string.send_friend));
        ids_st12.setText(getString(R.string.save_photo));
        ids_st10.setText(getString(R.string.delete));

        ids_st11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picStr is passed for both arguments to share the current picture.
                CommonManager.selectFriends(AlbumDetailsActivity.this, picStr, picStr);
                popup.dismiss();
            }
        });

        ids_st12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads the current picture first, then copies the downloaded file to storage;
                // a failed download shows the save-failure toast.
                CommonManager.downloadImage(AlbumDetailsActivity.this, picStr, new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        CommonManager.saveFile2SdCard(AlbumDetailsActivity.this, response.body());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        NToast.shortToast(AlbumDetailsActivity.this, getString(R.string.save_failure));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
                popup.dismiss();
            }
        });

        ids_st10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting asks for confirmation first; the request is sent only from the dialog's
                // right button.
                showDeleteDialog();
                popup.dismiss();
            }
        });

        // This entry only closes the popup.
        ids_st9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showDeleteDialog() {
        final UIAlertViewNew uiAlertViewNew = new UIAlertViewNew(this, "", getString(R.string.all_delete_tip), getString(R.string.cancel), getString(R.string.all_delete));
        uiAlertViewNew.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                delete();
                uiAlertViewNew.dismiss();
            }

            @Override
            public void doLeft() {
                uiAlertViewNew.dismiss();
            }
        });
        uiAlertViewNew.show();
    }

    private void delete() {
        if (entitys.size() < 1) return;
        LoadDialog.show(this);
        // Deletes the whole feed, not only the current picture, so every picture of that feed is
        // later taken out of the pager.
        HttpMethods.getInstance().delSns(feedId, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(AlbumDetailsActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(AlbumDetailsActivity.this);
                ToastHelper.showToast("请求失败", AlbumDetailsActivity.this);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (response.getCode() == 200) {
                    // The removal is done through the event, which this activity and any other
                    // subscriber receive.
                    EventBus.getDefault().post(new EventMsg(14));
                } else {
                    ToastHelper.showToast("删除失败", AlbumDetailsActivity.this);
                }
            }
        });
    }

    private void removeFeed() {
        // Removing through the iterator keeps the loop valid while entries of the deleted feed are
        // dropped.
        for (Iterator<AlbumListBaseBean> it = entitys.iterator(); it.hasNext(); ) {
            AlbumListBaseBean bean = it.next();
            if (feedId.equals(bean.getFeed_id())) {
                it.remove();
            }
        }
        // With no pictures left there is nothing to show, so the screen closes.
        if (entitys.size() < 1) {
            finish();
        } else {
            // getItemPosition returns POSITION_NONE, so this rebuilds every page and the removed
            // pictures disappear.
            samplePagerAdapter.notifyDataSetChanged();
            // The pager now shows another feed's picture: point picStr, feedId and resultBean at it.
            showPage(viewPager.getCurrentItem());
        }
    }


    @Override
    public void onClick(View v) {
        // A tap on any picture toggles both bars together.
        if (isShow) {
            hideView();
            isShow = false;
        } else {
            showView();
            isShow = true;
        }
    }

    private void hideView() {
        MyUtils.fadeOut(mRlTop, 1);
        MyUtils.fadeOut(mRlBottom, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With the bottom bar hidden, the content text sits on the screen's bottom edge.
        layoutParams.bottomMargin = 0;
        mTvContent.setLayoutParams(layoutParams);
    }

    private void showView() {
        MyUtils.fadeIn(mRlBottom, 0);
        MyUtils.fadeIn(mRlTop, 1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A 38dp margin keeps the content text above the visible bottom bar.
        layoutParams.bottomMargin = Resolution.getInstance().dp2px(38);
        mTvContent.setLayoutParams(layoutParams);
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the popup is open, 1 after it closes.
     */
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }


    /**
     * Builds one zoomable PhotoView per picture in entitys, and every page forwards clicks and
     * long presses to the activity.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return entitys.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is built from the entry at its position in the shared list, so entitys
            // must change only together with notifyDataSetChanged.
            AlbumListBaseBean bean = entitys.get(position);
            final PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnLongClickListener(AlbumDetailsActivity.this);
            photoView.setOnClickListener(AlbumDetailsActivity.this);
            Glide.with(AlbumDetailsActivity.this)
                    .asBitmap()
                    .load(TextUtils.isEmpty(bean.getPic()) ? ERROR_IMG : bean.getPic())
                    .apply(MyUtils.getGlideOption())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            photoView.setImageBitmap(resource);
                            // The first picture to finish or fail closes the dialog opened in
                            // getData, even if the feed request is still running.
                            LoadDialog.dismiss(AlbumDetailsActivity.this);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            LoadDialog.dismiss(AlbumDetailsActivity.this);
                        }
                    });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every existing page is reported as gone, so notifyDataSetChanged destroys and
            // recreates all pages.
            return POSITION_NONE;  // 刷新viewPage数据的办法
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, as returned by instantiateItem.
            return view == object;
        }
    }

    /**
     * Receives the like and unlike responses; the screen already shows the new count, so nothing
     * on screen changes with the reply.
     */
    private class LikeSubscriber extends Subscriber<BaseBean> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(BaseBean Bean) {
            if (Bean.code.equals("200")) {

            } else {

            }
        }
    }
}
