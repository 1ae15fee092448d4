/*
 * Builds the shop home tab: a top banner, shortcut entries to other shop screens, a timed
 * rush-purchase section, and a grid of products filtered by a row of top-level classify tabs.
 * onCreateView inflates the layout, binds every view and adapter in initViews, starts the network
 * requests in requestData, and then wires the click, refresh and scroll listeners in
 * attachListener. Each request delivers its result to an rx Subscriber, whose onNext refills a
 * list field in place and notifies the adapter built on that list. The rush tabs select pages of a
 * ViewPager of RushShopFragment pages. Choosing a classify tab reloads the product grid for that
 * tab's id.
 */
package com.valvatro.dexin.anxinui.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.entity.RushTabWapper;
import com.valvatro.dexin.anxinui.bean.entity.SecondClassifyTabWapper;
import com.valvatro.dexin.anxinui.bean.response.CheckLotteryResponse;
import com.valvatro.dexin.anxinui.bean.response.GetBannerResponse;
import com.valvatro.dexin.anxinui.bean.response.GetClassifyByIdResponse;
import com.valvatro.dexin.anxinui.bean.response.GetClassifyProductResponse;
import com.valvatro.dexin.anxinui.bean.response.RushTimeListResponse;
import com.valvatro.dexin.anxinui.qianggou.RushActivity;
import com.valvatro.dexin.anxinui.qianggou.RushShopFragment;
import com.valvatro.dexin.anxinui.qianggou.TabsAdapter;
import com.valvatro.dexin.anxinui.vip.VIPUpdateListActivity;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.decoration.SpacesItemDecoration;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.secondui.view.NewBanner;
import com.valvatro.dexin.secondui.view.NoScrollViewPager;
import com.valvatro.dexin.utils.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Handles the shortcut entries and the tab-more arrow through its single onClick method; the other
 * listeners are lambdas or anonymous classes registered in attachListener.
 */
