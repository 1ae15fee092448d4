/*
 * Shows a list of shops fetched from the server, each row with the shop's name, tag, logo, a
 * follow toggle and up to three goods thumbnails. onCreate wires the views and adapter in
 * initView, then calls getDatas, whose response list replaces the adapter's contents when the code
 * is 200. Tapping a shop's logo, name or tag, or a goods image, opens ShoppingWebActivity with a
 * URL carrying the cached access token and ids. Tapping the follow button calls focusShop or
 * disFocusShop based on the shop's user_follow value, flips that value on success and refreshes
 * only that row.
 */
package com.valvatro.dexin.anxinui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.response.ChangeShopFocusStatusResponse;
import com.valvatro.dexin.anxinui.bean.response.ShopStreetSponse;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 店铺街
 */
public class ShopStreetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private EditText et_search;
    private RecyclerView contents;
    /**
     * Created in initView and bound to contents; getDatas and changeShopFocusStutas both use it,
     * so initView must run before either of them.
     */
    private BaseQuickAdapter<ShopStreetSponse.DataBean, BaseViewHolder> adapter;
    /**
     * Initial backing list handed to the adapter; getDatas passes the server list to setNewData
     * rather than filling this one.
     */
    List<ShopStreetSponse.DataBean> datas = new ArrayList<>();
    private RelativeLayout rl_input;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_street);
        // initView must come before getDatas, because the response callback writes into the
        // adapter that initView creates.
        initView();
        setTitleHide();
        getDatas();
    }

    private void getDatas() {
        // Nothing is shown on failure: a code other than 200, or an error, leaves the list as it
        // was, which is empty on first load.
        HttpMethods.getInstance().getgoodsshop(new Subscriber<ShopStreetSponse>() {
            @Override
            public void onNext(ShopStreetSponse response) {
                if (response.getCode() == 200) {
                    adapter.setNewData(response.getData());
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void initView() {
        back = findViewById(R.id.back);
        et_search = findViewById(R.id.et_search);
        rl_input = findViewById(R.id.rl_input);
        contents = findViewById(R.id.contents);

        back.setOnClickListener(this);
        et_search.setOnClickListener(this);

        contents.setLayoutManager(new LinearLayoutManager(this));
        // convert binds one row per DataBean: a shop header part, then three fixed goods slots.
        adapter = new BaseQuickAdapter<ShopStreetSponse.DataBean, BaseViewHolder>(R.layout.item_shop_street, datas) {

            @Override
            protected void convert(BaseViewHolder helper, ShopStreetSponse.DataBean item) {
                ShopStreetSponse.DataBean.ShopBean shop = item.getShop();
                // With a null shop, the header part, follow icon and shop click listeners are not
                // set for this row; only the goods part below is bound.
                if (shop != null) {
                    helper
                            .setText(R.id.tv_shop_name, shop.getName())
                            .setText(R.id.RatingView, shop.getTag());
                    ImageLoaderManager.getInstance().displayImage(shop.getLogo(), ((ImageView) helper.getView(R.id.iv_shop)));

                    DrawableTextView btn_into_shop = ((DrawableTextView) helper.getView(R.id.btn_into_shop));
                    // user_follow 0 shows the unfollowed icon and 1 the followed icon; any other
                    // value sets no icon here.
                    if (shop.getUser_follow() == 0) {
                        btn_into_shop.setRightDrawable(R.mipmap.ic_anxin_un_focus);
                    } else if (shop.getUser_follow() == 1) {
                        btn_into_shop.setRightDrawable(R.mipmap.ic_anxin_focused);
                    }


                    // One listener shared by the logo, name and tag views; it opens the shop's
                    // home page with the access token read from SpUtils at click time, plus the
                    // shop id and group id.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                            intent.putExtra("weburl", "https://store.example/#/groupShop/home?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&shop_id=" + shop.getId() + "&group_id=" + shop.getGroup_id());
                            mContext.startActivity(intent);
                        }
                    };
                    helper.getView(R.id.iv_shop).setOnClickListener(onClickListener);
                    helper.getView(R.id.tv_shop_name).setOnClickListener(onClickListener);
                    helper.getView(R.id.RatingView).setOnClickListener(onClickListener);

                }

                // All three slots are looked up on every bind, whatever the goods count, so the
                // block below can set each slot's visibility.
                ImageView ids_img_a1 = (ImageView) helper.getView(R.id.ids_img_a1)
                        , ids_img_a2 = (ImageView) helper.getView(R.id.ids_img_a2)
                        , ids_img_a3 = (ImageView) helper.getView(R.id.ids_img_a3);

                TextView tv_price1 = (TextView) helper.getView(R.id.tv_price1)
                        , tv_price2 = (TextView) helper.getView(R.id.tv_price2)
                        , tv_price3 = (TextView) helper.getView(R.id.tv_price3);
                List<ShopStreetSponse.DataBean.GoodsBean> goods = item.getGoods();

                // Shows as many slots as there are goods, capped at three; for example 2 goods
                // show slots 1 and 2 and hide slot 3. INVISIBLE rather than GONE keeps each slot's
                // space so the row layout does not shift.
                if (goods == null || goods.isEmpty()) {
                    ids_img_a1.setVisibility(View.INVISIBLE);
                    tv_price1.setVisibility(View.INVISIBLE);

                    ids_img_a2.setVisibility(View.INVISIBLE);
                    tv_price2.setVisibility(View.INVISIBLE);

                    ids_img_a3.setVisibility(View.INVISIBLE);
                    tv_price3.setVisibility(View.INVISIBLE);
                } else if (goods.size() == 1) {
                    ids_img_a1.setVisibility(View.VISIBLE);
                    tv_price1.setVisibility(View.VISIBLE);

                    ids_img_a2.setVisibility(View.INVISIBLE);
                    tv_price2.setVisibility(View.INVISIBLE);

                    ids_img_a3.setVisibility(View.INVISIBLE);
                    tv_price3.setVisibility(View.INVISIBLE);
                } else if (goods.size() == 2) {
                    ids_img_a1.setVisibility(View.VISIBLE);
                    tv_price1.setVisibility(View.VISIBLE);

                    ids_img_a2.setVisibility(View.VISIBLE);
                    tv_price2.setVisibility(View.VISIBLE);

                    ids_img_a3.setVisibility(View.INVISIBLE);
                    tv_price3.setVisibility(View.INVISIBLE);
                } else if (goods.size() >= 3) {
                    ids_img_a1.setVisibility(View.VISIBLE);
                    tv_price1.setVisibility(View.VISIBLE);

                    ids_img_a2.setVisibility(View.VISIBLE);
                    tv_price2.setVisibility(View.VISIBLE);

                    ids_img_a3.setVisibility(View.VISIBLE);
                    tv_price3.setVisibility(View.VISIBLE);
                }

                // Fills slot i from goods[i] with image, name and click target; the loop breaks at
                // index 3, so a fourth or later item is never read.
                if (goods != null && goods.size() > 0) {
                    for (int i = 0; i < goods.size(); i++) {
                        ShopStreetSponse.DataBean.GoodsBean goodsBean = goods.get(i);
                        if (i == 0) {
                            ImageLoaderManager.getInstance().displayImage(goodsBean.getImage(), ids_img_a1);
                            tv_price1.setText(goodsBean.getName());
                            setGoodsClickLintener(ids_img_a1, goodsBean);
                        } else if (i == 1) {
                            ImageLoaderManager.getInstance().displayImage(goodsBean.getImage(), ids_img_a2);
                            tv_price2.setText(goodsBean.getName());
                            setGoodsClickLintener(ids_img_a2, goodsBean);
                        } else if (i == 2) {
                            ImageLoaderManager.getInstance().displayImage(goodsBean.getImage(), ids_img_a3);
                            tv_price3.setText(goodsBean.getName());
                            setGoodsClickLintener(ids_img_a3, goodsBean);
                        } else {
                            break;
                        }
                    }
                }

                // Registers the follow button as a child view so its taps reach the
                // OnItemChildClickListener set in initView instead of being handled inside
                // convert.
                helper.addOnClickListener(R.id.btn_into_shop);
            }

            // Sets a click on the given image that opens the goods detail page for the item's
            // product id, with the access token read at click time; a null goods entry sets no
            // listener.
            private void setGoodsClickLintener(ImageView ids_img_a1, ShopStreetSponse.DataBean.GoodsBean goodsBean) {
                if (goodsBean == null) {
                    return;
                }
                ids_img_a1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                        intent.putExtra("weburl", "https://store.example/#/details?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&id=" + goodsBean.getProduct_id());
                        startActivity(intent);
                    }
                });
            }
        };
        // Attaches the adapter to contents so the adapter holds a reference to the RecyclerView it
        // drives.
        adapter.bindToRecyclerView(contents);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up by the clicked position; a null item ends the handler, and
                // only the follow button id is acted on.
                ShopStreetSponse.DataBean item = (ShopStreetSponse.DataBean) adapter.getItem(position);
                if (item == null)
                    return;
                switch (view.getId()) {
                    case R.id.btn_into_shop:
                        changeShopFocusStutas(item, position);
                        break;
                }
            }
        });
    }

    /**
     * Chooses follow or unfollow from the current user_follow value; the local flag changes only
     * after the server returns code 200, and notifyItemChanged rebinds just that row so convert
     * swaps the icon. A null shop, or a user_follow other than 0 or 1, sends no request.
     */
    private void changeShopFocusStutas(ShopStreetSponse.DataBean item, int position) {
        if (item.getShop() == null) {
            return;
        }
        // For example, user_follow 0 sends focusShop, and a 200 reply sets it to 1 so the next tap
        // sends disFocusShop.
        if (item.getShop().getUser_follow() == 0) { //关注
            HttpMethods.getInstance().focusShop(item.getShop().getId(), new Subscriber<ChangeShopFocusStatusResponse>() {
                @Override
                public void onNext(ChangeShopFocusStatusResponse response) {
                    if (response.getCode() == 200) {
                        item.getShop().setUser_follow(1);
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } else if (item.getShop().getUser_follow() == 1) { //取关
            HttpMethods.getInstance().disFocusShop(item.getShop().getId(), new Subscriber<ChangeShopFocusStatusResponse>() {
                @Override
                public void onNext(ChangeShopFocusStatusResponse response) {
                    if (response.getCode() == 200) {
                        item.getShop().setUser_follow(0);
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the search field works as a button that opens
        // AnXinShopStreetSearchActivity rather than taking input on this screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.et_search:
                Intent intent = new Intent(this, AnXinShopStreetSearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
