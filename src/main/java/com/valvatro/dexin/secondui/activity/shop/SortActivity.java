/*
 * Shows a two-pane product category browser. On create it requests the category tree from
 * HttpMethods while a loading dialog is up. A 200 response with a non-empty list goes to setData,
 * which fills the left list with top-level categories and the right list with the first category's
 * children. Tapping a left row marks it selected and swaps the right list to that row's children.
 * A null or non-200 response shows a request-failed toast, and a network error only closes the
 * dialog.
 */
package com.valvatro.dexin.secondui.activity.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.group.fragments.shop.Category2Adapter;
import com.valvatro.dexin.secondui.activity.group.fragments.shop.CategoryAdapter;
import com.valvatro.dexin.secondui.bean.ImgText;
import com.valvatro.dexin.secondui.bean.shop.ProductCategoryBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.ItemDivider;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SortActivity extends BaseActivity {

    private List<ImgText> imgTexts = new ArrayList<>();
    /**
     * Top-level categories, replaced by the server list in setData; the click handler indexes into
     * this same list by the left-list position.
     */
    private List<ProductCategoryBean.DataBean> data = new ArrayList<>();
    private CategoryAdapter mAdapter;
    private Category2Adapter mAdapter2;
    private RecyclerView idsGridview5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        setTitleHide();
        // initView must run first because it assigns idsGridview5, which setData dereferences when
        // the response arrives.
        initView();
        initData();
    }

    private void initView() {
        idsGridview5 = findViewById(R.id.ids_gridview5);
        ImageView iv_back = findViewById(R.id.iv_back_sort);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Closed in both onCompleted and onError, so neither a finished nor a failed request
        // leaves it showing.
        LoadDialog.show(this);
        HttpMethods.getInstance().ProductCategory(new Subscriber<ProductCategoryBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(SortActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(SortActivity.this);
            }

            @Override
            public void onNext(ProductCategoryBean productCategoryBean) {
                if (productCategoryBean != null && productCategoryBean.getCode() == 200) {
                    // A 200 response with a null or empty list does nothing: both panes stay empty
                    // and no toast is shown.
                    if (productCategoryBean.getData() != null && !productCategoryBean.getData().isEmpty()) {
                        setData(productCategoryBean.getData());
                    }
                }else {
                    ToastHelper.showToast("请求失败",SortActivity.this);
                }
            }
        });
    }

    public void setData(List<ProductCategoryBean.DataBean> data){
        this.data = data;
        RecyclerView categoryGridView = findViewById(R.id.category_gridview);
        LinearLayoutManager linLayoutManager = new LinearLayoutManager(this);
        linLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryGridView.setLayoutManager(linLayoutManager);
        // Draws a 1-unit light grey divider between left-pane rows.
        categoryGridView.addItemDecoration(new ItemDivider().setDividerColor(Color.parseColor("#eaeaea")).setDividerWith(1));
        mAdapter = new CategoryAdapter(data);
        mAdapter.bindToRecyclerView(categoryGridView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        idsGridview5.setLayoutManager(mLinearLayoutManager);
        idsGridview5.addItemDecoration(new ItemDivider().setDividerColor(Color.parseColor("#eaeaea")).setDividerWith(1));
        // Index 0 can be read without a check because onNext only calls setData with a non-empty
        // list.
        mAdapter2 = new Category2Adapter(data.get(0).getChild(), this);
        idsGridview5.setAdapter(mAdapter2);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter , View view, int position) {
                // The left adapter marks the tapped row selected, and the right adapter reloads
                // with that category's children; the right adapter object stays the same.
                mAdapter.setSelectPosition(position);
                mAdapter2.refresh(data.get(position).getChild());
            }


        });
    }
}
