/*
 * Shows a user's published feed posts in a paged list under a collapsing header. The posts are
 * either the logged-in user's own (type 0) or a friend's, as chosen by the arguments built in
 * newInstance. onCreateView reads those arguments into mFriend, type1 and isShow, and initView
 * then builds the adapter, header and listeners from them before initData fires the first request.
 * request() picks one of two myFeedList calls by type1 and either replaces or appends rows
 * depending on mIsLoadMore, while page tracks which page to ask for. EventBus messages and the
 * delete flow both end in requestData, which restarts from page 0.
 */
package com.valvatro.dexin.secondui.activity.find.bbs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.adapter.FindContentAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.poster.PosterItemModel;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.frag.publish.PublishActionFragment;
import com.valvatro.dexin.secondui.http.BaseListSubscriber;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.util.preview.CommonManager;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.secondui.view.GlideRecyclerView;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.BottomMenuDialog;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.utils.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * Serves as the adapter's action listener: Edit(id) is how a row asks for its delete menu.
 */
public class MyPublishFragment extends BaseFragment implements FindContentAdapter.OnClickActionListener {

    /**
     * Zero-based page index sent with each request; requestData resets it to 0, a load-more raises
     * it and a failed load-more lowers it again.
     */
    private int page = 0;
    /**
     * Rows per request; a load-more reply shorter than this marks the end, e.g. 7 rows of 10 ends
     * loading while 10 of 10 allows another page.
     */
    private int pageSize = 10;
    private GlideRecyclerView recyclerView;
    private FindContentAdapter findContentAdapter;
    private List<MyFeedListBean.ResultBean> list = new ArrayList<>();
    /**
     * True while the current request is a load-more, so replies are appended instead of replacing
     * the list; only requestData sets it back to false.
     */
    private boolean mIsLoadMore;
    private BaseEmptyView emptyView;
    private CollapsingToolbarLayout toolbar_layout;
    private AppBarLayout app_bar;
    private ImageView back;
    private TextView title;
    private Toolbar toolbar;
    private ImageView btn_release;
    private ImageView user_avatar;
    private TextView user_name;
    private Friend mFriend;
    /**
     * Passed to the comment detail screen; true for the user's own feed (type 0 or no arguments),
     * false for a friend's.
     */
    private boolean isShow = true;
    /**
     * 0 for the user's own feed, any other value for a friend's; stays 0 when the fragment was
     * built without arguments.
     */
    private int type1;
    private ConstraintLayout cs_friend;
    private ImageView iv_friend_ship;

    public static MyPublishFragment newInstance() {
        MyPublishFragment fragment = new MyPublishFragment();
        return fragment;
    }

    /**
     * Stores type and friend in the arguments so they survive recreation; onCreateView reads them
     * back.
     */
    public static MyPublishFragment newInstance(int type, Friend friend) {
        MyPublishFragment fragment = new MyPublishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelable("friend", friend);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read only when a friend is present, so the no-argument newInstance leaves
        // type1 at 0 and isShow at true.
        if (getArguments() != null && getArguments().getParcelable("friend") != null) {
            mFriend = getArguments().getParcelable("friend");
            type1 = getArguments().getInt("type");
            if (type1 == 0) {
                isShow = true;
            } else {
                isShow = false;
            }
        }
        return inflater.inflate(R.layout.fragment_user_publish, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOpenEventBus(true);
        initView(view);
        initData();

    }

    /**
     * Shows the blocking loading dialog, then starts a fresh load from page 0.
     */
    private void initData() {
        LoadDialog.show(getContext());
        requestData();
    }

    /**
     * Full reload: resetting paging and the load-more flag makes the reply replace the adapter's
     * data instead of appending to it.
     */
    private void requestData() {
        page = 0;
        mIsLoadMore = false;
        request();
    }

    /**
     * Builds the list first, then the header; relies on type1 and mFriend already being set by
     * onCreateView.
     */
    private void initView(View view) {
        recyclerView = (GlideRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps the list field and is given type1, so it has to be created after
        // onCreateView has read the arguments.
        findContentAdapter = new FindContentAdapter(list, this, type1);
        findContentAdapter.bindToRecyclerView(recyclerView);
        // Keeps the load-more footer from firing when the first page does not fill the screen.
        findContentAdapter.disableLoadMoreIfNotFullPage();
        emptyView = new BaseEmptyView(getContext(), R.drawable.ic_no_data_publish);
        findContentAdapter.setEmptyView(emptyView);
        emptyView.setType(4);
        attachListener();
        toolbar_layout = (CollapsingToolbarLayout) view.findViewById(R.id.toolbar_layout);
        app_bar = (AppBarLayout) view.findViewById(R.id.app_bar);
        back = (ImageView) view.findViewById(R.id.back);
        btn_release = (ImageView) view.findViewById(R.id.btn_release);
        title = (TextView) view.findViewById(R.id.title);
        cs_friend = (ConstraintLayout) view.findViewById(R.id.cs_friend);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        user_avatar = (ImageView) view.findViewById(R.id.user_avatar);
        user_name = (TextView) view.findViewById(R.id.user_name);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishActionFragment dialogFragment = new PublishActionFragment();
                dialogFragment.show(getChildFragmentManager(), null);
            }
        });
        // Own feed: the name and avatar come from the logged-in values saved under config,
        // defaulting to empty strings, and the release button is shown.
        if (type1 == 0) {
            SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            String nickName = sp.getString("loginnickname", "");
            String userportrait = sp.getString("loginPortrait", "");
            title.setText(nickName);
            user_name.setText(nickName);
            ImageLoaderManager.getInstance().displayAvatar(userportrait, user_avatar);
            btn_release.setVisibility(View.VISIBLE);
        } else {
            // A friend's feed shows the friend's name and avatar when a friend is set, and the
            // release button is hidden either way.
            if (mFriend != null) {
                title.setText(mFriend.getName());
                user_name.setText(mFriend.getName());
                ImageLoaderManager.getInstance().displayAvatar(mFriend.getPortraitUri(), user_avatar);


            }
            btn_release.setVisibility(View.GONE);
        }


