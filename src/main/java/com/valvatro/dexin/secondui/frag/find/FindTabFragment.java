/*
 * Shows one feed tab chosen by the type argument: type 1 loads recommended posts and a banner, and
 * type 2 loads the friend circle with the logged-in user's avatar and name read from the "config"
 * preferences. onViewCreated builds the adapter and empty view, wires the collapsing header, then
 * calls onRefresh. request picks the HTTP call by type and hands the reply to TabSubscriber, which
 * replaces the list on page 0 and appends otherwise. The page field is shared by onRefresh,
 * onLoadMoreRequested and TabSubscriber, so a reply is placed by the page value at the moment it
 * arrives. Likes, unlikes and shielding each call the server for one row and update that row in
 * place.
 */
package com.valvatro.dexin.secondui.frag.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.GetBannerResponse;
import com.valvatro.dexin.secondui.activity.find.bbs.MyRealseActivity;
import com.valvatro.dexin.secondui.adapter.FriendTabAdapter;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.frag.publish.PublishActionFragment;
import com.valvatro.dexin.secondui.http.BaseListSubscriber;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.secondui.view.GlideRecyclerView;
import com.valvatro.dexin.secondui.view.NewBanner;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.utils.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.rong.imkit.utilities.PromptPopupDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * 发现页面切换Tab
 **/
public class FindTabFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, FriendTabAdapter.OnReportShieldListener {


    /**
     * Holds the data list below and owns load-more, the empty view and row updates.
     */
    private FriendTabAdapter adapter;
    private List<MyFeedListBean.ResultBean> data = new ArrayList<>();
    /**
     * Zero-based page index: onRefresh resets it to 0 and each load-more request adds one.
     */
    private int page = 0;
    private BaseEmptyView emptyView;
    /**
     * Page size sent with friend-circle requests, and the size a reply must have for load-more to
     * stay on.
     */
    private static final int LIMIT = 10;

    private int type = 1;//1为推荐，2为朋友圈
    /**
     * Kept so onDestroy can unregister the same receiver instance that onCreate registered.
     */
    private BroadcastReceiver updateFriendReceiver;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBar;
    private ImageView back;
    private ImageView take;

    private TextView title;
    private ImageView ivSquare;
    private View csFriends;
    private View toolBar;

    private ImageView avatar;
    private TextView name;
    private com.valvatro.dexin.secondui.view.NewBanner banner;


    /**
     * The type is stored in the fragment arguments, so it is still there when the fragment is
     * re-created; onCreate reads it back and falls back to 1.
     */
    public static FindTabFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        FindTabFragment fragment = new FindTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
            type = arguments.getInt("type", 1);

