/*
 * Builds a feed screen with a banner, shortcut buttons that open other screens, and a ViewPager of
 * two `FindTabFragment` tabs. Pull-to-refresh reloads the banner and posts `EventMsg(10)` on
 * EventBus. The spinner stops only when an `EventMsg` with code 22 arrives. Refresh is allowed
 * only while the app bar is fully expanded and the pager is not being dragged. `onOffsetChanged`
 * records that state in `appBarExpanded`, and `onPageScrollStateChanged` reads it.
 */
package com.valvatro.dexin.secondui.frag.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.find.location.LocationCityActivity;
import com.valvatro.dexin.secondui.activity.my.person.shareRank.RankingActivity;
import com.valvatro.dexin.secondui.activity.shop.SeondMallActivity;
import com.valvatro.dexin.secondui.activity.shop.SpiritedMallActivity;
import com.valvatro.dexin.secondui.adapter.my.MyFragmentPagerAdapter;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.GetPosterSuccessEvent;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.frag.ad.union.PosterUnionFragment;
import com.valvatro.dexin.secondui.frag.publish.PublishActionFragment;
import com.valvatro.dexin.secondui.redpck.RedPacketMarketActivity;
import com.valvatro.dexin.secondui.util.SetBannerUtil;
import com.valvatro.dexin.secondui.view.NewBanner;
import com.valvatro.dexin.secondui.view.ViewPagerSwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的广场
 */

public class FindModuleFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener {

    private TextView tv_location;
    private EditText query;
    private AppCompatImageView btnRelease;
    private TextView tv_logo_shop;
    private TextView tv_welfare_shop;
    private TextView tv_red_pkg_square;
    private TextView tv_rank;
    private TextView tv_ad;
    private ViewPager findFragment;
    private TabLayout findTab;
    private ViewPagerSwipeRefreshLayout refresh_layout;
    private AppBarLayout appBarLayout;
    /**
     * Starts true because the app bar begins expanded, so a page drag that ends before any offset
     * change re-enables refresh.
     */
    private boolean appBarExpanded = true;
    private NewBanner banner;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_module, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOpenEventBus(true);
        // Views must be found before listeners are attached, and the pager must exist before
        // `getData` gives it an adapter.
        initView(view);
        attachListener();
        getData();
    }

    private void initView(View view) {
        tv_location = view.findViewById(R.id.tv_location);
        query = view.findViewById(R.id.query);
        banner = view.findViewById(R.id.banner);
        tv_logo_shop = view.findViewById(R.id.tv_logo_shop);
        tv_welfare_shop = view.findViewById(R.id.tv_welfare_shop);
        tv_ad = view.findViewById(R.id.tv_ad);
        tv_red_pkg_square = view.findViewById(R.id.tv_red_pkg_square);
        tv_rank = view.findViewById(R.id.tv_rank);
        btnRelease = view.findViewById(R.id.btn_release);
        findFragment = view.findViewById(R.id.find_fragment);
        findTab = view.findViewById(R.id.find_tab);
        refresh_layout = view.findViewById(R.id.refresh_layout);
        appBarLayout = view.findViewById(R.id.appBarLayout);

        banner.bindRefreshLayout(refresh_layout);
    }

    private void attachListener() {
        tv_location.setOnClickListener(this);
        query.setOnClickListener(this);
        tv_logo_shop.setOnClickListener(this);
        tv_ad.setOnClickListener(this);
        tv_red_pkg_square.setOnClickListener(this);
        btnRelease.setOnClickListener(this);
        tv_rank.setOnClickListener(this);
        refresh_layout.setOnRefreshListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        findFragment.addOnPageChangeListener(this);
        tv_welfare_shop.setOnClickListener(this);
    }

    private void getData() {
        // Uses the same arguments as `onRefresh`, so first load and refresh request the same
        // banner data.
        SetBannerUtil.getInstance().setData(getContext(), 2, "4", banner);
        List<BaseFragment> baseFragments = new ArrayList<>();
        List<String> stringList = new ArrayList<>();
        // The tab types 1 and 2 sit at pager positions 0 and 1, with titles listed in the same
        // order.
        baseFragments.add(FindTabFragment.newInstance(1));
        stringList.add("广场");
        baseFragments.add(FindTabFragment.newInstance(2));
        stringList.add("好友圈");

        // The child fragment manager nests the tab fragments in this fragment's lifecycle.
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), baseFragments, stringList);
        findFragment.setAdapter(myFragmentPagerAdapter);
        // Tab labels come from the pager adapter, and selecting a tab moves the pager.
        findTab.setupWithViewPager(findFragment);
    }

    /*-------------获取海报成功以后跳转------*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPosterSuccessEvent(GetPosterSuccessEvent event) {
        // The field is null if the event arrives before `initView` has run.
        if (findFragment != null) {
            // Jumps without animation to position 1, the second tab created in `getData`.
            findFragment.setCurrentItem(1, false);//设置页面集数
            //更新
            EventBus.getDefault().post(new EventMsg(10));
        }
    }

    @Override
    public void onClick(View v) {
        // The query field has a click listener but no case here, so tapping it does nothing in
        // this switch.
        switch (v.getId()) {
            case R.id.tv_location://定位
                startActivity(new Intent(getActivity(), LocationCityActivity.class));
                break;
            case R.id.tv_logo_shop://商城
                startActivity(new Intent(getActivity(), SeondMallActivity.class));
                break;
            case R.id.tv_red_pkg_square://红包广场
                startActivity(new Intent(getActivity(), RedPacketMarketActivity.class));
                break;
            case R.id.btn_release://发布
                new PublishActionFragment().show(getChildFragmentManager(), null);
                break;
            case R.id.tv_rank://分享排行
                startActivity(new Intent(getActivity(), RankingActivity.class));
                break;
            case R.id.tv_ad://广告联盟
                ContentActivity.push(this, PosterUnionFragment.class.getName(), null);
                break;
            case R.id.tv_welfare_shop://公益商城
                startActivity(new Intent(getActivity(), SpiritedMallActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the offset and page listeners that `attachListener` added, so a destroyed view
        // no longer calls back into this fragment.
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        if (findFragment != null) {
            findFragment.removeOnPageChangeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until `refreshComplete` receives code 22. Posting code 10 below
        // asks listening parts to reload.
        refresh_layout.setRefreshing(true);
        SetBannerUtil.getInstance().setData(getContext(), 2, "4", banner);
        //更新
        EventBus.getDefault().post(new EventMsg(10));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshComplete(EventMsg eventMsg) {
        // Only code 22 stops the spinner; every other message code is ignored here.
        if (eventMsg.getMsgCode() == 22) {
            if (refresh_layout != null) refresh_layout.setRefreshing(false);
        }
    }

    //只有顶部完全展开时才允许下拉刷新
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means fully expanded; any scroll upward, for example -1, makes the offset
        // negative and disables refresh.
        boolean enable = verticalOffset == 0;
        appBarExpanded = enable;
        refresh_layout.setEnabled(enable);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Disables refresh while the pager is dragged sideways so a diagonal swipe does not
        // trigger it. When the drag ends, refresh is re-enabled only if the app bar is
        // fully expanded.
        refresh_layout.setEnabled(state != ViewPager.SCROLL_STATE_DRAGGING && appBarExpanded);
    }
}