        // verticalOffset is 0 when the header is fully expanded and grows negative as it
        // collapses; e.g. with a scroll range of 400, an offset of -400 takes the collapsed branch
        // and -399 the expanded one.
        app_bar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {


            Log.e("verticalOffset", verticalOffset + "");
            Log.e("getTotalScrollRange", appBarLayout.getTotalScrollRange() + "");
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                //Collapsed
                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.back_icon));
                // Each branch loads fresh drawables and wraps them so setTint can recolor them;
                // when collapsed, icons turn black on a white toolbar, the title shows and the
                // status bar gets dark icons.
                DrawableCompat.setTint(drawable, Color.BLACK);
                back.setImageDrawable(drawable);

                Drawable drawable1 = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.mipmap.ic_take_photo_white));
                DrawableCompat.setTint(drawable1, Color.BLACK);
                btn_release.setImageDrawable(drawable1);
                title.setVisibility(View.VISIBLE);
                toolbar.setBackgroundColor(Color.WHITE);
                StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
            } else {
                // Expanded: the toolbar goes transparent, icons and status bar switch to light,
                // and the title hides so only the header's own name is visible.
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                StatusBarUtil.setStatusBarDarkTheme(getActivity(), false);
                Drawable drawable2 = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.back_icon));
                DrawableCompat.setTint(drawable2, Color.WHITE);
                back.setImageDrawable(drawable2);

                Drawable drawable1 = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.mipmap.ic_take_photo_white));
                DrawableCompat.setTint(drawable1, Color.WHITE);
                btn_release.setImageDrawable(drawable1);
                title.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Item taps open a post, and the load-more footer requests the next page.
     */
    private void attachListener() {
        findContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a tap that follows another too quickly, so one tap opens one screen.
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                MyFeedListBean.ResultBean resultBean = (MyFeedListBean.ResultBean) adapter.getData().get(position);
                // Item type 0 opens the comment detail screen with the row and isShow; other types
                // carry a poster as JSON in the content text.
                if (resultBean.getItemType() == 0) {
                    Intent intent = new Intent(getContext(), CommentsDetailActivity.class);
                    intent.putExtra("bean", resultBean);
                    intent.putExtra("isShow", isShow);
                    startActivity(intent);
                } else {
                    PosterInfo posterInfo = JSON.parseObject(resultBean.getContent().getText(), PosterInfo.class);
                    // Text that does not parse to a poster yields null, and the tap then does
                    // nothing.
                    if (posterInfo != null) {
                        PosterItemModel itemModel = PosterInfo.format(posterInfo);
                        CommonManager.click(view.getContext(), itemModel);
                    }
                }
            }
        });
        findContentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; a failed load-more steps it back, so
                // the next attempt asks for the same page again.
                page++;
                mIsLoadMore = true;
                request();
            }
        }, recyclerView);
    }


    /**
     * Codes 14 and 10 reload the whole list (RecommendFragment posts 10 after deleting a comment);
     * 8 and 9 pass the event's object, cast to String, to the adapter's comment and like updates;
     * other codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case 14:
            case 10:
                requestData();
                break;
            case 8:
                findContentAdapter.updateComments((String) msg.getObject());
                break;
            case 9:
                findContentAdapter.updateLike((String) msg.getObject());
                break;
        }


    }

    /**
     * Both branches handle the reply the same way and differ only in whether the friend's user id
     * is sent; the friend branch needs mFriend to be set.
     */
    private void request() {
        if (type1 == 0) {
            // The subscriber is handed the empty view and the number of rows already shown, as
            // counted when the request starts.
            HttpMethods.getInstance().myFeedList(page, pageSize, new BaseListSubscriber<MyFeedListBean>(getContext(), emptyView, findContentAdapter.getData().size()) {

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Only a failed load-more steps the page back and releases the footer; a
                    // failed reload leaves the page at 0.
                    if (mIsLoadMore) {
                        page--;
                        findContentAdapter.loadMoreComplete();
                    }
                }

                @Override
                public void onNext(MyFeedListBean myFeedListBean) {
                    super.onNext(myFeedListBean);
                    // A non-200 code leaves the list unchanged and only shows a toast.
                    if (myFeedListBean.getCode() == 200) {
                        if (mIsLoadMore) {
                            findContentAdapter.addData(myFeedListBean.getResult());
                            // A short page ends paging: e.g. page 2 returning 4 of 10 rows shows
                            // the end footer, while 10 rows keeps load-more enabled.
                            if (myFeedListBean.getResult().size() < pageSize) {
                                findContentAdapter.loadMoreEnd();
                            } else {
                                findContentAdapter.loadMoreComplete();
                            }
                        } else {
                            // A reload replaces the whole list, so posts added or deleted since
                            // the last load are reflected.
                            findContentAdapter.setNewData(myFeedListBean.getResult());

                        }
                    } else {
                        ToastHelper.showToast("请求数据失败", getContext());
                    }
                }
            });

        } else {
            //friendId
            HttpMethods.getInstance().myFeedList(page, pageSize, mFriend.getUserId(), new BaseListSubscriber<MyFeedListBean>(getContext(), emptyView, findContentAdapter.getData().size()) {

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (mIsLoadMore) {
                        page--;
                        findContentAdapter.loadMoreComplete();
                    }
                }

                @Override
                public void onNext(MyFeedListBean myFeedListBean) {
                    super.onNext(myFeedListBean);
                    if (myFeedListBean.getCode() == 200) {
                        if (mIsLoadMore) {
                            findContentAdapter.addData(myFeedListBean.getResult());
                            if (myFeedListBean.getResult().size() < pageSize) {
                                findContentAdapter.loadMoreEnd();
                            } else {
                                findContentAdapter.loadMoreComplete();
                            }
                        } else {
                            findContentAdapter.setNewData(myFeedListBean.getResult());

                        }
                    } else {
                        NToast.showToast(getContext(), "请求数据失败", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Called by the adapter with a post id; opens the delete menu for that post.
     */
    @Override
    public void Edit(String id) {
        showPhotoDialog(id);
    }

    /**
     * The menu currently in use; showPhotoDialog replaces it with a new one on every call.
     */
    private BottomMenuDialog dialog;

    private void showPhotoDialog(String id) {
        // Closes a menu still open from an earlier tap before a new one takes its place in the
        // field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(getContext(), "删除", "取消");
        // Confirm closes the menu first, then sends the delete request for the captured id.
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                requestDel(id);
            }
        });
        // The middle option only closes the menu.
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
     * Deletes one post, keeping the loading dialog up until the call completes or fails; a 200
     * reply reloads the feed from page 0 so the post disappears.
     */
    private void requestDel(String id) {
        LoadDialog.show(getContext());
        HttpMethods.getInstance().delSns(id, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(getContext());
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                ToastHelper.showToast("请求失败", getContext());
            }

            @Override
            public void onNext(BaseResponse o) {
                // Any other code only shows a failure toast and leaves the list as it is.
                if (o.getCode() == 200) {
                    ToastHelper.showToast("删除成功", getContext());
                    requestData();
                } else {
                    ToastHelper.showToast("删除失败", getContext());
                }
            }
        });
    }

}