        // 注册接收消息广播
        BroadcastManager.getInstance(getContext())
                .addAction("update_friend", updateFriendReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Only the friend-circle tab reloads on this broadcast; a recommend tab
                        // ignores it.
                        if (type == 2) {
                            onRefresh();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Uses the same action name and receiver instance as the registration in onCreate, so that
        // exact receiver is released.
        BroadcastManager.getInstance(getContext()).destroy("update_friend", updateFriendReceiver);
        super.onDestroy();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOpenEventBus(true);


        GlideRecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Change animations are turned off, so the notifyItemChanged calls after a like or unlike
        // redraw the row in place without the cross-fade.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }


        adapter = new FriendTabAdapter(data, type);
        adapter.bindToRecyclerView(recyclerView);
        // Load-more starts off and is turned on only by TabSubscriber after a full page arrives.
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnReportShieldListener(this);


        // The adapter and empty view have to exist before onRefresh runs, because request sets the
        // empty view's type and reads the adapter's row count.
        emptyView = new BaseEmptyView(getContext(), R.drawable.ic_no_data_post);
        adapter.setEmptyView(emptyView);

        setHeadViews(view);

        onRefresh();
    }


    private void setHeadViews(View view) {
        collapsingToolbarLayout = view.findViewById(R.id.toolbar_layout);
        appBar = view.findViewById(R.id.app_bar);
        back = view.findViewById(R.id.back);
        take = view.findViewById(R.id.btn_release);
        title = view.findViewById(R.id.title);


        ivSquare = view.findViewById(R.id.iv_square);//显示广场
        csFriends = view.findViewById(R.id.cs_friend);//显示朋友圈

        toolBar = view.findViewById(R.id.toolbar);

        avatar = view.findViewById(R.id.user_avatar);
        name = view.findViewById(R.id.user_name);
        banner = view.findViewById(R.id.banner);

        // The friend-circle tab hides the square image and shows the user header; the recommend
        // tab does the reverse and also loads the banner.
        if (type == 2) {
            ivSquare.setVisibility(View.GONE);
            csFriends.setVisibility(View.VISIBLE);


            SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            String nickname = sp.getString("loginnickname", "");
            final String picUrl = sp.getString("loginPortrait", "");
            // The avatar, name and the click that opens MyRealseActivity are set only when a
            // portrait URL is stored; with an empty URL the header stays blank and has no click.
            if (!TextUtils.isEmpty(picUrl)) {
                ImageLoaderManager.getInstance().displayAvatar(picUrl, avatar);
                name.setText(nickname);

                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), MyRealseActivity.class));
                    }
                });
            }

            title.setText("朋友圈");
            // The friend-ship entry opens the friend circle as a list screen of its own.
            view.findViewById(R.id.iv_friend_ship).setOnClickListener(v ->
                    ContentActivity.push(this, FriendCircleSnsListFragment.class.getName(), null));
        } else if (type == 1) {
            banner.setVisibility(View.VISIBLE);
            View viewById = view.findViewById(R.id.iv_friend_ship);
            viewById.setVisibility(View.GONE);


            ivSquare.setVisibility(View.VISIBLE);
            csFriends.setVisibility(View.GONE);
            title.setText("广场");


            initBanner();
        }


        // Finishes the host activity only while the fragment is still attached, since getActivity
        // is null once it is detached.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });


        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The publish options open as a dialog owned by this fragment's child fragment
                // manager.
                new PublishActionFragment().show(getChildFragmentManager(), null);
            }
        });

        // Full collapse is when the offset's absolute value reaches the scroll range: with a range
        // of 300, an offset of -300 gives the white toolbar, black icons, visible title and dark
        // status bar text, while -150 gives the transparent toolbar, white icons and hidden title.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            Log.e("verticalOffset", verticalOffset + "");
            Log.e("getTotalScrollRange", layout.getTotalScrollRange() + "");
            if (Math.abs(verticalOffset) >= layout.getTotalScrollRange()) {

                // Each icon is wrapped before tinting so DrawableCompat can apply the tint on
                // every API level.
                Drawable wrap = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.back_icon));
                DrawableCompat.setTint(wrap, Color.BLACK);
                back.setImageDrawable(wrap);


                Drawable mipmap = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.mipmap.ic_take_photo_white));
                DrawableCompat.setTint(mipmap, Color.BLACK);
                take.setImageDrawable(mipmap);
                title.setVisibility(View.VISIBLE);
                toolBar.setBackgroundColor(Color.WHITE);
                StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
            } else {
                toolBar.setBackgroundColor(Color.TRANSPARENT);
                StatusBarUtil.setStatusBarDarkTheme(getActivity(), false);
                Drawable wrap = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.back_icon));
                DrawableCompat.setTint(wrap, Color.WHITE);
                back.setImageDrawable(wrap);
                Drawable mipmap = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.mipmap.ic_take_photo_white));
                DrawableCompat.setTint(mipmap, Color.WHITE);
                take.setImageDrawable(mipmap);
                title.setVisibility(View.GONE);
            }
        });


    }


    private void initBanner() {
        // Errors are ignored here, so a failed request just leaves the banner without images.
        HttpMethods.getInstance().getbanner(3, new Subscriber<GetBannerResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetBannerResponse getBannerResponse) {
                // Only code 200 with at least one item starts the banner: each item's image
                // becomes one page, pages rotate every 3000 ms, and the loader casts each path to
                // a String.
                if (getBannerResponse.getCode() == 200) {
                    List<GetBannerResponse.DataBean> data = getBannerResponse.getData();
                    if (data != null && data.size() > 0) {
                        List picurelist = new ArrayList();
                        for (GetBannerResponse.DataBean da : data) {
                            picurelist.add(da.getImage());
                        }

                        //设置图片加载器
                        banner.setImages(picurelist).setImageLoader(new ImageLoader() {
                            @Override
                            public void displayImage(Context context, Object path, ImageView imageView) {
                                ImageLoaderManager.getInstance().displayImage((String) path, imageView);
                            }
                        }).setDelayTime(3000).start();


                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                            }
                        });


                    }

                }
            }


        });


    }

    /**
     * 接收动态消息
     */
    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        // For codes 8 and 9 the message object must be the post id as a String, or the cast
        // throws; other codes are ignored.
        switch (eventMsg.getMsgCode()) {
            case 8://评论动态
                String id = (String) eventMsg.getObject();
                adapter.updateComments(id);
                break;

            case 9://点赞
                String id2 = (String) eventMsg.getObject();
                adapter.updateLike(id2);
                break;

            case 10://刷新
                onRefresh();
                break;
        }
    }

    /**
     * Going back to page 0 makes TabSubscriber replace the whole list instead of appending.
     */
    private void onRefresh() {
        page = 0;
        request();
    }

    private void request() {
        // Each request first sets the empty view to type 4; TabSubscriber later sets 3 for an
        // empty page or 1 on error.
        emptyView.setType(4);
        switch (type) {
            case 1:
                // Recommend requests send only the page, while friend-circle requests also send
                // LIMIT; a type other than 1 or 2 sends nothing.
                HttpMethods.getInstance().obtainRecommend(page, new TabSubscriber(getContext(), emptyView, adapter.getData().size()));
                break;
            case 2:
                HttpMethods.getInstance().obtainFriendCircle(page, LIMIT, new TabSubscriber(getContext(), emptyView, adapter.getData().size()));
                break;
        }
    }

    /**
     * Shared reply handler for both tabs; the base class gets the empty view and the row count
     * taken when the request was made.
     */
    private class TabSubscriber extends BaseListSubscriber<MyFeedListBean> {
        protected TabSubscriber(Context context, BaseEmptyView emptyView, int size) {
            super(context, emptyView, size);
        }

        @Override
        public void onCompleted() {
            // Ends the load-more spinner and posts EventMsg 22 once the reply is handled; onError
            // does the same after turning load-more off.
            adapter.loadMoreComplete();
            EventBus.getDefault().post(new EventMsg(22));
        }

        @Override
        public void onError(Throwable e) {

            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(false);
            emptyView.setType(1);
            EventBus.getDefault().post(new EventMsg(22));
        }

        @Override
        public void onNext(MyFeedListBean myFeedListBean) {

            // This local holds the response code and hides the type field inside this method.
            int type = myFeedListBean.getCode();
            if (type == 200) {
                List<MyFeedListBean.ResultBean> result = myFeedListBean.getResult();
                // A reply for page 0 replaces all rows, and any later page is appended after the
                // current rows.
                if (page == 0) {
                    adapter.setNewData(result);
                } else {
                    adapter.addData(result);
                }
                // A full page keeps load-more on and a short one ends it: 10 rows enables it, 7
                // disables it. This check uses LIMIT for the recommend tab too.
                adapter.setEnableLoadMore(result.size() == LIMIT);
                if (result.isEmpty()) {
                    emptyView.setType(3);
                }
            } else {
                // A code other than 200 shows the code in a message and stops further paging.
                showMsg("请求出错" + myFeedListBean.getCode());
                adapter.setEnableLoadMore(false);
            }


        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, so the reply's onNext sees a page above 0 and
        // appends.
        page++;
        request();
    }

    private void shield(int position) {
        // The item is fetched when the shield is confirmed, and a null item ends the call without
        // a request.
        MyFeedListBean.ResultBean itemInfo = adapter.getItem(position);
        if (itemInfo == null) return;
        // The tab type goes to the server as the string "1" or "2".
        HttpMethods.getInstance().reportShield(itemInfo.get_id(), type + "", new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showMsg("屏蔽失败");
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // The code is compared as the string "200"; a null bean or any other code goes to
                // onError(null), which shows the failure message.
                if (baseBean != null && baseBean.code.equals("200")) {
                    showMsg("屏蔽成功");
                    // Looks up the shielded item again, since the list may have changed
                    // while the request was in flight.
                    int index = adapter.getData().indexOf(itemInfo);
                    if (index >= 0) {
                        adapter.getData().remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                } else {
                    onError(null);
                }
            }
        });


    }
    @Override
    public void onReportShieldClick(int position) {
        // The shield request is sent only after the user confirms this prompt.
        PromptPopupDialog.newInstance(getContext(), "您确认屏蔽该帖子吗?")
                .setLayoutRes(R.layout.rc_dialog_popup_prompt)
                .setPromptButtonClickedListener(()->shield(position))
                .show();
    }


    @Override
    public void onLike(int position) {
        // The row's item is captured here, so the reply updates that object even if the list
        // changes meanwhile.
        MyFeedListBean.ResultBean itemInfo = adapter.getItem(position);
        if (itemInfo == null) return;

        String id = itemInfo.get_id();
        HttpMethods.getInstance().giveLike(id, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                // The row is redrawn when the call completes; in RxJava 1 onCompleted does not
                // follow onError, so a failed call leaves the row as it was.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.code.equals("200")) {
                    // Count and flag are changed locally with no reload: a like count of 5 becomes
                    // 6 and isLike becomes 1.
                    itemInfo.setLike(itemInfo.getLike() + 1);
                    itemInfo.setIsLike(1);
                } else if ("9004".equals(baseBean.code)) {
                    PromptPopupDialog.newInstance(getContext(), getString(R.string.you_account_can_not_do_anything_like))
                            .setLayoutRes(R.layout.rc_dialog_popup_prompt)
                            .show();
                }
            }
        });

    }

    @Override
    public void unLike(int position) {
        // Mirrors onLike, but calls giveUnLike and lowers the count.
        MyFeedListBean.ResultBean itemInfo = adapter.getItem(position);
        if (itemInfo == null) return;
        String id = itemInfo.get_id();
        HttpMethods.getInstance().giveUnLike(id, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.code.equals("200")) {
                    // A like count of 6 becomes 5 and isLike becomes 0.
                    itemInfo.setLike(itemInfo.getLike() - 1);
                    itemInfo.setIsLike(0);
                } else if ("9004".equals(baseBean.code)) {
                    PromptPopupDialog.newInstance(getContext(), getString(R.string.you_account_can_not_do_anything_unlike))
                            .setLayoutRes(R.layout.rc_dialog_popup_prompt)
                            .show();
                }
            }
        });

    }
}
