/*
 * Shows a paged list of users who liked one item, whose id arrives as the "id" argument set by
 * newInstance. Once the activity is created it sets up the list and adapter, shows a loading
 * dialog and fetches page 0; reaching the end fetches the next page while the last response was
 * full. request is the single loader, and page and mIsLoadMore are shared by it, the load-more
 * listener and the EventBus handlers, which reset page to 0 to reload. Tapping an avatar opens
 * that user's detail screen.
 */
package com.valvatro.dexin.secondui.activity.find.bbs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.adapter.LikeAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.LikeListBean;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.MyDividerGridItemDecoration;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 点赞动态
 */

public class LikeFragment extends BaseFragment {
    private static final String TAG = LikeFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private List<LikeListBean.ResultBean> datas;
    private LikeAdapter likeAdapter;
    /**
     * Zero-based page index sent to the server; 0 means the list is replaced rather than appended.
     */
    private int page = 0;
    private String id;

    private static final int pageSize = 10;
    /**
     * True only when the last successful page had pageSize rows, which is what allows the next
     * load-more request.
     */
    private boolean mIsLoadMore;

    public static LikeFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        LikeFragment fragment = new LikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The id is read here, so the fragment must be created with arguments, as newInstance
        // does.
        id = getArguments().getString("id");
        return inflater.inflate(R.layout.fragment_recommend, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOpenEventBus(true);

        initView();
        initData();
    }

    private void initData() {
        LoadDialog.show(getContext());
        request();
    }

    private void initView() {

        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerGridItemDecoration(getContext()));
        datas = new ArrayList<>();
        likeAdapter = new LikeAdapter(datas);
        likeAdapter.bindToRecyclerView(recyclerView);
        likeAdapter.openLoadAnimation();
        likeAdapter.disableLoadMoreIfNotFullPage();
        attachListener();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChange(EventMsg eventMsg) {
        // Code 9 reloads from page 0 without clearing first; the old rows stay visible until
        // onNext clears them when the response arrives.
        if (eventMsg.getMsgCode() == 9) {
            page = 0;
            request();
        }
    }

    private void attachListener() {
        likeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_user_photo) {
                    // A profile opens only for a non-null row with a user id, since openUser
                    // builds a Friend from that row.
                    if (datas.get(position) != null && !TextUtils.isEmpty(datas.get(position).getUser_id()))
                        openUser(position);
                }
            }
        });
        likeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Guarded so a load-more callback after a short page does not request past the
                // end; e.g. after page 0 returns 10 rows, page becomes 1.
                if (mIsLoadMore) {
                    page++;
                    request();
                }
            }
        }, recyclerView);
    }

    @Subscribe
    public void onEventMainThread(EventMsg event) {
        switch (event.getMsgCode()) {
            case 8:
                // Code 8 clears rows at once and then reloads from page 0.
                likeAdapter.getData().clear();
                likeAdapter.notifyDataSetChanged();
                page = 0;
                request();
                break;
        }
    }

    private void openUser(int postion) {
        Friend friend;
        // Nickname and portrait come from the row's nested user; the Friend and type 1 are passed
        // to UserDetailActivity as extras.
        friend = new Friend(datas.get(postion).getUser_id(), datas.get(postion).getUser().getNickname(), Uri.parse(datas.get(postion).getUser().getPortrait_uri()));
        Intent detailIntent = new Intent(getContext(), UserDetailActivity.class);
        detailIntent.putExtra("friend", friend);
        detailIntent.putExtra("type", 1);
        getActivity().startActivity(detailIntent);
    }


    private void request() {
        NLog.i(TAG, id);
        HttpMethods.getInstance().getLikeList(id, page, pageSize, new Subscriber<LikeListBean>() {
            @Override
            public void onCompleted() {
                // The loading dialog is closed on both completion and error, since either one ends
                // the request.
                LoadDialog.dismiss(getContext());
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                ToastHelper.showToast("请求发生错误", getContext());
                NLog.i(TAG, e.getMessage());
                // A failed load-more rolls page back so the next scroll asks for the same page:
                // page 2 fails, drops to 1, and the next request asks for 2 again.
                if (mIsLoadMore) {
                    if (page > 0) {
                        page--;
                    }
                    likeAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onNext(LikeListBean likeListBean) {
                if (likeListBean.getCode() == 200) {
                    List<LikeListBean.ResultBean> loadDatas;
                    loadDatas = likeListBean.getResult();

                    if (page == 0) {
                        likeAdapter.getData().clear();
                    }
                    likeAdapter.addData(loadDatas);
                    likeAdapter.notifyDataSetChanged();
                    // A page shorter than pageSize marks the end: with pageSize 10, a 7-row result
                    // ends paging and shows the end footer, while 10 rows leaves load-more open.
                    if (loadDatas.size() < pageSize) {
                        mIsLoadMore = false;
                        likeAdapter.loadMoreEnd();
                    } else {
                        mIsLoadMore = true;
                        likeAdapter.loadMoreComplete();
                    }
                } else {
                    // A non-200 code only shows a toast and leaves the rows unchanged.
                    ToastHelper.showToast("请求失败", getContext());
                }
            }
        });
    }


}
