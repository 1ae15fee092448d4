/*
 * Loads the paged comments of one feed post, identified by the id argument, into a
 * RecommendAdapter list, either replacing or appending rows based on page. A long press on a
 * comment written by the logged-in user opens DeleteCommentFragment with this fragment as
 * callback. onSuccess then removes the remembered row and posts events that other screens, such as
 * MyPublishFragment, react to. An EventBus message with code 8 refetches the first page. A host
 * can supply the item-click listener, but only before the views are set up.
 */
package com.valvatro.dexin.secondui.activity.find.bbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.RecommendAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.CommentsListBean;
import com.valvatro.dexin.secondui.util.HorzontalItemDecoration;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class RecommendFragment extends BaseFragment implements DeleteCommentFragment.DeleteCallback {
    /**
     * Feed id from the arguments; it is sent with every comment request and passed to the delete
     * dialog.
     */
    private String id;
    private RecyclerView recyclerView;
    private RecommendAdapter recommendAdapter;
    /**
     * Zero-based page of comments; load-more raises it, failures lower it but never below 0, and
     * an end-of-list or code 8 event sets it back to 0.
     */
    private int page = 0;
    private int pageSize = 10;
    private boolean mIsLoadMore;
    /**
     * Row index of the comment whose delete dialog was opened last; it is -1 until then, so
     * onSuccess removes nothing.
     */
    private int position = -1;

    private BaseQuickAdapter.OnItemClickListener onItemClickListener;

    /**
     * Must be called before onActivityCreated, because attachListener hands the adapter whatever
     * listener is set at that point.
     */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static RecommendFragment newInstance(String id) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is expected to be non-null here, as newInstance always sets it.
        id = getArguments().getString("id");
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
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
        // Uses getView(), which exists once onCreateView has returned, so it runs from
        // onActivityCreated.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HorzontalItemDecoration(0, Resolution.getInstance().dp2px(1)));
        recommendAdapter = new RecommendAdapter(getContext(), new ArrayList<>());
        recommendAdapter.bindToRecyclerView(recyclerView);
        recommendAdapter.openLoadAnimation();
        // Keeps the load-more footer from firing when the first page does not fill the screen.
        recommendAdapter.disableLoadMoreIfNotFullPage();
        attachListener();
    }

    private void attachListener() {
        recommendAdapter.setOnItemClickListener(onItemClickListener);
        recommendAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the comment's author, matched against the userid saved under config, gets
                // the delete dialog; for anyone else it returns false so the long press is not
                // consumed.
                CommentsListBean.ResultBean resultBean = (CommentsListBean.ResultBean) adapter.getData().get(position);
                SharedPreferences sp = view.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
                String userId = sp.getString("userid", "");
                if (!resultBean.getUser_id().equals(userId)) {
                    return false;
                }
                DeleteCommentFragment dialogFragment = new DeleteCommentFragment();
                Bundle bundle = new Bundle();
                bundle.putString("feedId", id);
                bundle.putString("commentId", resultBean.getComment_id());
                dialogFragment.setArguments(bundle);
                dialogFragment.setCallback(RecommendFragment.this);
                dialogFragment.show(getChildFragmentManager(), null);
                // Remembers the row so onSuccess can remove it without a reload.
                RecommendFragment.this.position = position;
                return true;
            }
        });
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                mIsLoadMore = true;
                request();
            }
        }, recyclerView);
    }


    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Code 8 refetches the first page; with page at 0, onNext replaces the list.
        if (msg.getMsgCode() == 8) {
            page = 0;
            request();
        }
    }

    private void request() {
        HttpMethods.getInstance().getCommenstList(id, page, pageSize, new Subscriber<CommentsListBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(getContext());
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getContext());
                ToastHelper.showToast("请求发生错误", getContext());
                Log.i("RecommendFragment", String.valueOf(e.getMessage()));
                if (mIsLoadMore) {
                    // Steps back the page the failed load-more asked for, keeping it at 0 or
                    // above.
                    if (page > 0) {
                        page--;
                    }
                    recommendAdapter.loadMoreComplete();
                }

            }

            @Override
            public void onNext(CommentsListBean commentsListBean) {
                if (commentsListBean.getCode() == 200) {
                    // page alone decides between replacing and appending, so a first or reset page
                    // always replaces the data.
                    if (page == 0) {
                        recommendAdapter.setNewData(commentsListBean.getResult());
                    } else {
                        recommendAdapter.addData(commentsListBean.getResult());
                    }

                    if (mIsLoadMore) {
                        // e.g. a load-more of page 1 returning 3 of 10 comments shows the end
                        // footer and sets page back to 0.
                        if (commentsListBean.getResult().size() < pageSize) {
                            recommendAdapter.loadMoreEnd();
                            page = 0;
                        } else {
                            recommendAdapter.loadMoreComplete();
                        }
                    }
                } else {
                    ToastHelper.showToast("请求失败", getContext());
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        if (position >= 0) {
            recommendAdapter.remove(position);
        }
        NToast.shortToast(getContext(), "删除成功");
        EventBus.getDefault().post(new EventMsg(10));
        EventBus.getDefault().post(new EventMsg(24));
    }

    @Override
    public void onError(String error) {
        NToast.shortToast(getContext(), "删除失败");
    }
}
