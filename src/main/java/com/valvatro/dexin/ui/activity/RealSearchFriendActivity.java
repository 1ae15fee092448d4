/*
 * Looks up a user by phone number and opens that user's detail screen. Typing into the search box
 * shows a single result row that echoes the text. Tapping the row copies the trimmed text into
 * mPhone, hides the keyboard, shows a loading dialog and calls request(SEARCH_PHONE, true). The
 * base activity then runs doInBackground and routes the outcome to onSuccess or onFailure. A 200
 * response with a non-null result starts UserDetailActivity with a Friend built from the id,
 * nickname and portrait URI.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByPhoneResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.server.widget.SelectableRoundedImageView;
import com.valvatro.dexin.utils.StatusBarUtil;

public class RealSearchFriendActivity extends BaseActivity {
    /**
     * Request code handed to request() and matched again in doInBackground, onSuccess and
     * onFailure, so all three must agree on its value.
     */
    private static final int SEARCH_PHONE = 10;

    private LinearLayout searchItem;
    private EditText mEtSearch;
    private String mPhone;
    private TextView searchName;
    private SelectableRoundedImageView searchImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base header is hidden because this layout supplies its own cancel and clear buttons.
        mHeadLayout.setVisibility(View.GONE);
        setContentView(R.layout.activity_real_search);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#f4f4f4"));
        mEtSearch = findViewById(R.id.search_edit);
        this.searchItem = findViewById(R.id.search_result);
        this.searchName = findViewById(R.id.search_name);
        this.searchImage = findViewById(R.id.search_header);
        this.mEtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Two or more characters show the row and echo the text, e.g. "13" shows a row
                // reading "13"; zero or one character, such as "1", hides it.
                if (charSequence.length() > 1) {
                    searchItem.setVisibility(View.VISIBLE);
                    searchName.setText(charSequence);
                } else {
                    searchItem.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
        // Clearing the text fires onTextChanged with length 0, which also hides the result row.
        findViewById(R.id.btn_clear).setOnClickListener(v -> mEtSearch.setText(""));
        this.searchItem.setOnClickListener(view -> {
            // The phone is copied into a field because doInBackground reads mPhone rather than the
            // EditText, so this must happen before request().
            RealSearchFriendActivity.this.mPhone = mEtSearch.getText().toString().trim();
            hintKbTwo();
            LoadDialog.show(RealSearchFriendActivity.this.mContext);
            RealSearchFriendActivity.this.request(SEARCH_PHONE, true);
        });
    }

    public Object doInBackground(int i, String str) throws HttpException {
        // The literal 10 equals SEARCH_PHONE; any other code falls back to the base class. The
        // region is fixed at "86".
        return i != 10 ? super.doInBackground(i, str) : action.getUserInfoFromPhone("86", mPhone);
    }

    public void onSuccess(int i, Object obj) {
        // The loading dialog is dismissed for every SEARCH_PHONE success, before the null and code
        // checks, so it also closes when nothing is opened.
        if (i == SEARCH_PHONE) {
            LoadDialog.dismiss(this.mContext);
        }
        if (obj != null && i == SEARCH_PHONE) {
            GetUserInfoByPhoneResponse getUserInfoByPhoneResponse = (GetUserInfoByPhoneResponse) obj;
            // A non-200 code or a null result falls through silently and opens no screen.
            if (getUserInfoByPhoneResponse.getCode() == 200) {
                GetUserInfoByPhoneResponse.ResultEntity result = getUserInfoByPhoneResponse.getResult();
                if (result != null) {
                    getUserInfoByPhoneResponse.getResult().getId();
                    Intent intent = new Intent(this, UserDetailActivity.class);
                    intent.putExtra("friend", new Friend(result.getId(), result.getNickname(), Uri.parse(result.getPortraitUri())));
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }
            }
        }
    }

    public void onFailure(int i, int i2, Object obj) {
        if (i == SEARCH_PHONE) {
            // States -200 and -400 go to the base failure handling; any other state shows a "user
            // does not exist" toast. The dialog is dismissed on both branches.
            if (i2 == -200 || i2 == -400) {
                super.onFailure(i, i2, obj);
            } else {
                NToast.shortToast(this.mContext, "用户不存在");
            }
            LoadDialog.dismiss(this.mContext);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The keyboard is hidden before finish() so it does not stay open over the previous
        // screen.
        hintKbTwo();
        finish();
        return super.onOptionsItemSelected(menuItem);
    }

    private void hintKbTwo() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token, so it is called only when a view has focus
        // and that view is attached. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        if (inputMethodManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
    }
}
