/*
 * Shows a two-column grid of exchange products fetched once in onCreate, and opens the store web
 * page for a tapped product. onCreate builds the adapter before calling getDatas, so the network
 * callback always has mAdapter to fill. Tapping an item builds a web URL from the cached access
 * token and that item's product id, then hands it to ShoppingWebActivity.
 */
package com.valvatro.dexin.anxinui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.response.GetExchangeProductResponse;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.StatusBarUtil;

import java.util.List;

public class ExchangeActivity extends BaseActivity {

    private RecyclerView rl;
    /**
     * Holds the fetched list. It starts empty and setNewData replaces its contents wholesale when
     * the request returns.
     */
    private BaseQuickAdapter<GetExchangeProductResponse, BaseViewHolder> mAdapter;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHide();
        setContentView(R.layout.activity_exchange);

        rl = (RecyclerView) findViewById(R.id.rl);

        rl.setLayoutManager(new GridLayoutManager(this, 2));

        mAdapter = new BaseQuickAdapter<GetExchangeProductResponse, BaseViewHolder>(R.layout.item_vip_update) {
            @Override
            protected void convert(BaseViewHolder helper, GetExchangeProductResponse item) {
                // Reuses the VIP item layout, so the price gets a fixed text prefix instead of a
                // currency sign, and that layout's buy button is hidden. Taps on the whole cell
                // are handled by the item click listener below.
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_price, "换购卷" + item.getPrice())
                        .setVisible(R.id.btn_buy, false);
                ImageLoaderManager.getInstance().displayImage(item.getImage(), ((ImageView) helper.getView(R.id.iv)));
            }

        };
        mAdapter.bindToRecyclerView(rl);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetExchangeProductResponse dataBean = (GetExchangeProductResponse) adapter.getItem(position);
            if (dataBean != null) {
                Intent intent = new Intent(this, ShoppingWebActivity.class);
                // The token is read from the cache at tap time, so a token saved after this screen
                // opened is still used. Only this screen adds the ty=5 parameter; the other shop
                // lists here send just the token and id.
                intent.putExtra("weburl", "https://store.example/#/vipShop?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&id=" + dataBean.getProduct_id() + "&ty=5");
                startActivity(intent);
            }

        });
        getDatas();
    }

    private void getDatas() {
        HttpMethods httpMethods = HttpMethods.getInstance();
        httpMethods.invokeAnXin(
                httpMethods.getAnXinInterface().getexchangeproduct(),
                new HttpMethods.RequestListener<List<GetExchangeProductResponse>>() {
                    @Override
                    public void onResponse(List<GetExchangeProductResponse> data) {
                        // Replaces the whole grid with the response. There is no paging, so the
                        // grid shows the single list the server returns.
                        mAdapter.setNewData(data);
                    }

                    @Override
                    public void onFailed(String reason) {
                        // Failures are only reported to the user as a message. The grid keeps
                        // whatever it showed before, which is empty on the first load.
                        showMsg(reason);
                    }
                }
        );
    }

    public void back(View view) {
        finish();
    }
}
