/*
 * Searches groups on the server by keyword and lists them with paging. A search starts from the
 * keyboard's search action and from every edit of the field, and both reset to page 1. The
 * adapter's load-more callback moves to the next page and sets isLoadMore, so the reply is
 * appended rather than replacing the list. page and isLoadMore are fields shared by all requests
 * and their callbacks, and the newest call to doSearch decides their values. Tapping a row opens
 * the group chat when getJoin() is 1. Otherwise the row's enter button asks to join the group.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.group.adapter.SearchGroupAdapter;
import com.valvatro.dexin.secondui.bean.response.SearchGroupBean;
import com.valvatro.dexin.secondui.util.KeywordUtil;
import com.valvatro.dexin.secondui.view.ClearEditText;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.RongIM;

public class SearchGroupActivity extends BaseActivity {

    private ClearEditText mEtInput;
    private TextView mTvCancel;
    private RecyclerView mRvSearch;
    private SearchGroupAdapter mAdapter;
    private TextView mTv_empty;
    /**
     * Page number sent with the search. It is reset to 1 for a new query and incremented by
     * load-more.
     */
    private int page = 1;
    /**
     * True while the pending request is for a further page. It decides whether the reply is
     * appended or replaces the list, and whether a failure ends load-more.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_group);
        setTitleHide();
        initView();
        initListener();
    }

    private void initView() {
        mEtInput = (ClearEditText) findViewById(R.id.et_search);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mRvSearch = (RecyclerView) findViewById(R.id.rv_search);
        mAdapter = new SearchGroupAdapter(R.layout.item_group_top_list_layout);
        mRvSearch.setLayoutManager(new LinearLayoutManager(this));
        mRvSearch.setAdapter(mAdapter);
        mEtInput.requestFocus();
        // The empty view is inflated once and attached to the adapter. doSearch rewrites only its
        // text for each keyword.
        View inflate = View.inflate(this, R.layout.search_empty_view, null);


        mTv_empty = (TextView) inflate.findViewById(R.id.tv_empty);
        mAdapter.setEmptyView(inflate);
    }

    private void initListener() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Other actions return false, so the default
                // editor handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    isLoadMore = false;
                    doSearch(mEtInput.getText().toString());
                    hideKeyboard(mEtInput);
                    return true;
                }
                return false;
            }
        });

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit searches at once. Because doSearch returns on empty text, clearing the
                // field leaves the last results on screen.
                page = 1;
                isLoadMore = false;
                doSearch(s.toString());
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_group_enter) {
                SearchGroupBean.ResultBean item = (SearchGroupBean.ResultBean) adapter.getItem(position);
                if(item != null && item.getJoin() != 1) {
                    ((BaseActivity) mContext).joinGroup(item.getGroup_id());
                }
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SearchGroupBean.ResultBean item = (SearchGroupBean.ResultBean) adapter.getItem(position);
            if(item != null && item.getJoin() == 1) {
                RongIM.getInstance().startGroupChat(mContext, item.getGroup_id(), item.getName());
            }
        });

        // Load-more reads the current field text, so the next page is requested for whatever
        // keyword is shown now.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                isLoadMore = true;
                doSearch(mEtInput.getText().toString());
            }
        }, mRvSearch);


    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard(mEtInput);
    }


    private void doSearch(String mKeyWord) {
        // An empty or null keyword changes nothing: no request is sent and the empty text and list
        // stay as they were.
        if(TextUtils.isEmpty(mKeyWord)) return;

        if(mKeyWord.length() == 0) {
            mTv_empty.setText("");
        } else {
            // The empty-view message embeds the keyword and highlights it with the same colour as
            // the rows.
            SpannableString spannableString = KeywordUtil.matcherSearchTitle(getResources().getColor(R.color.color_blue_00a6ff), "没有找到\"" + mKeyWord + "\"相关的店铺群", mKeyWord);
            mTv_empty.setText(spannableString);
        }
        // The adapter gets the keyword so that matching text in result rows is highlighted.
        mAdapter.setText(mKeyWord);
        //请求网络
        AsyncTaskManager.getInstance(this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // page is read when the background task runs, not when doSearch was called.
                return getAction().searchGroup(mKeyWord, page);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // Results for a keyword that no longer matches the input are dropped.
                if(!mKeyWord.equals(mEtInput.getText().toString())) return;
                // A null result or any code other than 200 leaves the list untouched.
                if(result != null) {
                    SearchGroupBean mGroupBean = (SearchGroupBean) result;
                    if(mGroupBean.getCode() == 200) {
                        if (isLoadMore) {
                            mAdapter.addData(mGroupBean.getResult());
                            // For example, if page 3 returns 0 items, loadMoreEnd stops further
                            // requests. A non-empty page calls loadMoreComplete, which allows the
                            // next page to be requested.
                            if(mGroupBean.getResult().size() > 0) {
                                mAdapter.loadMoreComplete();
                            } else  {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            // A first-page reply replaces the whole list, including any pages that
                            // load-more added earlier.
                            mAdapter.setNewData(mGroupBean.getResult());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // A failed further page ends load-more. A failed first page leaves the current
                // list as it is.
                if(isLoadMore) {
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }
}
