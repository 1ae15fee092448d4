/*
 * Searches the locally stored friends and groups by case-sensitive substring and lists the matches
 * in sections, with the keyword highlighted. A search runs on every text edit and on the
 * keyboard's search action. doSearch refills the shared searchResults list in place with a "联系人"
 * header and user rows, then a "群组" header and group rows. SectionAdapter renders that same list.
 * A tap on a user row opens a private chat through RongIM, and a tap on a group row opens a group
 * chat.
 */
package com.valvatro.dexin.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.model.SecondSearchResult;
import com.valvatro.dexin.model.SecondSearchSection;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.secondui.entity.SecondUserEntity;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.KeywordUtil;
import com.valvatro.dexin.secondui.view.ClearEditText;
import com.valvatro.dexin.utils.StatusBarUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class SealSearchActivity extends BaseActivity {

    private ClearEditText et_search;
    private TextView tv_cancel;
    private RecyclerView search_result;
    /**
     * The adapter is built on this very list, so it must be cleared and refilled in place and
     * never reassigned, with notifyDataSetChanged called afterwards.
     */
    private List<SecondSearchSection> searchResults = new ArrayList<>();
    private SectionAdapter searchAdapter;
    /**
     * Holds the last non-empty query, which is read by focusKeyWord at bind time; an empty query
     * does not reset it.
     */
    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_search);
        initView();
        // This must run after initView, because the listeners use et_search, tv_cancel and
        // searchAdapter, which initView assigns.
        attachListener();
        // Hides the header inherited from BaseActivity; this screen uses its own search bar with a
        // cancel action.
        mHeadLayout.setVisibility(View.GONE);
    }

    private void attachListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed; any other action returns false so the
                // default handling goes on. The same text was already searched by
                // afterTextChanged, so this reruns that query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //执行搜索逻辑
                    doSearch(et_search.getText().toString());
                    //隐藏键盘
                    hideKeyboard(et_search);
                    return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Searching on every edit means typing "abc" posts three separate searches, and
                // the last one posted leaves the final list.
                doSearch(editable.toString());
            }
        });
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the whole list, header rows included.
                SecondSearchResult searchResult = ((SecondSearchSection) adapter.getItem(position)).t;
                // A row with no result attached is ignored.
                if (searchResult == null) {
                    return;
                }
                // 1: 用户, 2: 群组
                switch (searchResult.getType()) {
                    case 1:
                        SecondUserEntity userEntity = searchResult.getUserEntity();
                        if (userEntity != null) {
                            // Prefers the display name as the chat title; when it is empty the
                            // plain name is used.
                            String title = !TextUtils.isEmpty(userEntity.getDisplayName()) ? userEntity.getDisplayName() : userEntity.getName();
                            RongIM.getInstance().startPrivateChat(SealSearchActivity.this, userEntity.getUserId(), title);
                        }
                        break;
                    case 2:
                        SecondGroupEntity groupEntity = searchResult.getGroupEntity();
                        if (groupEntity != null) {
                            RongIM.getInstance().startGroupChat(SealSearchActivity.this, groupEntity.getGroupId(), groupEntity.getName());
                        }
                        break;
                }
            }
        });
    }

    private void initView() {
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        search_result = (RecyclerView) findViewById(R.id.search_result);
        search_result.setLayoutManager(new LinearLayoutManager(this));
        // The item layout, the header layout and the shared result list.
        searchAdapter = new SectionAdapter(R.layout.item_search_layout, R.layout.title_search_saction, searchResults);
        searchAdapter.bindToRecyclerView(search_result);
        StatusBarUtil.setStatusBarColor(SealSearchActivity.this, Color.parseColor("#f2f2f2"));
    }

    /**
     * 开始搜索
     */
    private void doSearch(String key) {
        // Empty input clears the list at once, without posting to the handler.
        if (TextUtils.isEmpty(key)) {
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
            return;
        }
        keyWord = key;
        // A Handler made here is tied to the calling thread's looper, so the filter runs later on
        // that same thread, after the current text callback returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each run rebuilds the list from scratch, so the results never hold rows from
                // earlier queries.
                searchResults.clear();
                List<SecondSearchSection> userResult = new ArrayList<>();
                List<SecondSearchSection> groupResult = new ArrayList<>();
                if (SecondUserInfoManger.getInstance().getAllFriendsFromDB() != null) {
                    for (SecondUserEntity userEntity : SecondUserInfoManger.getInstance().getAllFriendsFromDB()) {
                        // && binds tighter than ||, so an entity matches when a non-empty display
                        // name contains the key or a non-empty name does. contains is
                        // case-sensitive: the key "B" does not match "abc".
                        if (!TextUtils.isEmpty(userEntity.getDisplayName()) && userEntity.getDisplayName().contains(key) || (!TextUtils.isEmpty(userEntity.getName()) && userEntity.getName().contains(key))) {
                            userResult.add(new SecondSearchSection(new SecondSearchResult(userEntity)));
                        }
                    }
                }
                // A section header is added only when at least one row matched, so an empty
                // section never shows.
                if (userResult.size() > 0) {
                    searchResults.add(new SecondSearchSection(true, "联系人"));
                    searchResults.addAll(userResult);
                }
                for (SecondGroupEntity group : SecondUserInfoManger.getInstance().getAllGroupsFromDB()) {
                    if (!TextUtils.isEmpty(group.getName()) && group.getName().contains(key)) {
                        groupResult.add(new SecondSearchSection(new SecondSearchResult(group)));
                    }
                }
                if (groupResult.size() > 0) {
                    searchResults.add(new SecondSearchSection(true, "群组"));
                    searchResults.addAll(groupResult);
                }
                // One notification is sent after both sections are built, so the view redraws once
                // per search.
                searchAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideKeyboard(et_search);
    }

    private SpannableString focusKeyWord(String title) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(keyWord)) {
            return null;
        }
        // Highlights the stored keyWord inside the title using the blue color resource.
        return KeywordUtil.matcherSearchTitle(getResources().getColor(R.color.color_blue_00a6ff), title, keyWord);
    }

    public class SectionAdapter extends BaseSectionQuickAdapter<SecondSearchSection, BaseViewHolder> {

        public SectionAdapter(int layoutResId, int sectionHeadResId, List<SecondSearchSection> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SecondSearchSection item) {
            // The section view is shown on every header except one at layout position 1.
            helper.setVisible(R.id.section, helper.getLayoutPosition() != 1);
            helper.setText(R.id.section_title, item.header);
        }

        @Override
        protected void convert(BaseViewHolder helper, SecondSearchSection item) {
            SecondSearchResult searchResult = item.t;
            if (searchResult == null) {
                return;
            }
            // 1: 用户, 2: 群组
            switch (searchResult.getType()) {
                case 1:
                    SecondUserEntity userEntity = searchResult.getUserEntity();
                    if (userEntity != null) {
                        // A user with a display name gets two lines: the display name on top, with
                        // the nick tag shown, and the plain name in the second text view.
                        if (!TextUtils.isEmpty(userEntity.getDisplayName())) {
                            helper.setVisible(R.id.nick_tag, true);
                            helper.setVisible(R.id.tv_group_people_number, true);
                            helper.setText(R.id.tv_group_name, focusKeyWord(userEntity.getDisplayName()));
                            helper.setText(R.id.tv_group_people_number, focusKeyWord(userEntity.getName()));
                        } else {
                            // The visibility is reset explicitly because view holders are
                            // recycled; a row that last showed a display-name user would otherwise
                            // keep the tag visible.
                            helper.setVisible(R.id.nick_tag, false);
                            helper.setVisible(R.id.tv_group_people_number, false);
                            helper.setText(R.id.tv_group_name, focusKeyWord(userEntity.getName()));
                        }
                        ImageLoaderManager.getInstance().displayAvatar(userEntity.getPortraitUri(), (ImageView) helper.getView(R.id.iv_user_photo));
                    }
                    break;
                case 2:
                    // Group rows hide both views before the null check, so recycled rows are
                    // cleared even when the entity is missing.
                    helper.setVisible(R.id.nick_tag, false);
                    helper.setVisible(R.id.tv_group_people_number, false);
                    SecondGroupEntity groupEntity = searchResult.getGroupEntity();
                    if (groupEntity != null) {
                        helper.setText(R.id.tv_group_name, focusKeyWord(groupEntity.getName()));
                        ImageLoaderManager.getInstance().displayGroup(groupEntity.getPortraitUri(), (ImageView) helper.getView(R.id.iv_user_photo));
                    }
                    break;
            }
        }
    }
}
