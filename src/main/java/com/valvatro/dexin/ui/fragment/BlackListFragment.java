/*
 * Shows the user's blacklist as a searchable list sorted by pinyin, with a side letter bar for
 * jumping to sections. initView must bind the views before onViewCreated runs, because initData
 * attaches the adapter to mListView. initData then creates empty lists, and updateUI fetches the
 * blacklist asynchronously. On success the result is copied into mSourceList, and
 * updateFriendsList assigns section letters and sorts it. Each keystroke filters mSourceList into
 * a new mFriendList, which both the adapter and item clicks read, so click positions always match
 * what is displayed.
 */
package com.valvatro.dexin.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.util.PinyinUtils;
import com.valvatro.dexin.secondui.view.tone.SearchEditText;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.pinyin.CharacterParser;
import com.valvatro.dexin.server.pinyin.PinyinComparator;
import com.valvatro.dexin.server.pinyin.SideBar;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.UserDetailActivity;
import com.valvatro.dexin.ui.adapter.FriendListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlackListFragment extends ChenjieFragment implements TextWatcher {
    /**
     * Sent to UserDetailActivity as the "type" extra, so the detail page knows it was opened from
     * a contact-list friend.
     */
    private static final int CLICK_CONTACT_FRAGMENT_FRIEND = 2;
    private ListView mListView;
    private FriendListAdapter mFriendListAdapter;
    /**
     * 好友列表的数据源
     */
    private List<Friend> mFriendList;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser mCharacterParser;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator mPinyinComparator;

    private SearchEditText mSearchEditText;
    private SideBar mSidBar;
    private TextView mDialogTextView;

    /**
     * 好友数据源的复制List
     */
    private List<Friend> mSourceList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        updateUI();
    }

    /**
     * 跳转到好友详情页面
     */
    private void startFriendDetailsPage(Friend friend) {
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        intent.putExtra("type", CLICK_CONTACT_FRAGMENT_FRIEND);
        intent.putExtra("friend", friend);
        startActivity(intent);
    }

    @Override
    protected void initView(View view) {
        mSearchEditText = (SearchEditText) view.findViewById(R.id.edt_search);
        mListView = (ListView) view.findViewById(R.id.listview);
        mSidBar = (SideBar) view.findViewById(R.id.sidrbar);
        mDialogTextView = (TextView) view.findViewById(R.id.group_dialog);
        mSidBar.setTextView(mDialogTextView);
        mSidBar.setOnTouchingLetterChangedListener(s -> {
            //该字母首次出现的位置
            int position = mFriendListAdapter.getPositionForSection(s.charAt(0));
            // The adapter returns -1 when no entry begins with the touched letter, and the list
            // then stays where it is.
            if (position != -1) {
                mListView.setSelection(position);
            }

        });
        mSearchEditText.addTextChangedListener(this);
    }

    private void initData() {
        mFriendList = new ArrayList<>();
        mFriendListAdapter = new FriendListAdapter(getActivity(), mFriendList, false);
        mListView.setAdapter(mFriendListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mFriendList, the list most recently passed to the adapter,
                // so it stays correct after filtering.
                Friend friend = mFriendList.get(position);
                if (friend != null) {
                    startFriendDetailsPage(friend);
                }
            }
        });
        mSourceList = new ArrayList<>();
        mCharacterParser = CharacterParser.getInstance();
        mPinyinComparator = PinyinComparator.getInstance();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint can arrive before initView has run, so the popup letter view may
        // still be null. Hiding it keeps a letter from staying on screen when the page changes.
        if (null != mDialogTextView) {
            mDialogTextView.setVisibility(View.INVISIBLE);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 根据输入框的数据进行过滤
     */
    private void filterData(String filterStr) {
        List<Friend> filterList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(filterStr)) {
                // With an empty query the full source list itself is used, so the sort below
                // reorders mSourceList in place.
                filterList = mSourceList;
            } else {
                filterList.clear();
                for (Friend friend : mSourceList) {
                    String name = friend.getName();
                    // The match is a case-sensitive substring test on getName only, ignoring any
                    // display name. A null name throws, and the catch keeps whatever matched up to
                    // that point.
                    if (name.contains(filterStr)) {
                        filterList.add(friend);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 根据a-z进行排序
        Collections.sort(filterList, mPinyinComparator);
        // The field is reassigned so that item clicks resolve against the filtered list rather
        // than the earlier one.
        mFriendList = filterList;
        // 更新列表
        mFriendListAdapter.updateListView(filterList);
    }
/**
     * 加载黑名单列表
     */
    protected void updateUI() {
        LoadDialog.show(getActivity());
        // Request code 1 identifies this call. The object returned by doInBackground arrives in
        // onSuccess as result.
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getBlackListNew();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getActivity());
                if (result != null) {
                    // The cast relies on getBlackListNew returning a List of Friend.
                    List<Friend> friendList = (List<Friend>) result;
                    mSourceList.clear();
                    mSourceList.addAll(friendList);
                    updateFriendsList(friendList);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getActivity());
                // Passing null makes updateFriendsList return at once, so the current list stays
                // as it was.
                updateFriendsList(null);
            }
        });
    }

    protected void updateFriendsList(List<Friend> data) {
        if (data == null)
            return;

        mFriendList = data;
        // 根据a-z进行排序源数据
        if (mFriendList.size() > 0)
            handleFriendDataForSort();

        // Letters are assigned before this sort, so every friend already carries its section
        // letter when the adapter shows it.
        Collections.sort(mFriendList, mPinyinComparator);
        mFriendListAdapter.updateListView(mFriendList);
    }

    private void handleFriendDataForSort() {
        for (Friend friend : mFriendList) {
            String pinyin = null;
            // 得到好友姓名显示名称(检查是否设置别名)并转换成拼音
            if (friend.isExitsDisplayName()) {
                pinyin = PinyinUtils.getPingYin(friend.getDisplayName());
            } else {
                pinyin = PinyinUtils.getPingYin(friend.getName());
            }
            if (!TextUtils.isEmpty(pinyin)) {
                // The first pinyin character is upper-cased. For example, "zhang" gives "Z", which
                // matches and becomes the letter, while "3abc" gives "3" and goes under "#". An
                // empty pinyin leaves the friend's letters unchanged.
                String sortStr = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式 判断首字母是否是英文字母
                if (sortStr.matches("[A-Z]")) {
                    friend.setLetters(sortStr.toUpperCase());
                } else {
                    friend.setLetters("#");
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering runs on every change, including deletions back to an empty string, which
        // restores the full list.
        filterData(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroyView() {
        if (null != mSearchEditText) {
            // Detaching the watcher stops keystrokes from reaching filterData after the fragment's
            // views are gone.
            mSearchEditText.removeTextChangedListener(this);
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }
}
