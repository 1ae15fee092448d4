/*
 * Reloads the friends on every resume, sets each one's sort letter, and keeps the full set in
 * mSourceList. filterData narrows that set by the current search text into mFriendList, which the
 * adapter shows. Every text change filters again from mSourceList, so widening the search needs no
 * reload. The side bar maps a touched letter to the first matching row through the adapter.
 */
package com.valvatro.dexin.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.util.PinyinUtils;
import com.valvatro.dexin.secondui.view.tone.SearchEditText;
import com.valvatro.dexin.server.pinyin.PinyinComparator;
import com.valvatro.dexin.server.pinyin.SideBar;
import com.valvatro.dexin.ui.activity.UserDetailActivity;
import com.valvatro.dexin.ui.adapter.FriendListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's friends sorted A-Z by the pinyin of their remark or name, with a letter side bar and
 * a name filter. A tap opens the friend's profile; the list reloads whenever the screen resumes.
 */
public class ContactsFragment extends ChenjieFragment implements TextWatcher {
    /**
     * Sent as "type" so the profile screen knows it was opened from the contact list.
     */
    private static final int CLICK_CONTACT_FRAGMENT_FRIEND = 2;

    private ListView mListView;
    private SearchEditText mSearchEditText;
    private TextView mDialogTextView;
    /**
     * Created in plain mode, with no check boxes.
     */
    private FriendListAdapter mFriendListAdapter;
    /** The list shown, sorted. */
    private List<Friend> mFriendList = new ArrayList<>();
    /** Every friend loaded, the source of the filter. */
    private List<Friend> mSourceList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // The layout supplies the search field, the list and the letter side bar.
        return R.layout.activity_black_list;
    }

    @Override
    protected void initView(View view) {
        mSearchEditText = (SearchEditText) view.findViewById(R.id.edt_search);
        mListView = (ListView) view.findViewById(R.id.listview);
        SideBar sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        mDialogTextView = (TextView) view.findViewById(R.id.group_dialog);
        sideBar.setTextView(mDialogTextView);
        sideBar.setOnTouchingLetterChangedListener(s -> {
            // The adapter compares against upper-cased letters, so an upper-case letter from the
            // bar matches. It returns -1 when no shown friend has that letter, and the list then
            // stays where it is.
            int position = mFriendListAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                mListView.setSelection(position);
            }
        });

        mFriendListAdapter = new FriendListAdapter(getActivity(), mFriendList, false);
        mListView.setAdapter(mFriendListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                intent.putExtra("type", CLICK_CONTACT_FRAGMENT_FRIEND);
                // position indexes mFriendList, the filtered list the adapter shows, and not
                // mSourceList.
                intent.putExtra("friend", mFriendList.get(position));
                startActivity(intent);
            }
        });
        // Removed again in onDestroyView.
        mSearchEditText.addTextChangedListener(this);

    }

    /**
     * Reloads on every return, so a friend deleted or renamed in the profile shows at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new load.
        loadFriends();
    }

    private void loadFriends() {
        SecondUserInfoManger.getInstance().getFriends(new SecondUserInfoManger.ResultCallback<List<Friend>>() {
            @Override
            public void onSuccess(List<Friend> friends) {
                // The callback can arrive after the view is gone, and then it must not touch the
                // list or the search field.
                if (isViewDestroyed) {
                    return;
                }
                for (Friend friend : friends) {
                    String pinyin = PinyinUtils.getPingYin(friend.isExitsDisplayName() ? friend.getDisplayName() : friend.getName());
                    // For example, a pinyin starting with "w" gives "W", one starting with a digit
                    // gives "#", and an empty result gives "#".
                    if (!TextUtils.isEmpty(pinyin)) {
                        String letter = pinyin.substring(0, 1).toUpperCase();
                        friend.setLetters(letter.matches("[A-Z]") ? letter : "#");
                    } else {
                        friend.setLetters("#");
                    }
                }
                // Filled in place, replacing the previous load.
                mSourceList.clear();
                mSourceList.addAll(friends);
                // Applies the current search text again, so an active filter survives the reload.
                filterData(mSearchEditText.getText().toString());
            }

            // On error nothing changes, and the previous list stays on screen.
            @Override
            public void onError(String errString) {
            }
        });
    }

    /**
     * Shows the friends whose remark or name contains filterStr, sorted by letter.
     */
    private void filterData(String filterStr) {
        List<Friend> filterList = new ArrayList<>();
        for (Friend friend : mSourceList) {
            // An empty filter keeps every friend. Matching is a case-sensitive substring test:
            // "Li" matches "Li Ming" but not "li ming". The remark is checked only when the friend
            // has one, and a null name is skipped.
            if (TextUtils.isEmpty(filterStr)
                    || (friend.getName() != null && friend.getName().contains(filterStr))
                    || (friend.isExitsDisplayName() && friend.getDisplayName().contains(filterStr))) {
                filterList.add(friend);
            }
        }
        // Only the filtered list is sorted, so the letter headers follow the rows actually shown.
        Collections.sort(filterList, PinyinComparator.getInstance());
        // The field now refers to the list the adapter shows, keeping row clicks and rows in step.
        mFriendList = filterList;
        mFriendListAdapter.updateListView(mFriendList);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change filters from the full source, not from the previous result.
        filterData(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onDestroyView() {
        // Removing the watcher stops text changes from calling filterData once the view is gone.
        mSearchEditText.removeTextChangedListener(this);
        super.onDestroyView();
    }
}
