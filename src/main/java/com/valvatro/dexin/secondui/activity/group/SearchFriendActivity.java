/*
 * Searches a friend list passed in the intent, lists matches as the user types, and opens a
 * friend's detail page when a match is tapped. initData takes the list from the "friends" extra,
 * then initView builds an empty adapter and attaches the text watcher and item click listener.
 * Each text change rebuilds the match list from scratch and hands the adapter both the query and
 * the results. Touch dispatch also hides the soft keyboard when a press lands outside the focused
 * text field, and the cancel button closes the page.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.view.tone.SearchEditText;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.activity.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {
    private TextView mCancelBtn;
    private AppCompatTextView mEmptyView;
    private RecyclerView mRecyclerView;
    private List<Friend> data;
    private SearchEditText mSearchEdit;
    private SearchFriendAdapter adapter;
    /**
     * Type value sent to UserDetailActivity along with the chosen friend.
     */
    private final static int CLICK_CONTACT_FRAGMENT_FRIEND = 2;

    private void startFriendDetailsPage(Friend friend) {
        Intent intent = new Intent(SearchFriendActivity.this, UserDetailActivity.class);
        intent.putExtra("type", CLICK_CONTACT_FRAGMENT_FRIEND);
        intent.putExtra("friend", friend);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        setTitleHide();
        initData();
        initView();

    }

    private void initData() {
        // Cast to ArrayList, so the extra must be an ArrayList of Friend; if it is missing, data
        // stays null and filterData iterates it for any non-empty query.
        data = (ArrayList<Friend>) getIntent().getSerializableExtra("friends");
    }

    private void initView() {
        mSearchEdit = findViewById(R.id.search_edit);
        mCancelBtn = findViewById(R.id.btn_cancel);
        mRecyclerView = findViewById(R.id.recyclerview);
        mEmptyView = findViewById(R.id.empty_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no items; rows appear only once filterData supplies matches.
        adapter = new SearchFriendAdapter(null);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.openLoadAnimation();
        adapter.disableLoadMoreIfNotFullPage();
        attachListener();
    }

    private void attachListener() {
        mCancelBtn.setOnClickListener(this);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change with the whole current text, not just the edited part.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Read from the adapter's current filtered list, so the position matches the row
                // that was tapped.
                Friend friend = (Friend) adapter.getItem(position);
                if (friend != null) {
                    startFriendDetailsPage(friend);
                }
            }
        });
    }

    /**
     * 过滤
     */
    private void filterData(String s) {
        List<Friend> filterData = new ArrayList<>();
        // An empty query skips the loop, so clearing the field empties the list and shows the
        // empty view.
        if (!TextUtils.isEmpty(s)) {
            for (Friend friend : data) {
                // Case-sensitive substring match on the account name or the remark the list shows;
                // a friend with a null name throws here.
                if (friend.getName().contains(s) || (friend.getDisplayName() != null && friend.getDisplayName().contains(s))) {
                    filterData.add(friend);
                }
            }
        }
        if (filterData.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        // The adapter gets the query together with the matches it was built from.
        adapter.setText(s);
        adapter.setNewData(filterData);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v     当前得到焦点的View
     * @param event motionEvent
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            // Example: a field at left 20 and top 100, 300 wide and 80 high, counts a touch as
            // inside only when x is strictly between 20 and 320 and y is strictly between 100 and
            // 180; touches on the edges count as outside.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // When nothing has focus, or the focused view is not an EditText, the keyboard is left
        // alone.
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder Token) {
        // A view with no window token is skipped.
        if (Token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with a forced show request.
            im.hideSoftInputFromWindow(Token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