public class AnXinShopFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = "AnXinShopFragment";

    private View                                                       tabMore;
    private AppBarLayout                                               appBarLayout;
    private View                                                       ll_top;
    private EditText                                                   et_search;
    private ImageButton                                                tv_type;
    private NewBanner                                                  banner;
    private RecyclerView                                               tabs, contents;
    private SwipeRefreshLayout                                         refresh_layout;
    private DrawableTextView                                           id_shop_street, id_act_area, id_yuyue_rush, id_shop_vip, id_product_type, id_shop_jutuan, id_exchange;
    private LinearLayoutManager                                        tabLayoutmanger;
    private ImageView                                                  iv_activity, iv_yuyue_tilet;
    /**
     * Holds the background colours that cycle behind the banner and the top bar; onPageSelected
     * picks an entry by position modulo 4.
     */
    private int[]                                                      bannerBgArray     = {R.color.banner_bg_1, R.color.banner_bg_2, R.color.banner_bg_3, R.color.banner_bg_4};
    private RecyclerView find_tab_rush;
    private NoScrollViewPager vp_rush;

    /**
     * The rush hour titles, their selectable tab wrappers and their pages are kept index-aligned:
     * getRushDatas rebuilds all three from the same response, so tab i, title i and page i
     * describe the same time slot.
     */
    private List<RushTimeListResponse.DataBean> rushTitles = new ArrayList<>();
    private List<RushTabWapper> rushTabWappers = new ArrayList<>();
    private List<BaseFragment>    rushFragments = new ArrayList<>();

    private BaseQuickAdapter<RushTabWapper,BaseViewHolder> rushTabAdapter;
    private BaseQuickAdapter<SecondClassifyTabWapper,BaseViewHolder> shopTabsAdapter;
    private BaseQuickAdapter<GetClassifyProductResponse.DataBean,BaseViewHolder> productAdapter;
    private TabsAdapter   tabsAdapter;
    /**
     * Backing lists for the classify tabs and the product grid; the adapters below are constructed
     * on these same list objects, and the request callbacks mutate them before notifying.
     */
    private List<SecondClassifyTabWapper> shopTabsDatas = new ArrayList<>();
    private List<GetClassifyProductResponse.DataBean> productList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters: initViews must assign the fields first, because requestData calls
        // getRushDatas, which reads refresh_layout immediately. Listeners come last because they
        // reference the adapters created in initViews.
        View view = inflater.inflate(R.layout.fragment_home_shop, container, false);
        initViews(view);
        requestData();
        attachListener();
        return view;
    }

    private void initViews(View view) {

        ll_top = view.findViewById(R.id.ll_top);
        et_search = (EditText) view.findViewById(R.id.et_search);
        tv_type = (ImageButton) view.findViewById(R.id.tv_type);
        banner = (NewBanner) view.findViewById(R.id.banner);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        tabs = (RecyclerView) view.findViewById(R.id.tabs);
        // Kept as a field because the tab-more handler in onClick reads its visible positions to
        // page the tab row forward.
        tabLayoutmanger = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        tabs.setLayoutManager(tabLayoutmanger);
        contents = (RecyclerView) view.findViewById(R.id.contents);
        // Products are shown two per row, with a transparent 10-unit spacing decoration between
        // cells.
        contents.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        contents.addItemDecoration(new SpacesItemDecoration(getActivity(), 10,R.color.transparent));
        refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        iv_activity = (ImageView) view.findViewById(R.id.iv_activity);
        id_shop_street = view.findViewById(R.id.id_shop_street);
        id_yuyue_rush = view.findViewById(R.id.id_yuyue_rush);
        id_shop_vip = view.findViewById(R.id.id_shop_vip);
        id_act_area = view.findViewById(R.id.id_act_area);
        id_product_type = view.findViewById(R.id.id_product_type);
        iv_yuyue_tilet = view.findViewById(R.id.iv_yuyue_tilet);
        find_tab_rush = (RecyclerView) view.findViewById(R.id.find_tab_rush);
        id_shop_jutuan = view.findViewById(R.id.id_shop_jutuan);
        id_exchange = (DrawableTextView) view.findViewById(R.id.id_exchange);
        vp_rush = (NoScrollViewPager) view.findViewById(R.id.vp_rush);
        tabMore = view.findViewById(R.id.tab_more);

        //预约抢购相关创建
        tabsAdapter = new TabsAdapter(getActivity(), rushTitles, rushFragments,getChildFragmentManager());
        // TabsAdapter receives the same rushTitles and rushFragments lists that getRushDatas later
        // clears and refills before calling tabsAdapter.notifyDataSetChanged.
        vp_rush.setAdapter(tabsAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby time slots does not recreate their fragments.
        vp_rush.setOffscreenPageLimit(5);
        vp_rush.setNoScroll(true);

        find_tab_rush.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Each rush tab shows an hour and a started or not-started label; the selected tab is
        // drawn at 14 in the theme colour, the others at 12 in a light black.
        rushTabAdapter = new BaseQuickAdapter<RushTabWapper,BaseViewHolder>(R.layout.item_shop_qianggou_tabs,rushTabWappers){
            @Override
            protected void convert(BaseViewHolder helper, RushTabWapper item) {
                TextView tv_time = helper.getView(R.id.tv_time);
                TextView tv_status = helper.getView(R.id.tv_status);

                // everyday_time holds only the hour, so ":00" is appended; for example "10" is
                // shown as "10:00".
                tv_time.setText(item.getDataBean().getEveryday_time()+":00");
                // Only status 1 gives the first label; any other status value gives the second.
                tv_status.setText(item.getDataBean().getStatus()==1? "已开抢":"未开抢");

                if (item.isSelect()) {
                    tv_time.setTextSize(14);
                    tv_time.setTextColor(ContextCompat.getColor(getActivity(), R.color.anxin_theme_color));

                    tv_status.setTextSize(14);
                    tv_status.setTextColor(ContextCompat.getColor(getActivity(),R.color.anxin_theme_color));
                } else {
                    tv_time.setTextSize(12);
                    tv_time.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_light));

                    tv_status.setTextSize(12);
                    tv_status.setTextColor(ContextCompat.getColor(getActivity(),R.color.black_light));

                }

            }
        };
        rushTabAdapter.bindToRecyclerView(find_tab_rush);

        //创建店铺tabAdapter
        shopTabsAdapter = new BaseQuickAdapter<SecondClassifyTabWapper, BaseViewHolder>(R.layout.item_shop_classify_tab,shopTabsDatas) {

            @Override
            protected void convert(BaseViewHolder helper, SecondClassifyTabWapper item) {
                // The selected classify tab shows its underline and theme-coloured text. Others
                // hide the line with INVISIBLE rather than GONE, so every tab keeps the same
                // height.
                TextView tab = helper.getView(R.id.tab);
                tab.setText(item.getTitle().getName());
                View line = helper.getView(R.id.line);
                if (item.isSelect()) {
                    line.setVisibility(View.VISIBLE);
                    tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.anxin_theme_color));
                } else {
                    line.setVisibility(View.INVISIBLE);
                    tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.c333333));
                }
            }
        };
        shopTabsAdapter.bindToRecyclerView(tabs);

        //商品adapter配置
        productAdapter = new BaseQuickAdapter<GetClassifyProductResponse.DataBean, BaseViewHolder>(R.layout.item_vip_update,productList) {
            @Override
            protected void convert(BaseViewHolder helper, GetClassifyProductResponse.DataBean item) {
                // The price is shown as received, with a currency sign prefixed; for example a
                // price of 12.5 is shown as "¥12.5".
                helper.setText(R.id.tv_name, item.getName()).setText(R.id.tv_price,"¥"+item.getPrice());
                ImageLoaderManager.getInstance().displayImage(item.getImage(),(ImageView) helper.getView(R.id.iv));
                // The tag icon appears only when is_distribution equals 1; for any other value it
                // is removed from the layout with GONE.
                helper.getView(R.id.iv_tag).setVisibility(item.getIs_distribution() == 1 ? View.VISIBLE:View.GONE);
            }
        };
        productAdapter.bindToRecyclerView(contents);
    }

    private void requestData() {

        requestBanner();//广告轮播
        checkLottery();//活动区域
        getRushDatas(true);//抢购区域
        getShopTabs();//获取店铺顶部tab
    }

    private void attachListener() {

        et_search.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        id_shop_street.setOnClickListener(this);
        id_yuyue_rush.setOnClickListener(this);
        id_shop_vip.setOnClickListener(this);
        id_product_type.setOnClickListener(this);
        tabMore.setOnClickListener(this);
        id_shop_jutuan.setOnClickListener(this);
        id_exchange.setOnClickListener(this);
        // A pull-to-refresh rebuilds the rush tabs and their pages, then reloads the classify
        // tabs; that reload reselects the first tab and refetches its products. The banner and
        // lottery entry are not requested again.
        refresh_layout.setOnRefreshListener(() -> {
            getRushDatas(true);
            getShopTabs();
        });
        // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0); otherwise
        // a downward swipe inside the collapsed content would trigger a refresh.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            //下拉刷新的条件
            refresh_layout.setEnabled(verticalOffset==0);
            //标题栏的需求
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                //折叠
                StatusBarUtil.setStatusBarDarkTheme(getActivity(),true);
            } else {
                //没有折叠
                StatusBarUtil.setStatusBarDarkTheme(getActivity(),false);
            }
        });

        // Replaces the listener set on et_search above, so a tap on the search field opens the
        // search screen and never reaches onClick, which has no case for it.
        et_search.setOnClickListener(v -> startActivity(new Intent(getActivity(), AnXinShopSearchActivity.class)));
        //抢购tab点击事件
        rushTabAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The pager is switched by tab position, which matches because tabs and pages are
            // built in the same order from rushTitles.
            if(vp_rush != null)
                vp_rush.setCurrentItem(position);
            RushTabWapper item2 = rushTabWappers.get(position);
            if(item2 != null) {
                // Selection is kept to a single tab by clearing every wrapper before marking the
                // tapped one, then redrawing the whole row.
                for (RushTabWapper wapper : rushTabWappers)
                    wapper.setSelect(false);
                item2.setSelect(true);
                rushTabAdapter.notifyDataSetChanged();
            }
        });
        //店铺分类tab点击事件
        shopTabsAdapter.setOnItemClickListener((adapter, view, position) -> {
            SecondClassifyTabWapper item = (SecondClassifyTabWapper) adapter.getItem(position);
            if(item != null) {
                // Same single-selection scheme as the rush tabs, after which the product grid is
                // reloaded for the chosen classify id.
                for (SecondClassifyTabWapper wapper : shopTabsDatas)
                    wapper.setSelect(false);
                item.setSelect(true);
                shopTabsAdapter.notifyDataSetChanged();
                getTabPagerDatas(item.getTitle().getId());
            }
        });
        //商品的点击事件
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the product detail web page in ShoppingWebActivity, passing the cached
                // access token and the product id as query parameters.
                GetClassifyProductResponse.DataBean item = (GetClassifyProductResponse.DataBean) adapter.getItem(position);

                if(item != null) {
                    Intent intent = new Intent(getActivity(), ShoppingWebActivity.class);
                    intent.putExtra("weburl", "https://shop.example/#/details?token="
                            + SpUtils.getCache(SecondApplication.mContext, "access_token")+"&id="+item.getProduct_id());
                    startActivity(intent);
                }
            }
        });
        // The activity-area entry gets its own listener here instead of a case in onClick.
        setActAreaEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_exchange:
                startActivity(new Intent(getActivity(), ExchangeActivity.class));
                break;
            case R.id.id_product_type:
            // Both the classify shortcut and the classify button next to the search field open the
            // same classify screen.
            case R.id.tv_type:
                startActivity(new Intent(getActivity(), AnXinShopClassifyActivity.class));
                break;
            case R.id.id_shop_jutuan:
                startActivity(new Intent(getActivity(), ShopJuTuanActivity.class));
                break;
            case R.id.id_shop_vip:
                startActivity(new Intent(getActivity(), VIPUpdateListActivity.class));
                break;
            case R.id.id_yuyue_rush:
                startActivity(new Intent(getActivity(), RushActivity.class));
                break;
            case R.id.id_shop_street:
                startActivity(new Intent(getActivity(), ShopStreetActivity.class));
                break;
            case R.id.tab_more:
                //更多tab
                int childCount = tabLayoutmanger.getChildCount();
                int itemCount = tabLayoutmanger.getItemCount();
                // Pages the tab row forward by one screen: the first visible position plus the
                // number of attached children gives the first position off screen. For example,
                // with the first visible tab at 3, 5 tabs attached and 12 in total, it scrolls to
                // 8. At the end of the list, the position would be at or past the item count, so
                // nothing happens.
                int lastPos = tabLayoutmanger.findFirstVisibleItemPosition() + childCount;
                if (lastPos < itemCount) {
                    tabLayoutmanger.scrollToPosition(lastPos);
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only delegates to the base class; showing or hiding this fragment triggers no reload
        // here.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, only the rush tab labels are refreshed; false keeps
        // the existing pages, so their state is not rebuilt.
        if(isVisibleToUser) {
            getRushDatas(false);
        }
    }

    //活动检测
    private void checkLottery() {
        // Shows the lottery entry image only when the server returns code 200 with at least one
        // entry; on error or an empty list, the image keeps its layout visibility.
        HttpMethods.getInstance().checkLottery(new Subscriber<CheckLotteryResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CheckLotteryResponse checkLotteryResponse) {
                if(checkLotteryResponse.getCode() == 200){
                    List<CheckLotteryResponse.DataBean> data = checkLotteryResponse.getData();
                    if(data != null && data.size() > 0) {
                        // Only the first returned lottery entry is used; any further entries are
                        // ignored.
                        CheckLotteryResponse.DataBean datasBean = data.get(0);
                        if(datasBean != null) {
                            iv_activity.setVisibility(View.VISIBLE);
                            ImageLoaderManager.getInstance().displayImage(datasBean.getPic1(),iv_activity);
                            View.OnClickListener clickListener = v -> {
                                // The login nickname, portrait and phone come from the "config"
                                // preferences and default to empty strings. An empty value still
                                // appears in the query as an empty parameter.
                                SharedPreferences spLogin = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                                String loginname = spLogin.getString("loginnickname","");
                                String loginPortrait = spLogin.getString("loginPortrait","");
                                String loginphone = spLogin.getString("loginphone","");
                                Intent intent = new Intent(getActivity(), ShoppingWebActivity.class);
                                intent.putExtra("weburl", "https://shop.example/#/lottery?id="
                                        +datasBean.getProduct_id()+"&token="
                                        + SpUtils.getCache(SecondApplication.mContext, "access_token")
                                        +"&portraitUri="+loginPortrait+"&nickname="+loginname+"&phone="+loginphone);
                                startActivity(intent);
                            };
                            iv_activity.setOnClickListener(clickListener);
                        }
                    }
                }
            }
        });
    }

    //活动区域
    private void setActAreaEvent() {
        // Opens the lottery list page with an empty id and the same token and login parameters
        // that checkLottery sends.
        id_act_area.setOnClickListener(v -> {
            SharedPreferences spLogin = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            String loginname = spLogin.getString("loginnickname","");
            String loginphone = spLogin.getString("loginphone","");
            String loginPortrait = spLogin.getString("loginPortrait","");
            Intent intent = new Intent(getActivity(), ShoppingWebActivity.class);
            intent.putExtra("weburl", "https://shop.example/#/lotteryList?id="
                    +""+"&token="
                    + SpUtils.getCache(SecondApplication.mContext, "access_token")
                    +"&portraitUri="+loginPortrait+"&nickname="+loginname+"&phone="+loginphone);
            startActivity(intent);
        });
    }

    /**
     * 预约抢购区域
     */
    private void getRushDatas(boolean isNeedRefresh) {
        // Stops the refresh spinner as soon as the request is sent, rather than when it answers,
        // so a slow or failing request never leaves it spinning.
        if(refresh_layout.isRefreshing()) {
            refresh_layout.setRefreshing(false);
        }
        HttpMethods.getInstance().getRushList(new Subscriber<RushTimeListResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(RushTimeListResponse data) {
                // A non-200 code or an empty list leaves the current tabs and pages unchanged;
                // clearing first keeps a refresh from appending to the old lists.
                if(data.getCode() == 200 && data.getData().size() > 0) {
                    rushTitles.clear();//清空数据，防止刷新的时候内容叠加到一个集合里
                    rushTitles.addAll(data.getData());
                    // New wrappers are created on every call, so the tab selection set by the
                    // click handler does not survive a reload.
                    rushTabWappers.clear();
                    for (RushTimeListResponse.DataBean title : rushTitles) {
                        rushTabWappers.add(new RushTabWapper(title));
                    }
                    rushTabAdapter.notifyDataSetChanged();
                    // When called with false, only the tab labels are updated. This branch is how
                    // setUserVisibleHint refreshes the started statuses without replacing the
                    // pages.
                    if(!isNeedRefresh){
                        return;
                    }
                    rushFragments.clear();
                    for(RushTimeListResponse.DataBean dataBean : rushTitles) {
                        // Each page is built from the slot id as text, its status and its hour as
                        // an int. A non-numeric everyday_time makes Integer.parseInt throw a
                        // NumberFormatException here.
                        rushFragments.add(RushShopFragment.Companion.getInstance(
                                dataBean.getId()+"",dataBean.getStatus(),
                                Integer.parseInt(dataBean.getEveryday_time())));
                    }
                    tabsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //广告轮播
    private void requestBanner() {
        // Requests banner entries with argument 1. A non-200 code, a null list or an empty list
        // leaves the banner untouched.
        HttpMethods.getInstance().getbanner(1,new Subscriber<GetBannerResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(GetBannerResponse getBannerResponse) {
                if(getBannerResponse.getCode() == 200) {
                    final List<GetBannerResponse.DataBean> beanList = getBannerResponse.getData();
                    if(beanList == null || beanList.size() <= 0) {
                        return;
                    }

                    //设置图片集合
                    List<String> images = new ArrayList<>();
                    for (GetBannerResponse.DataBean data : beanList) {
                        images.add(data.getImage());
                    }
                    // The banner receives only the image paths, and each one is loaded through
                    // ImageLoaderManager; slides advance every 3000 milliseconds.
                    banner.setImages(images)
                            .setImageLoader(new ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object path, ImageView imageView) {
                                    ImageLoaderManager.getInstance().displayImage((String) path,imageView);
                                }
                            })
                            .setDelayTime(3000)
                            .start();
                    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                            if(ll_top != null && banner != null && getActivity() != null) {
                                // The top bar and the banner share the page's colour, cycling
                                // every four pages; for example, page 5 uses index 5 % 4 = 1. The
                                // null checks skip the change if the views or the activity are
                                // already gone.
                                ll_top.setBackgroundColor(ContextCompat.getColor(getActivity(), bannerBgArray[position%4]));
                                banner.setBackgroundColor(ContextCompat.getColor(getActivity(), bannerBgArray[position%4]));
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    //设置banner点击监听
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The click position indexes beanList, the same list the image paths
                            // were taken from, so slide i maps to entry i.
                            GetBannerResponse.DataBean item = beanList.get(position);
                            if(item != null) {
                                // Entries without a redirect are not clickable; those with one
                                // open their redirect in ShoppingWebActivity.
                                if(TextUtils.isEmpty(item.getRedirect())) return;
                                Intent intent = new Intent(getActivity(), ShoppingWebActivity.class);
                                intent.putExtra("weburl", item.getRedirect());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }

    //获取店铺一级分类
    private void getShopTabs() {
        // Requests the top-level classifies with parent id 0, and rebuilds the tab row from them
        // when the code is 200.
        HttpMethods.getInstance().getclassifyid(0,new Subscriber<GetClassifyByIdResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetClassifyByIdResponse getClassifyByIdResponse) {
                if(getClassifyByIdResponse.getCode() == 200) {
                    shopTabsDatas.clear();
                    GetClassifyByIdResponse.DataBean data = getClassifyByIdResponse.getData();
                    List<GetClassifyByIdResponse.DataBean.ClassifyBean> classifies = data.getClassify();

                    for (GetClassifyByIdResponse.DataBean.ClassifyBean bean : classifies) {
                        shopTabsDatas.add(new SecondClassifyTabWapper(bean));
                    }
                    // The first tab is selected and its products are loaded. With no classifies,
                    // the tab row is emptied, and the product grid keeps whatever it last showed.
                    if(shopTabsDatas.size() > 0){
                        shopTabsDatas.get(0).setSelect(true);
                        getTabPagerDatas(shopTabsDatas.get(0).getTitle().getId());
                    }
                    shopTabsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //获取tab页面数据
    private void getTabPagerDatas(String pid) {
        // Clears the grid before the request, so products from the previously selected tab are not
        // shown while the new ones load.
        productAdapter.setNewData(null);
        // The classify id arrives as a String and must parse as an int; otherwise a
        // NumberFormatException is thrown before any request is made.
        HttpMethods.getInstance().getclassifyproduct(Integer.parseInt(pid),new Subscriber<GetClassifyProductResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Unlike the other requests, a failure here is logged; the grid stays empty after
                // the clear above.
                Log.e("getTabPagerDatas", e.toString());
            }

            @Override
            public void onNext(GetClassifyProductResponse getClassifyProductResponse) {
                if(getClassifyProductResponse.getCode() == 200) {
                    // Replaces the grid's contents with the returned products. A non-200 code
                    // leaves the grid empty.
                    productAdapter.setNewData(getClassifyProductResponse.getData());
                }
            }
        });
    }
}
