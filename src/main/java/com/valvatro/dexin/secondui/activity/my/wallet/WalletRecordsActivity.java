/*
 * Holds the paging logic shared by the wallet record lists. Subclasses supply the title, the
 * adapter, the request for a page, the success test and the way records are pulled from a reply.
 * onCreate sets up the list and load-more, then requests page 1 behind a loading dialog.
 * requestData serves both the first page and later pages. mIsLoadMore decides whether records
 * replace or extend the list, and whether a failure rolls the page back.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.ItemDivider;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * A wallet record list (零钱, M积分, MYC): 20 records a page, the next page when the list is scrolled
 * to its end, "获取…失败" when a page fails.
 */
public abstract class WalletRecordsActivity<B, I> extends BaseActivity {

    /**
     * Compared only against the size of each returned page, to tell whether more pages may follow.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Protected so subclasses can reach the adapter after super.onCreate, as MYCActivity does to
     * add its header.
     */
    protected BaseQuickAdapter<I, BaseViewHolder> mAdapter;
    /**
     * Page numbers start at 1.
     */
    private int page;
    /**
     * onCreate sets this to false for the first request. The first scroll-triggered load sets it
     * to true, and nothing clears it afterwards.
     */
    private boolean mIsLoadMore;

    protected abstract String listTitle();

    /** What a failure message names: the title unless it says otherwise. */
    protected String listName() {
        return listTitle();
    }

    protected abstract BaseQuickAdapter<I, BaseViewHolder> createAdapter();

    /**
     * The implementation must deliver the reply to the subscriber through onNext and onCompleted,
     * or through onError.
     */
    protected abstract void request(int page, Subscriber<B> subscriber);

    /**
     * Called before records, so records may rely on the null checks made here.
     */
    protected abstract boolean isSuccess(B bean);

    /** The page's records; null stands for none. */
    protected abstract List<I> records(B bean);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_records);
        setTitle(listTitle());
        RecyclerView recyclerView = findViewById(R.id.rv_link);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemDivider()
                .setDividerWith(Resolution.getInstance().dp2px(1.0f))
                .setDividerColor(Color.parseColor("#f4f4f4")));
        mAdapter = createAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request and moved back if the request fails. For
                // example, if page 3 fails, page returns to 2, and the retry shown by loadMoreFail
                // asks for 3 again.
                page++;
                mIsLoadMore = true;
                requestData();
            }
        }, recyclerView);

        page = 1;
        mIsLoadMore = false;
        LoadDialog.show(this);
        requestData();
    }

    private void requestData() {
        request(page, new Subscriber<B>() {
            @Override
            public void onCompleted() {
                // Dismissing also runs after load-more requests, which never showed the dialog.
                LoadDialog.dismiss(WalletRecordsActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(WalletRecordsActivity.this);
                showMsg("获取" + listName() + "失败");
                // A failed first page is not rolled back: page stays 1 and the list stays empty.
                if (mIsLoadMore) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(B bean) {
                if (!isSuccess(bean)) {
                    showMsg("获取" + listName() + "失败");
                    if (mIsLoadMore) {
                        page--;
                        mAdapter.loadMoreFail();
                    }
                    return;
                }
                List<I> list = records(bean);
                // A null list becomes an empty one, so the size check below still works: 0 < 20
                // ends loading.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Later pages are appended, while the first page replaces whatever the adapter
                // held.
                if (mIsLoadMore) {
                    mAdapter.addData(list);
                } else {
                    mAdapter.setNewData(list);
                }
                // A short page is the last one.
                if (list.size() < PAGE_SIZE) {
                    mAdapter.loadMoreEnd();
                } else {
                    // A full page of 20 keeps load-more on. With exactly 40 records, the third
                    // request returns 0 records and only then ends the list.
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }
}
