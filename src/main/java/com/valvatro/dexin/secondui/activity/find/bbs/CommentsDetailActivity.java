/*
 * Shows one feed post taken from the launching Intent: its author, time, either text with photos
 * or a poster card, and a pager with two tabs listing the post's comments and likes. From the
 * bottom bar the user can open a comment input, toggle a like or forward the post. When the
 * "isShow" extra is true, a menu icon also lets the user delete the post. onCreate calls initView,
 * attachListener and getData in that order, because the last two use the view fields the first one
 * fills. The fields entity, isLike and toCommentBean are shared between the click handlers and the
 * network callbacks. A successful comment, like or delete updates the counters in entity, rewrites
 * the tab titles and posts an EventMsg on EventBus.
 */
package com.valvatro.dexin.secondui.activity.find.bbs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.activity.my.ReportActivity;
import com.valvatro.dexin.secondui.adapter.my.MyFragmentPagerAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.http.bean.response.CommentsListBean;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.FileAdapterUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.BottomMenuDialog;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.activity.UserDetailActivity;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;
import com.valvatro.dexin.utils.textview.SelectableTextHelper;
import com.google.android.material.tabs.TabLayout;

import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.utilities.PromptPopupDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Serves as its own listener in three roles: for clicks on the bottom bar and avatar, for tab
 * selection so the pager follows the tabs, and for item clicks from the comment list fragment so
 * that tapping a comment opens the options dialog.
 */
