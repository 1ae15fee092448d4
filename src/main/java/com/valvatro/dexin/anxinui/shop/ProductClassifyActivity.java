/*
 * Shows one tab per sub-category of a shop category passed in the launching intent, each tab
 * holding an AnXinChildShopFragment for that sub-category's id. onCreate reads the entity, sets
 * the title and fetches the sub-categories. The tabs and pager are only built once the response
 * arrives, and the entity's selected position picks the starting tab.
 */
package com.valvatro.dexin.anxinui.shop;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.entity.ShopSecondEntity;
import com.valvatro.dexin.anxinui.bean.response.GetClassifyByIdResponse;
import com.valvatro.dexin.secondui.adapter.my.MyFragmentPagerAdapter;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ProductClassifyActivity extends BaseActivity {

    private ShopSecondEntity entity;
    private TabLayout find_tab;
    private ViewPager find_fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_classify);
        // The launcher must put a ShopSecondEntity under the "bean" key. Without it the screen
        // shows an error message and closes before any request is made.
        entity = getIntent().getParcelableExtra("bean");
        if (entity != null) {
            setTitle(entity.getName());
            initView();
            requestDatas();
        } else {
            showMsg("数据异常");
            finish();
        }
    }

    private void initView() {
        find_tab = findViewById(R.id.find_tab);
        find_fragment = findViewById(R.id.find_fragment);
    }

    private void requestDatas() {
        // The loading dialog is dismissed in both onCompleted and onError, so it closes whether
        // the request succeeds or fails.
        LoadDialog.show(this);
        HttpMethods.getInstance().getclassifyid(entity.getClassifyId(), new Subscriber<GetClassifyByIdResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(ProductClassifyActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(ProductClassifyActivity.this);
            }

            @Override
            public void onNext(GetClassifyByIdResponse getClassifyByIdResponse) {
                if (getClassifyByIdResponse.getCode() == 200) {
                    List<GetClassifyByIdResponse.DataBean.ClassifyBean> classifyBeans = getClassifyByIdResponse.getData().getClassify();
                    // With no sub-categories the pager stays empty and only the title is shown.
                    if (classifyBeans != null && classifyBeans.size() > 0) {
                        List<BaseFragment> baseFragments = new ArrayList<>();
                        List<String> titles = new ArrayList<>();
                        for (GetClassifyByIdResponse.DataBean.ClassifyBean classifyBean : classifyBeans) {
                            titles.add(classifyBean.getName());
                            // Each id arrives as a string and is parsed to an int. A non-numeric
                            // id makes Integer.parseInt throw NumberFormatException.
                            baseFragments.add(AnXinChildShopFragment.getInstance(Integer.parseInt(classifyBean.getId())));
                        }
                        MyFragmentPagerAdapter adapter = new
                                MyFragmentPagerAdapter(getSupportFragmentManager(), baseFragments, titles);
                        // Keeps up to five pages on each side of the current one alive, so
                        // switching between nearby tabs does not rebuild their fragments.
                        find_fragment.setOffscreenPageLimit(5);
                        find_fragment.setAdapter(adapter);
                        // Runs after setAdapter so the tab strip is built from the adapter's
                        // pages. The starting page is chosen last, and ViewPager clamps an
                        // out-of-range position to the first or last page.
                        find_tab.setupWithViewPager(find_fragment);
                        find_fragment.setCurrentItem(entity.getSelectPosition());
                    }
                }
            }
        });
    }
}
