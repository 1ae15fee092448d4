/*
 * Shows a two-column grid of products loaded page by page through HttpMethods.getgyproduct, ten
 * per page starting at page 1. onCreate sets the title, builds the grid and adapter, attaches
 * listeners, then fetches the first page. The load-more listener advances page and sets
 * isLoadMore, which makes onNext append results or end paging instead of replacing the list.
 * Tapping a product opens ShoppingWebActivity on a URL built from the cached access token and the
 * product id. The inner adapter sizes each card to half the screen width, and addHeaderView can
 * put a three-image banner above the grid.
 */
package com.valvatro.dexin.secondui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.bean.response.NewSprititedResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.Otin;
import com.valvatro.dexin.secondui.view.GlideRecyclerView;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;
import com.valvatro.dexin.utils.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SpiritedMallActivity extends BaseActivity {
    private Banner banner;

    private List<NewSprititedResponse.DataBean> dataBeans = new ArrayList<>();
    private GlideRecyclerView recyclerview;

    private SpiritedContentAdapter adapter;
    /**
     * One-based page index sent with each request; page_num is the page size.
     */
    private int page = 1;
    private int page_num = 10;
    /**
     * Chooses between append (true) and replace (false) in onNext and onError; only the load-more
     * listener sets it.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_publish);
        showTitle();
        initView();
        getData();
    }

    private void showTitle() {
        setTitle("公益商城");
        showBaseLine(0);
        hideRightButton();
    }

    private void attachListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips positions with no item behind them.
                NewSprititedResponse.DataBean item = (NewSprititedResponse.DataBean) adapter.getItem(position);
                if (item != null) {
                    Intent intent = new Intent(SpiritedMallActivity.this, ShoppingWebActivity.class);
                    // The access token comes from the shared-preference cache and goes into the
                    // URL's query string alongside the product id.
                    intent.putExtra("weburl", "https://shop.example/#/details?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&id=" + item.getProduct_id());
                    SpiritedMallActivity.this.startActivity(intent);
                }
            }
        });
        // Passing recyclerview lets the adapter watch that list and call this when the user
        // scrolls to its end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. A failed load-more rolls it back, so a
                // retry fetches the same page.
                page++;
                isLoadMore = true;
                getData();
            }
        }, recyclerview);
    }

    private void getData() {
        // The first argument is always 0; after two load-more requests this asks for page 3 with
        // size 10.
        HttpMethods.getInstance().getgyproduct(0, page, page_num, new Subscriber<NewSprititedResponse>() {
            @Override
            public void onError(Throwable e) {
                NLog.e("SpiritedMallActivity", "onError");
                // On a load-more failure the page is marked failed, so it can be asked for again.
                // A failed first-page load leaves the list as it was.
                if (isLoadMore) {
                    page--;
                    adapter.loadMoreFail();
                }
            }


            @Override
            public void onNext(NewSprititedResponse newSprititedResponse) {
                NLog.e("SpiritedMallActivity", "sucess");
                // A null or non-200 response changes nothing in the list.
                if (newSprititedResponse != null && newSprititedResponse.getCode() == 200) {
                    if (isLoadMore) {
                        // A load-more that returns an empty or null list calls loadMoreEnd, which
                        // stops further load-more calls.
                        if (newSprititedResponse.getData() != null && newSprititedResponse.getData().size() > 0) {
                            adapter.addData(newSprititedResponse.getData());
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // The first load replaces whatever the adapter held with the server list.
                        adapter.setNewData(newSprititedResponse.getData());
                    }
                }

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void initView() {
        recyclerview = (GlideRecyclerView) findViewById(R.id.recyclerview);
        // Two columns, matching the half-screen card width set in convert.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new SpiritedContentAdapter(dataBeans);
        // The adapter must exist before attachListener, which registers listeners on it.
        adapter.bindToRecyclerView(recyclerview);

        attachListener();
    }

    private void addHeaderView() {
        banner = new Banner(SpiritedMallActivity.this);
        // Banner is full width and 170 dp tall, converted to pixels for this screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(SpiritedMallActivity.this, 170));
        banner.setLayoutParams(layoutParams);
        List<Drawable> drawables_1 = new ArrayList<>();
        Drawable drawable1 = getResources().getDrawable(R.drawable.welfarebanner1);
        Drawable drawable2 = getResources().getDrawable(R.drawable.welfarebanner2);
        Drawable drawable3 = getResources().getDrawable(R.drawable.welfarebanner3);
        drawables_1.add(drawable1);
        drawables_1.add(drawable2);
        drawables_1.add(drawable3);
        // Three local drawables are shown; the loader hands each Drawable object to Glide to draw
        // into the banner's ImageView.
        banner.setImages(drawables_1)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        Glide.with(context).load(path).into(imageView);
                    }
                })
                .start();

        // The banner becomes a header row of the adapter, above the first product.
        adapter.addHeaderView(banner);
    }

    public class SpiritedContentAdapter extends BaseQuickAdapter<NewSprititedResponse.DataBean, BaseViewHolder> {

        public SpiritedContentAdapter(List<NewSprititedResponse.DataBean> data) {

            super(R.layout.item_spirited_content, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewSprititedResponse.DataBean item) {
            CardView root = helper.getView(R.id.parent);
            ViewGroup.LayoutParams params = root.getLayoutParams();
            int Screenwidth = Otin.getScreenWH(mContext, "w");
            // Half the screen width so two cards fill a row; a 1080-pixel-wide screen gives
            // 540-pixel cards.
            params.width = Screenwidth / 2;
            root.setLayoutParams(params);
            TextView tv_name = (TextView) helper.getView(R.id.tv_name);
            TextView tv_price = (TextView) helper.getView(R.id.tv_price);
            TextView tv_score = (TextView) helper.getView(R.id.tv_score);
            tv_name.setText(item.getName());

            // The price is shown after the currency sign from MyUtils.
            tv_price.setText(MyUtils.getRMBSignal() + item.getPrice());
            // The score field is shown under a sales-volume label.
            tv_score.setText("销量: " + item.getScore());

            // Loads the product image center-cropped with rounded corners of radius 10 into the
            // card's image view.
            Glide.with(mContext).load(item.getImage()).apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10))).into(((ImageView) helper.getView(R.id.img)));

        }
    }


}