public class CommentsDetailActivity extends BaseActivity implements View.OnClickListener, TabLayout.BaseOnTabSelectedListener, BaseQuickAdapter.OnItemClickListener {
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private RecyclerView rl_photos;
    private DrawableTextView tv_forwarding;
    private DrawableTextView tv_comments;
    private DrawableTextView tv_praise;
    private TabLayout tabs;
    private ViewPager vp_view;
    private EditText et_bottom;
    private TextView btnSend;
    private LinearLayout input_bottom_layout;
    private ImageView iv_more;
    /**
     * The author id copied from entity in getData. openUserDetailActivity opens a profile only
     * when this is non-empty.
     */
    private String userId;
    /**
     * The post deserialized from the "bean" extra. If that extra is absent it stays null and
     * getData binds nothing. Its comment and like counters are changed locally after the server
     * accepts an action, and the tab titles are rebuilt from them.
     */
    private MyFeedListBean.ResultBean entity;
    /**
     * Holds the current delete menu, so that showing the menu again dismisses any copy still on
     * screen before a new one is built.
     */
    private BottomMenuDialog dialog;
    private LinearLayout content_layout;
    private AppCompatImageView poster_image;
    private AppCompatTextView poster_title;
    private AppCompatTextView poster_desc;
    private FrameLayout layout_comments_bottom;
    private FrameLayout layout_praise_bottom;
    /**
     * The icon for the not-liked state, loaded in getData. The drawableLeft field holds the liked
     * icon.
     */
    private Drawable drawableLeft1;
    /**
     * The local like state. It starts from entity.getIsLike() and flips on each praise tap before
     * the request is sent, so it decides whether the next tap calls giveLike or giveUnLike.
     */
    private boolean isLike = false;
    private Drawable drawableLeft;
    /**
     * The comment being replied to; null means a top-level comment. The reply option sets it,
     * opening the input from the comments button clears it, and sendComment receives it.
     */
    private CommentsListBean.ResultBean toCommentBean;
    private String toCommentId;
    private String toUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("详情");
        showBaseLine(0);
        setOpenEventBus(true);
        setContentView(R.layout.activity_commend_detail);
        // initView must come first, since attachListener and getData use the view fields it
        // assigns.
        initView();
        attachListener();
        getData();
    }

    /**
     * Looks up the views of activity_commend_detail. It also hides the title bar's right button
     * and reuses the right-hand header text as a black report label.
     */
    private void initView() {
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_content = findViewById(R.id.tv_content);
        SelectableTextHelper.show(tv_content);
        rl_photos = findViewById(R.id.rl_photos);
        tv_forwarding = findViewById(R.id.tv_forwarding_bottom);
        tv_comments = findViewById(R.id.tv_comments_bottom);
        tv_praise = findViewById(R.id.tv_praise_bottom);
        tabs = findViewById(R.id.tabs);
        vp_view = findViewById(R.id.vp_view);
        et_bottom = findViewById(R.id.et_bottom);
        btnSend = findViewById(R.id.btn_send);
        input_bottom_layout = findViewById(R.id.input_bottom_layout);
        iv_more = findViewById(R.id.iv_more);
        mBtnRight.setVisibility(View.GONE);
        mHeadRightText.setBackground(null);
        mHeadRightText.setVisibility(View.VISIBLE);
        mHeadRightText.setText("举报");
        mHeadRightText.setTextColor(Color.BLACK);
        // Tab taps move the pager through onTabSelected. The listener is removed again in
        // onDestroy.
        tabs.addOnTabSelectedListener(this);
        content_layout = findViewById(R.id.content_layout);
        poster_image = findViewById(R.id.poster_image);
        poster_title = findViewById(R.id.poster_title);
        poster_desc = findViewById(R.id.poster_desc);
        layout_comments_bottom = findViewById(R.id.layout_comments_bottom);
        layout_praise_bottom = findViewById(R.id.layout_praise_bottom);
    }

    /**
     * Report action in the header. It does nothing until entity has been loaded, then hands the
     * post id and the author id to ReportActivity.message.
     */
    @Override
    public void onHeadRightTxtOnClick(View view) {
        super.onHeadRightTxtOnClick(view);
        if (entity != null)
            ReportActivity.message(CommentsDetailActivity.this, entity.get_id(), entity.getUser_id());
    }

    /**
     * Sends the avatar, forward, more, like and comment views to onClick. Sending a comment is
     * handled by the editor action listener set up below.
     */
    private void attachListener() {
        iv_head.setOnClickListener(this);
        tv_forwarding.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        layout_praise_bottom.setOnClickListener(this);
        layout_comments_bottom.setOnClickListener(this);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        et_bottom.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action is handled here. Any other action returns false,
                // so it is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Empty input shows a toast and returns false. Non-empty input starts the
                    // request and returns true, which consumes the action.
                    if (!TextUtils.isEmpty(et_bottom.getText().toString())) {
                        Log.i("Comment", "Comment= " + et_bottom.getText().toString());
                        if (TextUtils.isEmpty(et_bottom.getText().toString())) {
                            ToastHelper.showToast("请输入评论", CommentsDetailActivity.this);
                        } else {
                            // When toCommentBean is set this is a reply to that comment; when it
                            // is null it is a new comment on the post id.
                            HttpMethods.getInstance().sendComment(entity.get_id(), et_bottom.getText().toString(), toCommentBean, new Subscriber<BaseBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(BaseBean baseBean) {
                                    Log.i("Comment", "code= " + baseBean.code);
                                    // On "200" the keyboard and input bar close, EventMsg code 8
                                    // with the post id is broadcast, and the first tab shows the
                                    // new count. For example, a count of 4 becomes the tab text
                                    // 评论5. The text field is cleared last.
                                    if (baseBean.code.equals("200")) {
                                        hideKeyboard(et_bottom);
                                        input_bottom_layout.setVisibility(View.GONE);
                                        EventBus.getDefault().post(new EventMsg(8, entity.get_id()));
                                        entity.setComment(entity.getComment() + 1);
                                        tabs.getTabAt(0).setText("评论" + entity.getComment());
                                        et_bottom.setText("");
                                    } else if ("9004".equals(baseBean.code)) {
                                        PromptPopupDialog tipDialog = PromptPopupDialog.newInstance(CommentsDetailActivity.this, getString(R.string.you_account_can_not_do_anything_comment));
                                        tipDialog.setLayoutRes(R.layout.rc_dialog_popup_prompt).show();
                                    }
                                }
                            });
                        }
                        return true;
                    } else {
                        ToastHelper.showToast("请输入评论内容", CommentsDetailActivity.this);
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Binds the Intent extras: "isShow" controls whether the delete menu icon is visible, and
     * "bean" supplies the post. Without a bean, the tabs, the pager and the content are not set
     * up.
     */
    private void getData() {
        boolean flag = getIntent().getBooleanExtra("isShow", false);
        if (flag) {
            iv_more.setVisibility(View.VISIBLE);
        } else {
            iv_more.setVisibility(View.GONE);
        }
        if (getIntent().getSerializableExtra("bean") != null) {
            entity = (MyFeedListBean.ResultBean) getIntent().getSerializableExtra("bean");
            if (entity != null)
                userId = entity.getUser_id();
            // The avatar and the nickname are each skipped when the user or that field is null,
            // which leaves the views as the layout sets them.
            if (entity.getUser() != null && entity.getUser().getPortrait_uri() != null) {
                ImageLoaderManager.getInstance().displayImage(
                        entity.getUser().getPortrait_uri(),
                        iv_head,
                        RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)));
            }
            if (entity.getUser() != null && entity.getUser().getNickname() != null) {
                tv_name.setText(entity.getUser().getNickname());
            }
            // The stored timestamp is read as seconds. Multiplying by the long literal 1000L does
            // the arithmetic in long, so a value such as 1,700,000,000 becomes 1,700,000,000,000
            // ms without int overflow.
            tv_time.setText(DateUtil.getSessionTime(entity.getTimestamp() * 1000L));
            List<BaseFragment> fglist = new ArrayList<>();
            List<String> titleList = new ArrayList<>();
            drawableLeft = this.getResources().getDrawable(R.drawable.icon_islike);
            drawableLeft1 = this.getResources().getDrawable(R.drawable.ic_praise);
            // An isLike value of 1 shows the liked icon and sets isLike to true; 0 shows the plain
            // icon. Any other value leaves the icon as laid out and isLike at its initial false.
            int isLikeId = entity.getIsLike();
            switch (isLikeId) {
                case 0:
                    tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft1, null, null, null);
                    isLike = false;
                    break;
                case 1:
                    tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                    isLike = true;
                    break;
            }
            // Titles and fragments are added in matching order, so index 0 is comments and index 1
            // is likes. The count updates elsewhere rely on this when they call getTabAt(0) and
            // getTabAt(1).
            titleList.add("评论 " + entity.getComment());
            RecommendFragment recommendFragment = RecommendFragment.newInstance(entity.get_id());
            // Clicks on items in the comment list come back to this activity's onItemClick.
            recommendFragment.setOnItemClickListener(this);
            fglist.add(recommendFragment);
            titleList.add("点赞 " + entity.getLike());
            fglist.add(LikeFragment.newInstance(entity.get_id()));
            // Tabs are added here, then setupWithViewPager binds the tab strip to the pager. The
            // same titleList is also passed to the adapter.
            for (String title : titleList) {
                tabs.addTab(tabs.newTab().setText(title));
            }
            MyFragmentPagerAdapter myAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fglist, titleList);
            vp_view.setAdapter(myAdapter);
            tabs.setupWithViewPager(vp_view);

            // An itemType of 0 is an ordinary post: the text and photo grid are shown and the
            // poster card is hidden. Any other type parses the content text as PosterInfo JSON and
            // shows its image, title and subtitle instead.
            if (entity.getItemType() == 0) {
                FileAdapterUtil.setupAdapter(entity, rl_photos);
                tv_content.setText(entity.getContent().getText());
                tv_content.setVisibility(View.VISIBLE);
                rl_photos.setVisibility(View.VISIBLE);
                content_layout.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.GONE);
                rl_photos.setVisibility(View.GONE);
                content_layout.setVisibility(View.VISIBLE);
                PosterInfo posterInfo = JSON.parseObject(entity.getContent().getText(), PosterInfo.class);
                // A null parse result leaves the poster card's views empty while the card stays
                // visible.
                if (posterInfo != null) {
                    ImageLoaderManager.getInstance().displayImage(posterInfo.getThemeImg(), poster_image);
                    poster_title.setText(posterInfo.getThemeTitle());
                    poster_desc.setText(posterInfo.getViceTitle());
                }
            }
        }
    }

    /**
     * Handles the views registered in attachListener, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forwarding_bottom:
                startActivity(new Intent(CommentsDetailActivity.this, ForwardActivity.class));
                break;
            case R.id.layout_comments_bottom:
                // Opening the input for a top-level comment clears toCommentBean and the hint,
                // which drops any reply target chosen in the options dialog. A tap while the bar
                // is already visible does nothing.
                if (input_bottom_layout.getVisibility() == View.GONE) {
                    input_bottom_layout.setVisibility(View.VISIBLE);
                    toCommentBean = null;
                    et_bottom.setHint("");
                    showKeyboard(et_bottom);
                }
                break;
            case R.id.layout_praise_bottom:
                // isLike is flipped at once, before the response arrives. The count, the second
                // tab's title and the icon change only on a "200" reply, after which EventMsg code
                // 9 is posted. For example, unliking a post with 3 likes sets the tab text to 点赞
                // 2.
                if (isLike) {
                    isLike = false;
                    HttpMethods.getInstance().giveUnLike(entity.get_id(), new Subscriber<BaseBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            if (baseBean.code.equals("200")) {
                                entity.setLike(entity.getLike() - 1);
                                TabLayout.Tab tabAt = tabs.getTabAt(1);
                                if (tabAt != null) {
                                    tabAt.setText("点赞 " + entity.getLike());
                                }
                                tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft1, null, null, null);
                                EventBus.getDefault().post(new EventMsg(9, entity.get_id()));
                            } else if ("9004".equals(baseBean.code)) {
                                PromptPopupDialog tipDialog = PromptPopupDialog.newInstance(CommentsDetailActivity.this, getString(R.string.you_account_can_not_do_anything_unlike));
                                tipDialog.setLayoutRes(R.layout.rc_dialog_popup_prompt).show();
                            }
                        }
                    });
                } else {
                    // Mirrors the branch above but calls giveLike, adds one to the count and shows
                    // the liked icon. For example, 3 likes become 点赞 4.
                    isLike = true;
                    HttpMethods.getInstance().giveLike(entity.get_id(), new Subscriber<BaseBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            if (baseBean.code.equals("200")) {
                                entity.setLike(entity.getLike() + 1);
                                TabLayout.Tab tabAt = tabs.getTabAt(1);
                                if (tabAt != null) {
                                    tabAt.setText("点赞 " + entity.getLike());
                                }
                                tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                                EventBus.getDefault().post(new EventMsg(9, entity.get_id()));
                            } else if ("9004".equals(baseBean.code)) {
                                PromptPopupDialog tipDialog = PromptPopupDialog.newInstance(CommentsDetailActivity.this, getString(R.string.you_account_can_not_do_anything_like));
                                tipDialog.setLayoutRes(R.layout.rc_dialog_popup_prompt).show();
                            }
                        }
                    });
                }
                break;
            case R.id.iv_head:
                openUserDetailActivity();
                break;
            case R.id.iv_more:
                showPhotoDialog();
                break;
        }
    }

    /**
     * Builds a Friend from the author id, nickname and portrait, then opens UserDetailActivity
     * with type 1. It needs entity, its user and a non-empty userId; otherwise the tap is ignored.
     */
    private void openUserDetailActivity() {
        if (entity != null && entity.getUser() != null) {
            String name = entity.getUser().getNickname();
            String portraitUrl = entity.getUser().getPortrait_uri();
            if (!TextUtils.isEmpty(userId)) {
                Intent intent = new Intent(this, UserDetailActivity.class);
                // Uri.parse receives the portrait URL as stored on the post's user; no URL gives a null Uri.
                Friend friend = new Friend(userId, name, portraitUrl == null ? null : Uri.parse(portraitUrl));
                intent.putExtra("type", 1);
                intent.putExtra("friend", friend);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows a bottom menu whose confirm entry deletes the post and whose middle entry only closes
     * the menu.
     */
    private void showPhotoDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A new dialog is built on each call. Both listeners read the dialog field, which at that
        // point refers to this new instance.
        dialog = new BottomMenuDialog(this, "删除", "取消");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                requestDel();
            }
        });
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows a loading dialog and asks the server to delete the post; both the error path and the
     * response path dismiss it. Code 200 shows a toast, finishes this screen and posts EventMsg
     * 14. Any other code shows a failure toast and keeps the screen open.
     */
    private void requestDel() {
        LoadDialog.show(this);
        HttpMethods.getInstance().delSns(entity.get_id(), new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(CommentsDetailActivity.this);
                ToastHelper.showToast("请求失败", CommentsDetailActivity.this);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LoadDialog.dismiss(CommentsDetailActivity.this);
                if (baseResponse.getCode() == 200) {
                    ToastHelper.showToast("删除成功", CommentsDetailActivity.this);
                    finish();
                    EventBus.getDefault().post(new EventMsg(14));
                } else {
                    ToastHelper.showToast("删除失败", CommentsDetailActivity.this);
                }
            }
        });
    }

    /**
     * Back first closes an open comment input and hides the keyboard. Only a press while the bar
     * is hidden leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (input_bottom_layout != null && input_bottom_layout.getVisibility() == View.VISIBLE) {
            input_bottom_layout.setVisibility(View.GONE);
            hideKeyboard(et_bottom);
        } else {
            super.onBackPressed();
        }
    }

    //根据触摸位置并软键盘伸缩。
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // This applies only when the focus is on an EditText. It returns true when the touch falls
        // strictly outside that view's bounds in window coordinates. For example, a field at left
        // 0, top 1500 and 120 high spans y 1500 to 1620, so a touch at y 800 returns true.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 保留点击EditText的事件
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A finger-down outside the focused EditText hides the input bar if it is visible and returns
     * true, so that touch never reaches the views beneath. All other events go through normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isShouldHideInput(getCurrentFocus(), event)) {
            if (input_bottom_layout.getVisibility() == View.VISIBLE) {
                input_bottom_layout.setVisibility(View.GONE);
                hideKeyboard(et_bottom);
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * EventMsg code 24 lowers the local comment count by one and rewrites the first tab's title;
     * other codes are ignored. It runs on the main thread because it updates the TabLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRecommand(EventMsg eventMsg) {
        if (eventMsg.getMsgCode() == 24) {
            entity.setComment(entity.getComment() - 1);
            tabs.getTabAt(0).setText("评论" + entity.getComment());
        }
    }

    /**
     * Keeps the pager on the page of the tapped tab. The null check covers calls that arrive
     * before the pager has been assigned.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (vp_view != null)
            vp_view.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Unregisters this activity as tab listener before teardown, matching the registration in
     * initView.
     */
    @Override
    protected void onDestroy() {
        if (tabs != null)
            tabs.removeOnTabSelectedListener(this);
        super.onDestroy();
    }

    /**
     * Only items that are CommentsListBean.ResultBean open the options menu; other items are
     * ignored.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object o = adapter.getItem(position);
        if (o instanceof CommentsListBean.ResultBean) {
            CommentsListBean.ResultBean commentsListBean = (CommentsListBean.ResultBean) o;
            showOptionsDialog(commentsListBean);
        }
    }

    /**
     * The option index follows the list order: 0 reply, 1 report, 2 copy. Index 3, cancel, has no
     * case, so choosing it runs nothing here.
     */
    private void showOptionsDialog(CommentsListBean.ResultBean bean) {
        final List<String> options = Arrays.asList("回复", "举报", "复制", "取消");
        final OptionsPopupDialog optionsPopupDialog = new OptionsPopupDialog(this, options.toArray(new String[options.size()]));
        optionsPopupDialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                switch (which) {
                    case 0:
                        // Reply makes this comment the target of the next sendComment. If the
                        // input is hidden, it opens with a hint naming the comment's author; if
                        // the input is already open, only the target changes.
                        if (tv_comments != null) {
                            toCommentBean = bean;
                            if (input_bottom_layout.getVisibility() == View.GONE) {
                                input_bottom_layout.setVisibility(View.VISIBLE);
                                et_bottom.setHint("回复" + bean.getUser().getNickname() + ":");
                                showKeyboard(et_bottom);
                            }
                        }
                        break;
                    case 1:
                        // Reports the comment, passing the post id together with the comment's
                        // author id and comment id.
                        ReportActivity.reply(CommentsDetailActivity.this, entity.get_id(), bean.getUser_id(), bean.getComment_id());
                        break;
                    case 2:
                        // Copies the comment's text to the system clipboard under the label
                        // "text", then confirms with a short toast.
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("text", bean.getContent());
                        cm.setPrimaryClip(mClipData);
                        NToast.shortToast(mContext, "复制成功");
                        break;
                }
            }
        }).show();
    }
}
