/*
 * Shows a mall screen: a header holding a banner, a list of recommended shops and a product
 * heading, above a two-column product grid that supports pull-to-refresh and paged load-more.
 * onCreate runs initView first to bind the top bar and refresh views, then inflateHeadView builds
 * the header and grid adapter and starts three loads at once: banner, shops and the first product
 * page. pageNum and isMoreLoad are shared between onRefresh, onLoadMoreRequested and the product
 * callback, and decide whether a response replaces the grid or is appended to it. A scroll
 * listener switches the top bar between a transparent style and an opaque one.
 */
package com.valvatro.dexin.secondui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BrandShopHomeResponse;
import com.valvatro.dexin.secondui.http.bean.response.BrandShopProductResponse;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.HorzontalItemDecoration;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.secondui.util.SetBannerUtil;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.GlideRecyclerView;
import com.valvatro.dexin.secondui.view.ListViewForScrollView;
import com.valvatro.dexin.secondui.view.tone.RatingView;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.DensityUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SeondMallActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private TextView tv_shop_title;
    private ImageView small_left_back, ids_sort;
    /**
     * Bottom edge of the header banner in pixels, captured in onWindowFocusChanged once layout has
     * given the banner a position.
     */
    private int topLayoutBottom;
    private ListViewForScrollView mHeadShopLv;
    private RelativeLayout ids_title_line, ids_reparent;
    private float startX, startY, startY2;
    private Banner mHeadBanner;
    private View view,  topBg, ids_division;
    private boolean isShow = true;
    private SwipeRefreshLayout swip_refresh;
    private GlideRecyclerView rv_products;
    private ProductAdapter mProductAdapter;
    private AppCompatImageView iv_cart;
    private List<BrandShopProductResponse.DataBean.ProductsBean> mShopProducts;
    /**
     * Page of products to ask for next; it is reset to 1 on refresh and increased by one before
     * each load-more request.
     */
    private int pageNum=1;
    /**
     * True while the pending product request came from load-more, so its response is appended
     * rather than replacing the grid.
     */
    private boolean isMoreLoad=false;
    private TextView mHeadShopTv,mHeadProductTv;
    private int bg_white_color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sencod_find);
        setTitleHide();
        // initView must run first: the product callbacks and the scroll listener set up below use
        // swip_refresh, topBg and the title views it finds.
        initView();
        inflateHeadView();
    }

    private void inflateHeadView() {
        // The header is inflated on its own and later attached to the grid adapter, so the banner
        // and shop list scroll together with the products.
        view = LayoutInflater.from(this).inflate(R.layout.head_second_find, null);
        mHeadBanner= (Banner) view.findViewById(R.id.banner);
        mHeadShopTv= (TextView) view.findViewById(R.id.iv_shop_text);
        mHeadShopLv = (ListViewForScrollView) view.findViewById(R.id.ids_boutique_shop);
        mHeadProductTv= (TextView) view.findViewById(R.id.tv_choice_product);

        rv_products= (GlideRecyclerView) findViewById(R.id.rv_products);
        mShopProducts=new ArrayList<>();
        mProductAdapter=new ProductAdapter(this,mShopProducts);
        // Two products per row; the decoration adds 6dp spacing, converted to pixels.
        rv_products.setLayoutManager(new GridLayoutManager(this,2));
        rv_products.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().dp2px(6),Resolution.getInstance().dp2px(6)));
        rv_products.addOnScrollListener(new MyRecyclerViewScroller());
        // The adapter is bound to the grid before the header and load-more listener are added,
        // since both act on the bound RecyclerView.
        mProductAdapter.bindToRecyclerView(rv_products);
        mProductAdapter.addHeaderView(view);
        // Asks the adapter not to offer load-more while the rows do not fill the screen.
        mProductAdapter.disableLoadMoreIfNotFullPage();
        mProductAdapter.setOnLoadMoreListener(this,rv_products);
        requestDatas();
    }

    /**
     * The three requests run independently; only the shop request shows the loading dialog, so
     * product and banner results may arrive in any order.
     */
    private void requestDatas() {
        setShopBannerData();
        requestBrandShop();
        requestBrandShopProducts();
    }

    private void setShopBannerData() {
        SetBannerUtil.getInstance().setData(this, 4, "4", mHeadBanner);
    }


    private void requestBrandShop() {
        // The dialog is dismissed in both onCompleted and onError, so it closes whether the
        // request ends normally or fails.
        LoadDialog.show(SeondMallActivity.this);
        HttpMethods.getInstance().brandShopHome(new Subscriber<BrandShopHomeResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(SeondMallActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(SeondMallActivity.this);
            }

            @Override
            public void onNext(BrandShopHomeResponse brandShopHomeResponse) {
                if(brandShopHomeResponse==null) return;
                // 200 is the success code; only then is the shop list bound, otherwise a toast
                // says fetching the recommended shops failed.
                if(brandShopHomeResponse.getCode()==200){
                    bindGoodsShop(brandShopHomeResponse.getData().getGoods_shop());
                }else {
                    ToastHelper.showToast("获取推荐的精品好店失败", SeondMallActivity.this);
                }
            }
        });
    }

    private void requestBrandShopProducts() {
        // onCompleted does nothing here, so every path through onNext and onError must itself stop
        // the refresh spinner and end load-more.
        HttpMethods.getInstance().getBrandShopProduces(pageNum, new Subscriber<BrandShopProductResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the spinner is stopped, and a failed load-more is marked as ended so
                // the grid stops asking for further pages.
                if(swip_refresh.isRefreshing()){
                    swip_refresh.setRefreshing(false);
                }
                if(isMoreLoad){
                    mProductAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onNext(BrandShopProductResponse brandShopProductResponse) {
                if(brandShopProductResponse==null){
                    if(swip_refresh.isRefreshing()){
                        swip_refresh.setRefreshing(false);
                    }
                    if(isMoreLoad){
                        mProductAdapter.loadMoreEnd();
                    }
                    return;
                }
                // Success branches: a load-more with a non-empty page appends and re-arms
                // load-more, an empty or null page ends it; a refresh or first load stops the
                // spinner and replaces the grid's data.
                if(brandShopProductResponse.getCode()==200){
                      if(isMoreLoad){
                          if(brandShopProductResponse.getData().getProducts()!=null&&brandShopProductResponse.getData().getProducts().size()>0){
                              mProductAdapter.addData(brandShopProductResponse.getData().getProducts());
                              mProductAdapter.loadMoreComplete();
                          }else {
                              mProductAdapter.loadMoreEnd();
                          }

                      }else {
                          if(swip_refresh.isRefreshing()){
                              swip_refresh.setRefreshing(false);
                          }
                          mProductAdapter.setNewData(brandShopProductResponse.getData().getProducts());
                      }
                    // The product heading is shown after any successful response, on both the
                    // append and replace paths.
                    mHeadProductTv.setVisibility(View.VISIBLE);
                }else {
                    // A non-200 code is handled like an error: stop the spinner and end load-more.
                    if(swip_refresh.isRefreshing()){
                        swip_refresh.setRefreshing(false);
                    }
                    if(isMoreLoad){
                        mProductAdapter.loadMoreEnd();
                    }
                }
            }
        });
    }
    /**
     * The shop list and its heading are set only for a non-empty list, so a null or empty result
     * leaves the header section unchanged.
     */
    private void bindGoodsShop(List<BrandShopHomeResponse.DataBean.GoodsShopBean> goods_shop) {
            if(goods_shop!=null&&goods_shop.size()>0){
                mHeadShopLv.setAdapter(new MyAdapter(this, goods_shop));
                mHeadShopTv.setVisibility(View.VISIBLE);
            }
    }

    private void initView() {
        mShopProducts=new ArrayList<>();
        // Stores 40dp converted to pixels for this device.
        startY2 = DensityUtil.dip2px(this, 40);
        topBg = findViewById(R.id.topBg);
        small_left_back = (ImageView) findViewById(R.id.mall_left_back);
        tv_shop_title= (TextView) findViewById(R.id.tv_shop_title);
        ids_sort = (ImageView) findViewById(R.id.ids_sort);
        ids_division = findViewById(R.id.ids_division);
        ids_title_line = (RelativeLayout) findViewById(R.id.ids_first_include);
        swip_refresh = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        iv_cart = (AppCompatImageView) findViewById(R.id.iv_cart);
        small_left_back.setOnClickListener(this);
        ids_sort.setOnClickListener(this);
        ids_division.setOnClickListener(this);
        swip_refresh.setOnRefreshListener(this);
        iv_cart.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mall_left_back) {
            finish();
        } else if (view.getId() == R.id.ids_sort) {
            startActivity(SortActivity.class);
        }else if(view.getId()==R.id.iv_cart){
            startActivity(MyNewShoppingChatActivity.class);
        }else if(view.getId()==R.id.ids_division){
            startActivity(ShopSearchActivity.class);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 and clearing isMoreLoad sends the next product response into the
        // replace branch rather than the append branch.
        pageNum=1;
        isMoreLoad=false;
        // Clears the list handed to the adapter when it was constructed.
        if(mShopProducts!=null) mShopProducts.clear();
        requestBrandShopProducts();

    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is raised before the request, so after page 1 has loaded the next call
        // asks for page 2.
        isMoreLoad=true;
        pageNum++;
        requestBrandShopProducts();
    }

    /**
     * Grid adapter for product cells; each cell shows image, name, price and sales, and opens the
     * product's web page when tapped.
     */
    class ProductAdapter extends BaseQuickAdapter<BrandShopProductResponse.DataBean.ProductsBean, BaseViewHolder> {
        private Context mContext;
        public ProductAdapter(Context context, List<BrandShopProductResponse.DataBean.ProductsBean> list) {
            super(R.layout.item_grid_jinxuan, list);
            this.mContext=context;

        }

        @Override
        protected void convert(BaseViewHolder holder, final BrandShopProductResponse.DataBean.ProductsBean item) {
            ImageLoaderManager.getInstance().displayGoods(item.getImage(),(ImageView)holder.getView(R.id.iv_produce));
            holder.setText(R.id.tv_details,item.getName());
            // Price text is the currency sign from MyUtils followed by the raw price value.
            holder.setText(R.id.tv_price, MyUtils.getRMBSignal()+item.getPrice());
            // Label reads "sales:" followed by the item's score value.
            holder.setText(R.id.tv_pay_person,"销量: "+item.getScore());
            LinearLayout but_product = (LinearLayout) holder.itemView.findViewById(R.id.ll_product);
            but_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only items with a non-empty product id open the detail page.
                    if(item!=null&&!TextUtils.isEmpty(item.getProduct_id())){
                                    Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                                    // weburl carries the cached access token together with the
                                    // product id; weburl1 carries only the id.
                                    intent.putExtra("weburl", "https://h5.shop.example/#/details?token="+ SpUtils.getCache(SecondApplication.mContext, "access_token")+"&id="+item.getProduct_id());
                                    intent.putExtra("weburl1", "http://h5.shop.example/#/details?id="+item.getProduct_id());
                                    mContext.startActivity(intent);
                                }
                        }
            });
        }
    }

    /**
     * Changes the top bar look by scroll position: at the very top the background is transparent
     * with white back icon and title; once the grid can scroll up and moves down by more than 5px
     * in one event the background becomes opaque with black icon and title.
     */
    class MyRecyclerViewScroller extends RecyclerView.OnScrollListener{
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Log.e("dy",dy+"");
            // canScrollVertically(-1) is false only at the top; away from the top, small moves (dy
            // of 5 or less) and upward moves leave the bar as it is, so after dy=8 and then dy=-20
            // it stays opaque.
            if(rv_products.canScrollVertically(-1)){
                if(dy>5){
                    topBg.setAlpha(1);
                    small_left_back.setImageDrawable(getResources().getDrawable(R.drawable.back_black));
                    tv_shop_title.setTextColor(getResources().getColor(R.color.black));
                }
                }else{
                topBg.setAlpha(0);
                small_left_back.setImageDrawable(getResources().getDrawable(R.drawable.back_white));
                tv_shop_title.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }



    /**
     * ListView adapter for the recommended shops: one row per shop, showing logo, name, star
     * rating and up to three goods with prices, each tappable.
     */
    class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<BrandShopHomeResponse.DataBean.GoodsShopBean> mGoodsShop;

        public MyAdapter(Context context,List<BrandShopHomeResponse.DataBean.GoodsShopBean> goods_shop){
            this.mContext=context;
            this.mGoodsShop=goods_shop;
        }

        @Override
        public int getCount() {
            // mGoodsShop is only ever set from bindGoodsShop, which passes a non-empty list.
            return mGoodsShop.size();
        }

        @Override
        public Object getItem(int i) {
            return mGoodsShop.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Rows are reused: the holder is stored as the view's tag on first inflation, so
            // findViewById runs once per inflated row.
            ViewHodler hodler = null;
            if (view == null) {
                hodler = new ViewHodler();
                view = LayoutInflater.from(mContext).inflate(R.layout.boutique_item, null);
                hodler.ratingView = (RatingView) view.findViewById(R.id.RatingView);
                hodler.img1 = (ImageView) view.findViewById(R.id.ids_img_a1);
                hodler.img2 = (ImageView) view.findViewById(R.id.ids_img_a2);
                hodler.img3 = (ImageView) view.findViewById(R.id.ids_img_a3);
                hodler.tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
                hodler.iv_shop = (ImageView) view.findViewById(R.id.iv_shop);
                hodler.iv_into_shop = (ImageView) view.findViewById(R.id.iv_into_shop);
                hodler.tv_price1 = (TextView) view.findViewById(R.id.tv_price1);
                hodler.tv_price2 = (TextView) view.findViewById(R.id.tv_price2);
                hodler.tv_price3 = (TextView) view.findViewById(R.id.tv_price3);
                //设置价钱背景半透明
                hodler.tv_price1.getBackground().setAlpha(100);
                hodler.tv_price2.getBackground().setAlpha(100);
                hodler.tv_price3.getBackground().setAlpha(100);
                view.setTag(hodler);
            } else {
                hodler = (ViewHodler) view.getTag();
            }
                if (mGoodsShop != null&&mGoodsShop.size()>0) {
                    // Logo and three images load inside one try: a shop with fewer than three
                    // goods throws at get(1) or get(2), the error is logged, and the images loaded
                    // before it stay shown.
                    try {
                        ImageLoaderManager.getInstance().displayAvatar(mGoodsShop.get(i).getShop().getLogo(), hodler.iv_shop,R.drawable.iv_miao_yin_no_data);
                        ImageLoaderManager.getInstance().displayGoods(mGoodsShop.get(i).getGoods().get(0).getImage(), hodler.img1);
                        ImageLoaderManager.getInstance().displayGoods(mGoodsShop.get(i).getGoods().get(1).getImage(), hodler.img2);
                        ImageLoaderManager.getInstance().displayGoods(mGoodsShop.get(i).getGoods().get(2).getImage(), hodler.img3);
                    }catch (Exception e){
                        DebugLog.e("error:"+e.getMessage());
                    }
                    hodler.tv_shop_name.setText(mGoodsShop.get(i).getShop().getName());
                    // Only the first three goods fill the three slots; any further goods are
                    // skipped, and null entries leave their slot as it was.
                    int size=mGoodsShop.get(i).getGoods().size();
                    for(int j=0;j<size;j++){
                        if(mGoodsShop.get(i).getGoods().get(j)!=null){
                            if(j==0){
                                hodler.tv_price1.setText(MyUtils.getRMBSignal()+mGoodsShop.get(i).getGoods().get(0).getPrice());
                                // Click listeners are set again on every bind because a reused row
                                // may have been showing another shop.
                                hodler.img1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openGoodeWebDetail(mGoodsShop.get(i).getGoods().get(0).getProduct_id());
                                    }
                                });
                            }else if(j==1){
                                hodler.tv_price2.setText(MyUtils.getRMBSignal()+mGoodsShop.get(i).getGoods().get(1).getPrice());
                                hodler.img2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openGoodeWebDetail(mGoodsShop.get(i).getGoods().get(1).getProduct_id());
                                    }
                                });
                            }else if(j==2){
                                hodler.tv_price3.setText(MyUtils.getRMBSignal()+mGoodsShop.get(i).getGoods().get(2).getPrice());
                                hodler.img3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openGoodeWebDetail(mGoodsShop.get(i).getGoods().get(2).getProduct_id());
                                    }
                                });
                            }
                        }
                    }
                    String star=mGoodsShop.get(i).getShop().getStar();
                    int s=0;
                    // Empty or null star text gives zero; otherwise the text is parsed as an
                    // integer, so "4" passes 4 to the rating view.
                    if(!TextUtils.isEmpty(star)){
                        s=Integer.valueOf(star);
                    }
                    hodler.ratingView.setChoseNumber(s);
                    hodler.iv_into_shop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A fast repeat tap is ignored, so one tap opens the shop page once.
                            if (MyUtils.getInstance().isFastClick()) {
                                return;
                            }
                            Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                            // As with products, weburl carries the access token and shop id while
                            // weburl1 carries only the shop id.
                            intent.putExtra("weburl", "https://h5.shop.example/#/groupShop/home?"+"token="+ SpUtils.getCache(SecondApplication.mContext, "access_token")+"&shop_id="+mGoodsShop.get(i).getShop().getId());
                            intent.putExtra("weburl1", "http://h5.shop.example/#/groupShop/home?"+"shop_id="+mGoodsShop.get(i).getShop().getId());
                            mContext.startActivity(intent);
                        }
                    });
                }

            return view;
        }

        /**
         * Opens a product's web detail page with the same two URL extras as the grid cells, after
         * the same fast-click guard.
         */
        private void openGoodeWebDetail(String product_id) {
            if (MyUtils.getInstance().isFastClick()) {
                return;
            }
            Intent intent = new Intent(mContext, ShoppingWebActivity.class);
            intent.putExtra("weburl", "https://h5.shop.example/#/details?token="+ SpUtils.getCache(SecondApplication.mContext, "access_token")+"&id="+product_id);
            intent.putExtra("weburl1", "http://h5.shop.example/#/details?id="+product_id);
            mContext.startActivity(intent);
        }


        class ViewHodler {
            ImageView iv_shop, img1, img2, img3,iv_into_shop;
            TextView tv_shop_name, tv_price1,tv_price2,tv_price3;
            RatingView ratingView;
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View positions are only reliable once the window has focus and layout has run, so the
        // banner's bottom is read here rather than in onCreate.
        if(hasFocus){
            topLayoutBottom=mHeadBanner.getBottom();

        }
    }
}
