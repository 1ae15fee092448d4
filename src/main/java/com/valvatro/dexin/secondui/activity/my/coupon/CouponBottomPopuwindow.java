/*
 * A full-screen bottom popup that lets the user pick one coupon for an order total. The
 * constructor inflates the layout, wires the tabs, pager and buttons, and requests coupons for
 * totalMoney. The response fills the titles and datas lists, which the pager adapter reads by
 * reference, and then notifies the adapter. Page 0 holds usable coupons with checkboxes and the
 * confirm button, and page 1 holds unusable ones without selection. Checking a row records its id
 * and face value in couponEvent, and confirm posts that event over EventBus only when both values
 * are non-empty.
 */
package com.valvatro.dexin.secondui.activity.my.coupon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.UserchoosecouponsResponse;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.google.android.material.tabs.TabLayout;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class CouponBottomPopuwindow extends PopupWindow {
    private Context context;

    /**
     * Shared by reference with MyPagerAdapter: index 0 is the usable tab and index 1 the unusable
     * tab. The page count equals titles.size(), so the pager has no pages until the request
     * answers or fails.
     */
    private List<String> titles = new ArrayList<>();
    private List<List<UserchoosecouponsResponse.DataBean.UseCouponsListBean>> datas = new ArrayList<>();
    private double totalMoney;

    private MyPagerAdapter myPagerAdapter;
    /**
     * A single event object, mutated by the checkbox listeners and posted as-is on confirm.
     */
    private CouponEvent couponEvent = new CouponEvent();

    public CouponBottomPopuwindow(Context context, double totalMoney) {
        super(context);
        this.context = context;
        this.totalMoney = totalMoney;
        View view = View.inflate(context, R.layout.coupon_popuwindow_layout, null);
        setContentView(view);
        initviews(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The window is focusable and touchable outside and has a transparent background drawable,
        // so a touch outside its content can dismiss it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.BottomDialogWindowAnim);
    }

    private void initviews(View view) {
        TabLayout tab_layout = view.findViewById(R.id.tab_layout);
        ViewPager viewPager = view.findViewById(R.id.vp_view);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        // Tapping the outside area dismisses without posting anything.
        view.findViewById(R.id.outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponBottomPopuwindow.this.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both id and money must be non-empty; otherwise the popup just closes, for
                // example after the selected row was unchecked.
                if (!TextUtils.isEmpty(couponEvent.getCoupon_id()) && !TextUtils.isEmpty(couponEvent.getCoupon_money()))
                    EventBus.getDefault().post(couponEvent);
                CouponBottomPopuwindow.this.dismiss();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Only the usable-coupons page (index 0) offers the confirm button.
                if (i == 0) {
                    btn_sure.setVisibility(View.VISIBLE);
                } else {
                    btn_sure.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        myPagerAdapter = new MyPagerAdapter(view.getContext(), titles, datas);
        viewPager.setAdapter(myPagerAdapter);
        tab_layout.setupWithViewPager(viewPager);
        // With two pages, a limit of 2 keeps both pages alive, so the checkbox state on page 0
        // survives swiping to page 1.
        viewPager.setOffscreenPageLimit(2);

        // If the request throws synchronously, the tabs get plain titles with no counts and the
        // pages have no data.
        try {
            requestCouponData();
        } catch (Exception e) {
            titles.add("可用优惠券");
            titles.add("不可用优惠券");
            myPagerAdapter.notifyDataSetChanged();
        }

    }


    private void requestCouponData() {
        HttpMethods.getInstance().userchoosecoupons(totalMoney, 1, new Subscriber<UserchoosecouponsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only titles are filled; datas stays empty, and instantiateItem's
                // bounds check then gives each page an empty list.
                titles.add("可用优惠券");
                titles.add("不可用优惠券");
                myPagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(UserchoosecouponsResponse userchoosecouponsResponse) {
                // A non-200 code leaves titles and datas untouched.
                if (userchoosecouponsResponse.getCode() == 200) {
                    titles.clear();
                    // Tab titles include the counts reported by the server, not the sizes of the
                    // returned lists.
                    titles.add(String.format("可用优惠券(%s)", userchoosecouponsResponse.getData().getUse_coupons_count()));
                    titles.add(String.format("不可用优惠券(%s)", userchoosecouponsResponse.getData().getDisable_coupons_count()));
                    datas.clear();
                    datas.add(userchoosecouponsResponse.getData().getUse_coupons_list());
                    datas.add(userchoosecouponsResponse.getData().getDisable_coupons_list());
                    myPagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds each page as a fresh RecyclerView from the outer titles and datas, which it holds by
     * reference.
     */
    class MyPagerAdapter extends PagerAdapter {
        private Context context;
        private List<String> titles;
        private List<List<UserchoosecouponsResponse.DataBean.UseCouponsListBean>> datas;

        public MyPagerAdapter(Context context, List<String> titles, List<List<UserchoosecouponsResponse.DataBean.UseCouponsListBean>> datas) {
            this.context = context;
            this.titles = titles;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Matches by identity because instantiateItem returns the page view itself as the key.
            return view == o;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The inflated layout's root must be a RecyclerView for this cast to succeed.
            RecyclerView rootView = (RecyclerView) View.inflate(context, R.layout.fragment_my_publish, null);
            rootView.setLayoutManager(new LinearLayoutManager(context));
            List<UserchoosecouponsResponse.DataBean.UseCouponsListBean> list = new ArrayList<>();
            // titles may be filled without any data when the request fails
            if (position < datas.size() && datas.get(position) != null) {
                list.clear();
                list.addAll(datas.get(position));
            }
            // Selection is enabled only on page 0.
            ListAdapter listAdapter = new ListAdapter(list, position == 0);
            listAdapter.bindToRecyclerView(rootView);
            BaseEmptyView emptyView = new BaseEmptyView(context, R.drawable.coupon_empty, "暂无优惠券");
            if (list.size() == 0) {
                emptyView.setType(3);
            }
            View view = new View(context);
            // Adds a blank footer 300 pixels high after the last coupon.
            view.setLayoutParams(new ViewGroup.LayoutParams(100, 300));
            listAdapter.addFooterView(view);

            container.addView(rootView);

            return rootView;
        }

        class ListAdapter extends BaseQuickAdapter<UserchoosecouponsResponse.DataBean.UseCouponsListBean, BaseViewHolder> {
            private boolean showCheck;
            /**
             * Layout position of the checked row; -1 means nothing is selected.
             */
            private int currentSelect = -1;

            public ListAdapter(List<UserchoosecouponsResponse.DataBean.UseCouponsListBean> data, boolean showCheck) {
                super(R.layout.item_coupon_choose, data);
                this.showCheck = showCheck;
            }

            @Override
            protected void convert(BaseViewHolder helper, final UserchoosecouponsResponse.DataBean.UseCouponsListBean item) {
                // A scope of "1" gets the township-agent-only label, and any other value gets the
                // generic one.
                helper.setText(R.id.money, item.getFacevalue())
                        .setText(R.id.name, item.getName())
                        .setText(R.id.time, item.getStart_time() + "-" + item.getEnd_time())
                        .setText(R.id.scope, "1".equals(item.getScope()) ? "仅支持购买乡镇代理" : "其他");
                CheckBox checkBox = helper.getView(R.id.checkbox);
                checkBox.setVisibility(showCheck ? View.VISIBLE : View.INVISIBLE);
                if (showCheck) {
                    helper.setBackgroundRes(R.id.bg, R.drawable.coupn_bg);
                    // The old listener is removed before setChecked, so restoring a recycled row's
                    // checked state does not fire it and overwrite couponEvent.
                    checkBox.setOnCheckedChangeListener(null);
                    if (helper.getLayoutPosition() == currentSelect) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                couponEvent.setCoupon_id(item.getId());
                                couponEvent.setCoupon_money(item.getFacevalue());
                                // setCurrentChcek stores the new position before unchecking the
                                // others. Their listeners then fire with false, but because their
                                // positions no longer equal currentSelect they do not clear
                                // couponEvent.
                                setCurrentChcek(helper.getLayoutPosition());
                            } else if (helper.getLayoutPosition() == currentSelect) {
                                // Unchecking the selected row clears the event, so confirming
                                // afterwards posts nothing.
                                currentSelect = -1;
                                couponEvent.setCoupon_id("");
                                couponEvent.setCoupon_money("");
                            }
                        }
                    });
                } else {
                    helper.setBackgroundRes(R.id.bg, R.drawable.coupon_dis_bg);
                }
            }

            private void setCurrentChcek(int position) {
                currentSelect = position;
                for (int i = 0; i < getData().size(); i++) {
                    // Rows not currently bound return null and are skipped; they pick up the
                    // correct state from currentSelect when convert binds them again.
                    CheckBox checkBox = (CheckBox) getViewByPosition(i, R.id.checkbox);
                    if (i != currentSelect && checkBox != null) {
                        checkBox.setChecked(false);
                    }

                }
            }
        }
    }
}
