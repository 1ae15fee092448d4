/*
 * Wallet hub screen. It shows the balance and a two-column grid of asset tiles built from the
 * wallet response. It also fills three ad image slots from a random-ad request and routes taps to
 * the balance, bank card, earnings, shop and payment screens. initData runs in onResume, so every
 * return to this screen fetches the wallet and the ads again behind a loading dialog. The beans
 * list is shared: requestAd replaces it, onClick checks its size before it opens an ad, and
 * clickAd reads from it to open the ad's page and to report the click.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.wallet.GoldCoinActivity.GoldCoinActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.bank.MyBankActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.points.PointsActivity;
import com.valvatro.dexin.secondui.activity.shop.SeondMallActivity;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.activity.shop.SpiritedMallActivity;
import com.valvatro.dexin.secondui.adapter.WalletAdapter;
import com.valvatro.dexin.secondui.bean.wallet.MyWalletBean;
import com.valvatro.dexin.secondui.bean.wallet.WalletBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.http.bean.response.RandomAdBean;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.util.decoration.SpacesItemDecoration;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Subscriber;

/**
 * 钱包界面
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_ad_1, iv_ad_2, iv_ad_3, iv_more;
    private TextView iv_shop_1, iv_shop_2, iv_shop_3, tv_my_change;
    private LinearLayout ll_my_earnings, ll_recharge, ll_bank_card;
    /**
     * Last balance string from the wallet response; it is passed to MyChangeActivity as the
     * "change" extra and stays null until a response with money arrives.
     */
    private String change;
    private Toolbar toolbar;
    private RecyclerView rv_wallet;
    private WalletAdapter mAdapter;
    /**
     * Shared by the grid item handler and onClick; each branch overwrites it just before
     * startActivity.
     */
    private Intent intent;
    /**
     * The server's ad list; it starts empty so the size checks in onClick fail until an ad
     * response arrives.
     */
    private List<RandomAdBean.ResultBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_new);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is loaded here rather than in onCreate, so the values are refreshed each time the
        // user comes back from a child screen.
        initData();
    }

    private void initView() {
        setTitleHide();
        iv_ad_1 = (ImageView) findViewById(R.id.iv_ad_1);
        iv_ad_2 = (ImageView) findViewById(R.id.iv_ad_2);
        iv_ad_3 = (ImageView) findViewById(R.id.iv_ad_3);
        iv_shop_1 = (TextView) findViewById(R.id.iv_shop_1);
        iv_shop_2 = (TextView) findViewById(R.id.iv_shop_2);
        iv_shop_3 = (TextView) findViewById(R.id.iv_shop_3);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tv_my_change = (TextView) findViewById(R.id.tv_my_change);
        ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
        ll_bank_card = (LinearLayout) findViewById(R.id.ll_bank_card);
        ll_my_earnings = (LinearLayout) findViewById(R.id.ll_my_earnings);
        toolbar = findViewById(R.id.toolbar);
        rv_wallet = findViewById(R.id.rv_wallet);
        toolbar.setNavigationIcon(R.drawable.back_icon);

        iv_ad_1.setOnClickListener(this);
        iv_ad_2.setOnClickListener(this);
        iv_ad_3.setOnClickListener(this);
        iv_shop_1.setOnClickListener(this);
        iv_shop_2.setOnClickListener(this);
        iv_shop_3.setOnClickListener(this);
        ll_recharge.setOnClickListener(this);
        ll_bank_card.setOnClickListener(this);
        ll_my_earnings.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        // Starting with an empty list lets onClick check beans.size() safely before any ad
        // response.
        beans = new ArrayList<>();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Two columns, so the up to four asset tiles fill at most two rows.
        rv_wallet.setLayoutManager(new GridLayoutManager(this, 2));
        rv_wallet.addItemDecoration(new SpacesItemDecoration(this, 1, R.color.color_gray_f4f4f4));
        // The adapter starts empty; setData supplies the tiles when the wallet response arrives.
        mAdapter = new WalletAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(rv_wallet);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tile title picks the target screen, so these strings must match the titles
                // set in setData exactly; any other title does nothing. For M积分 and MYC, the
                // tile's content value is forwarded as the "passCard" or "myc" extra.
                switch (((WalletBean) Objects.requireNonNull(adapter.getItem(position))).getTitle()) {
                    case "秒豆":
                        intent = new Intent(MyWalletActivity.this, GoldCoinActivity.class);
                        startActivity(intent);
                        break;
                    case "积分":
                        intent = new Intent(MyWalletActivity.this, PointsActivity.class);
                        startActivity(intent);
                        break;
                    case "M积分":
                        intent = new Intent(MyWalletActivity.this, PassCardActivity.class);
                        intent.putExtra("passCard", ((WalletBean) Objects.requireNonNull(adapter.getItem(position))).getContent());
                        startActivity(intent);
                        break;
                    case "MYC":
                        intent = new Intent(MyWalletActivity.this, MYCActivity.class);
                        intent.putExtra("myc", ((WalletBean) Objects.requireNonNull(adapter.getItem(position))).getContent());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void initData() {
        // The ad request does not touch this dialog; only the wallet request's onCompleted or
        // onError closes it.
        LoadDialog.show(this);
        requestData();
        requestAd();
    }

    private void requestData() {
        HttpMethods.getInstance().getMyWallet(new Subscriber<MyWalletBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(MyWalletActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MyWalletActivity.this);
            }

            @Override
            public void onNext(MyWalletBean b) {
                // A non-200 or null response leaves the balance and tiles as they were.
                if (b != null && b.getCode() == 200) {
                    setData(b.getData());
                }
            }
        });
    }

    private void setData(MyWalletBean.DataBean d) {
        // A new list is built on each response. A tile is added only when its value is non-null,
        // in the fixed order 秒豆, 积分, M积分, MYC. For example, if coin and myc are set and score and
        // pass_card are null, the grid shows two tiles, 秒豆 then MYC.
        List<WalletBean> wallets = new ArrayList<>();
        if (d.getMoney() != null) {
            tv_my_change.setText(d.getMoney());
            change = d.getMoney();
        }
        if (d.getCoin() != null) {
            wallets.add(new WalletBean(R.drawable.ic_gold_coin, "秒豆", d.getCoin()));
        }
         if (d.getScore() != null) {
             wallets.add(new WalletBean(R.drawable.ic_points, "积分", d.getScore()));
         }
         if (d.getPass_card() != null) {
             wallets.add(new WalletBean(R.drawable.ic_m_points, "M积分", d.getM_score()));
         }
         if (d.getMyc() != null) {
             wallets.add(new WalletBean(R.drawable.ic_myc, "MYC", d.getMyc()));
         }
        // If every asset value is null, the adapter keeps the tiles it already shows (none on
        // first load).
        if (wallets.size() > 0) {
            mAdapter.setNewData(wallets);
        }
    }

    //获取轮播ad
    private void requestAd() {
        // Request code 1 marks the ad fetch; clickAd uses 2 for the click report. The SealAction
        // call runs in doInBackground, and onSuccess checks the request code before casting the
        // result.
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(MyWalletActivity.this).getRandomBean("3", 3);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (requestCode == 1 && result != null) {
                    RandomAdBean randomAdBean = (RandomAdBean) result;
                    if (randomAdBean.getCode() == 200) {
                        // beans is replaced only on a code 200 response. An empty result empties
                        // beans, which disables the ad taps, while the images already shown stay
                        // in place.
                        beans = randomAdBean.getResult();
                        if (beans.size() > 0) {
                            setBannerData(beans);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
            }
        });

    }

    /**
     * Fills the slots in order and ignores items beyond the third. With two items, iv_ad_1 and
     * iv_ad_2 are loaded and iv_ad_3 keeps whatever it showed before.
     */
    private void setBannerData(List<RandomAdBean.ResultBean> result) {
        if (result.size() > 0) {
            ImageLoaderManager.getInstance().displayImage(result.get(0).getAdv_img(), iv_ad_1);
        }
        if (result.size() > 1) {
            ImageLoaderManager.getInstance().displayImage(result.get(1).getAdv_img(), iv_ad_2);
        }
        if (result.size() > 2) {
            ImageLoaderManager.getInstance().displayImage(result.get(2).getAdv_img(), iv_ad_3);
        }
    }

    /**
     * position must be below beans.size(), which the onClick checks ensure. The web page opens
     * first, with the ad URL and the whole bean as extras; the click report is then sent in the
     * background under request code 2.
     */
    private void clickAd(int position) {
        Intent intent = new Intent(this, ShoppingWebActivity.class);
        intent.putExtra("weburl", beans.get(position).getAdv_url());
        intent.putExtra("bean", beans.get(position));
        startActivity(intent);

        AsyncTaskManager.getInstance(this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(MyWalletActivity.this).clickAd(beans.get(position).getId());
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // The response code is read, but nothing depends on it, so a failed report has no
                // visible effect.
                if (requestCode == 2 && result != null) {
                    ((BaseResponse) result).getCode();
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recharge:
                intent = new Intent(this, MyChangeActivity.class);
                // This may still be null if the wallet response has not arrived or had no money
                // value.
                intent.putExtra("change", change);
                startActivity(intent);
                break;
            case R.id.ll_bank_card:
                startActivity(MyBankActivity.class);
                break;
            case R.id.ll_my_earnings:
                startActivity(MyEarningsActivity.class);
                break;
            case R.id.iv_shop_1:
                // The first shop entry only shows a toast and opens nothing.
                ToastHelper.showToast("敬请期待", this);
                break;
            case R.id.iv_shop_2:
                intent = new Intent(this, SeondMallActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_shop_3:
                startActivity(new Intent(this, SpiritedMallActivity.class));
                break;
            case R.id.iv_more:
                startActivity(PayManageActivity.class);
                break;
            case R.id.iv_ad_1:
                // The size check comes first, so a tap on a slot with no ad loaded does nothing.
                // isFastClick returning true also drops the tap, so a quick second tap does not
                // open the page and report the click twice.
                if (beans.size() > 0) {
                    if (MyUtils.getInstance().isFastClick()) {
                        return;
                    }
                    clickAd(0);
                }
                break;
            case R.id.iv_ad_2:
                if (beans.size() > 1) {
                    if (MyUtils.getInstance().isFastClick()) {
                        return;
                    }
                    clickAd(1);
                }
                break;
            case R.id.iv_ad_3:
                if (beans.size() > 2) {
                    if (MyUtils.getInstance().isFastClick()) {
                        return;
                    }
                    clickAd(2);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
