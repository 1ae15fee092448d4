/*
 * Shows a two-pane category browser: a vertical list of top-level categories, and a two-column
 * grid of the selected category's child entries. One request on creation loads the whole tree,
 * wraps each top-level category as a tab, selects the first and fills the grid from its children.
 * Tapping a tab moves the selection and swaps the grid's data. Tapping a grid cell opens
 * ProductClassifyActivity with the selected tab name, the cell's pid and its position. The search
 * field acts as a button that opens the search screen.
 */
package com.valvatro.dexin.anxinui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.entity.ClassifyTabWapper;
import com.valvatro.dexin.anxinui.bean.entity.ShopSecondEntity;
import com.valvatro.dexin.anxinui.bean.response.GetClassifyResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.decoration.SpacesItemDecoration;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AnXinShopClassifyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private EditText et_search;
    private RecyclerView tabs, contents;
    private BaseQuickAdapter<ClassifyTabWapper, BaseViewHolder> tabsAdapter;
    private ProductAdapter productAdapter;
    /**
     * Backs the tab adapter; after loading, exactly one wrapper is selected unless the list is
     * empty.
     */
    private List<ClassifyTabWapper> tabsDatas = new ArrayList<>();
    private List<GetClassifyResponse.DataBean.ChildBeanX> productList = new ArrayList<>();
    private RelativeLayout rl_input;
    /**
     * Name of the selected tab, kept in step with the selection so grid clicks can pass it on; it
     * is null until the first reply.
     */
    private String selectTab;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_an_xin_shop_classify);
        initView();
        setTitleHide();
    }

    private void initView() {
        back = findViewById(R.id.back);
        et_search = findViewById(R.id.et_search);
        rl_input = findViewById(R.id.rl_input);
        tabs = findViewById(R.id.tabs);
        contents = findViewById(R.id.contents);
        back.setOnClickListener(this);
        // A click on the search field only launches the search screen; the search itself happens
        // there.
        et_search.setOnClickListener(this);
        tabs.setLayoutManager(new LinearLayoutManager(this));
        contents.setLayoutManager(new GridLayoutManager(this, 2));
        contents.addItemDecoration(new SpacesItemDecoration(this, 10, R.color.transparent));
        tabsAdapter = new BaseQuickAdapter<ClassifyTabWapper, BaseViewHolder>(R.layout.item_shop_classify_tab, tabsDatas) {
            @Override
            protected void convert(BaseViewHolder helper, ClassifyTabWapper item) {
                TextView tab = helper.getView(R.id.tab);
                tab.setText(item.getTitle().getName());
                View line = helper.getView(R.id.line);
                // The underline and theme color mark the selected tab. Other tabs get an INVISIBLE
                // underline, which still takes its space in the layout.
                if (item.isSelect()) {
                    line.setVisibility(View.VISIBLE);
                    tab.setTextColor(ContextCompat.getColor(AnXinShopClassifyActivity.this, R.color.anxin_theme_color));
                } else {
                    line.setVisibility(View.INVISIBLE);
                    tab.setTextColor(ContextCompat.getColor(AnXinShopClassifyActivity.this, R.color.c333333));

                }
            }
        };
        tabsAdapter.bindToRecyclerView(tabs);
        tabsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassifyTabWapper item = (ClassifyTabWapper) adapter.getItem(position);
                if (item != null) {
                    // Clearing every wrapper before selecting the clicked one keeps a single
                    // selection, and notifyDataSetChanged redraws all tabs so the old underline
                    // disappears.
                    for (ClassifyTabWapper wapper : tabsDatas) {
                        wapper.setSelect(false);
                    }
                    item.setSelect(true);
                    tabsAdapter.notifyDataSetChanged();
                    // The grid shows the clicked category's children, and selectTab is updated to
                    // match.
                    productAdapter.setNewData(item.getTitle().getChild());
                    selectTab = item.getTitle().getName();
                }
            }
        });
        productAdapter = new ProductAdapter(productList);
        productAdapter.bindToRecyclerView(contents);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetClassifyResponse.DataBean.ChildBeanX item = (GetClassifyResponse.DataBean.ChildBeanX) adapter.getItem(position);
                if (item != null) {
                    Intent intent = new Intent(AnXinShopClassifyActivity.this, ProductClassifyActivity.class);
                    // pid must be numeric text, or parseInt throws NumberFormatException; position
                    // is the cell's index within the shown category.
                    intent.putExtra("bean", new ShopSecondEntity(selectTab, Integer.parseInt(item.getPid()), position));
                    startActivity(intent);
                }
            }
        });
        // Loading starts only after both adapters exist, since the reply writes into
        // productAdapter.
        initTabDatas();
    }


    private void initTabDatas() {
        // The dialog is dismissed in onCompleted on success and in onError on failure.
        LoadDialog.show(this);
        HttpMethods.getInstance().getclassify(new Subscriber<GetClassifyResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(AnXinShopClassifyActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(AnXinShopClassifyActivity.this);
            }

            @Override
            public void onNext(GetClassifyResponse getClassifyResponse) {
                if (getClassifyResponse.getCode() == 200) {
                    // Wrappers are appended to the existing list, and initView calls this method
                    // once.
                    for (GetClassifyResponse.DataBean datum : getClassifyResponse.getData()) {
                        tabsDatas.add(new ClassifyTabWapper(datum));
                    }
                    // An empty reply leaves no tab selected and the grid empty.
                    if (tabsDatas.size() > 0) {
                        tabsDatas.get(0).setSelect(true);
                        productAdapter.setNewData(tabsDatas.get(0).getTitle().getChild());
                        selectTab = tabsDatas.get(0).getTitle().getName();
                    }
                    // The tab list is redrawn after the wrappers are added; setNewData has already
                    // refreshed the grid.
                    tabsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.et_search:
                startActivity(new Intent(this, AnXinShopSearchActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * An inner class whose cells each show a child entry's name and image.
     */
    class ProductAdapter extends BaseQuickAdapter<GetClassifyResponse.DataBean.ChildBeanX, BaseViewHolder> {
        public ProductAdapter(List<GetClassifyResponse.DataBean.ChildBeanX> data) {
            super(R.layout.item_classify_product, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetClassifyResponse.DataBean.ChildBeanX item) {
            helper.setText(R.id.tv_name, item.getName());
            ImageLoaderManager.getInstance().displayImage(item.getImg(), (ImageView) helper.getView(R.id.iv));
        }
    }
}
