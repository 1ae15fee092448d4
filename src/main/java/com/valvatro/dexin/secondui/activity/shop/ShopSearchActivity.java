/*
 * Builds a shop search screen that first asks the server for hot classification keywords, then
 * sets up the keyword chips, the keyboard search action and the search button in initView.
 * initView runs only from the request callbacks, on success, on a non-200 code and on error, so
 * the input and button do nothing until the request returns. Every search path ends in jump, which
 * opens the shop web activity with a URL carrying the cached access token and the encoded keyword.
 */
package com.valvatro.dexin.secondui.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.bean.shop.HotClassifyBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.yang.flowlayoutlibrary.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ShopSearchActivity extends BaseActivity {

    private EditText query;
    private TextView ids_cancel3;
    /**
     * Keyword chips for the flow layout. The list starts empty and is replaced only on code 200,
     * so after a failed request initView lays out no chips.
     */
    private List<String> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        query = (EditText) findViewById(R.id.query);
        ids_cancel3 = findViewById(R.id.ids_cancel3);
        // initData must run after query and ids_cancel3 are assigned, because its callbacks call
        // initView, which attaches listeners to both.
        initData();
        setTitleHide();

    }

    private void initData() {
        HttpMethods.getInstance().HotClassify(new Subscriber<HotClassifyBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showToast("请求失败",ShopSearchActivity.this);
                // initView is still called on error so that the search box and button get their
                // listeners even when there are no keywords.
                initView();

            }

            @Override
            public void onNext(HotClassifyBean hotClassifyBean) {
                // Only code 200 counts as success. Any other code shows a toast and builds the
                // view from the current, still empty, list.
                if (hotClassifyBean.getCode()==200){
                    list = hotClassifyBean.getData();
                    initView();
                }
                else {
                    ToastHelper.showToast("请求失败",ShopSearchActivity.this);
                    initView();
                }
            }
        });
    }

    private void initView() {
        FlowLayout fl_keyword = (FlowLayout) findViewById(R.id.fl_keyword);
        //设置文字大小
        fl_keyword.setTextSize(15);
        //设置文字颜色
        fl_keyword.setTextColor(Color.parseColor("#FA4141"));
        //设置文字背景
        fl_keyword.setBackgroundResource(R.drawable.bg_flowlayout_b);
        // 设置TextView 之间的间距
        fl_keyword.setHorizontalSpacing(15);
        // 上下间距
        fl_keyword.setVerticalSpacing(15);
        // 内部左右的padding
        fl_keyword.setTextPaddingH(15);
        fl_keyword.setTextPaddingH(8);

        //设置内容
        fl_keyword.setViews(list, new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String text) {
                jump(text);
            }

        });

        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                ToastHelper.showToast(actionId,ShopSearchActivity.this);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed first, so input that is only whitespace shows a toast
                    // instead of starting a search.
                    if(TextUtils.isEmpty(v.getText().toString().trim()))
                    {
                        ToastHelper.showToast("请输入搜索内容",ShopSearchActivity.this);
                    }
                    else{
                        jump(v.getText().toString());
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after this listener.
                return false;
            }
        });
        ids_cancel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(query.getText().toString()))
                {
                    ToastHelper.showToast("请输入搜索内容",ShopSearchActivity.this);
                }
                else{
                    jump(query.getText().toString());
                }
            }
        });
    }

    private void jump(String text) {
        Intent intent = new Intent(ShopSearchActivity.this, ShoppingWebActivity.class);
        // Uri.encode keeps spaces, & or # in the keyword from breaking the query string; for
        // example, "red tea" becomes red%20tea. The token is read from the cache on every call.
        intent.putExtra("weburl","https://shop.example/#/groupShop/classifyGoods?token="+ SpUtils.getCache(SecondApplication.mContext, "access_token")+"&key="+Uri.encode(text));
        startActivity(intent);
    }
}
