/*
 * Searches shops by keyword on the same screen layout as the product search, with its own per-user
 * greenDAO history table. onCreate reads the user id, opens that user's database, builds the views
 * and adapters, then attaches listeners; the DAO must exist before initDatas loads history. The
 * search button or a history tap calls search, which on a 200 response fills a vertical list of
 * shop rows and hides the history panel, while clearing the input brings history back. Each shop
 * row has a header that opens the shop's web page and up to three goods slots, each opening that
 * product's detail page.
 */
package com.valvatro.dexin.anxinui.shop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.entity.ShopStreetSearchHistoryEntity;
import com.valvatro.dexin.anxinui.bean.response.ShopStreetSponse;
import com.valvatro.dexin.greendao.DaoMaster;
import com.valvatro.dexin.greendao.DaoSession;
import com.valvatro.dexin.greendao.ShopStreetSearchHistoryEntityDao;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AnXinShopStreetSearchActivity extends BaseActivity {


    //==========================search head ================================
    private ImageView back;
    private DrawableTextView btn_search;
    private EditText et_search;
    private TextView search_tag;
    private TextView search_content;

    //==========================search history================================
    private RecyclerView rl_history;
    private LinearLayout ll_history;
    private RecyclerView rl_result;
    private ShopStreetSearchHistoryEntityDao historyEntityDao;
    private List<ShopStreetSearchHistoryEntity> historyEntities = new ArrayList<>();
    private List<ShopStreetSponse.DataBean> resultDatas = new ArrayList<>();

    private BaseQuickAdapter<ShopStreetSearchHistoryEntity, BaseViewHolder> searchHistoeyAdapter;
    private BaseQuickAdapter<ShopStreetSponse.DataBean, BaseViewHolder> searchResultAdapter;
    private String currentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_an_xin_shop_search);
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // The user id read here names the database file in openDB, so it has to be set before
        // openDB runs.
        currentUserId = sharedPreferences.getString("userid", "");
        openDB();
        // openDB must come before initView, since initDatas loads history through the DAO that
        // openDB assigns.
        initView();
        setTitleHide();
        attachListener();
    }

    /**
     * Opens the database file named from the user id plus a .db suffix and keeps only the
     * shop-street history DAO; the helper and session live only in this method.
     */
    public void openDB() {
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this,
                currentUserId
                        + ".db",
                null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        DaoSession mDaoSession = mDaoMaster.newSession();
        historyEntityDao = mDaoSession.getShopStreetSearchHistoryEntityDao();
    }

    private void initView() {
        back = findViewById(R.id.back);
        btn_search = findViewById(R.id.btn_search);
        et_search = findViewById(R.id.et_search);
        search_tag = findViewById(R.id.search_tag);
        search_content = findViewById(R.id.search_content);
        rl_history = findViewById(R.id.rl_history);
        ll_history = findViewById(R.id.ll_history);
        rl_result = findViewById(R.id.rl_result);
        rl_history.setLayoutManager(new LinearLayoutManager(this));
        // Unlike the two-column product grid, shop results use a single-column list, since each
        // row holds a whole shop with its goods.
        rl_result.setLayoutManager(new LinearLayoutManager(this));
        initDatas();
    }

    private void initDatas() {

        // History is read once as the adapter's starting list; later changes hand the adapter a
        // fresh loadAll rather than editing this list.
        historyEntities = historyEntityDao.loadAll();

        searchHistoeyAdapter = new BaseQuickAdapter<ShopStreetSearchHistoryEntity, BaseViewHolder>(R.layout.item_ax_shop_search_history, historyEntities) {
            @Override
            protected void convert(BaseViewHolder helper, ShopStreetSearchHistoryEntity item) {
                helper.setText(R.id.tv, item.getContent());
            }
        };

        searchHistoeyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A history tap fills the input and searches again but writes no new history row;
                // only the search button inserts one.
                ShopStreetSearchHistoryEntity historyEntity = (ShopStreetSearchHistoryEntity) adapter.getItem(position);
                if (historyEntity != null) {
                    String content = historyEntity.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        et_search.setText(content);
                        search(content);
                    }
                }
            }
        });
        searchHistoeyAdapter.bindToRecyclerView(rl_history);

        searchResultAdapter = new BaseQuickAdapter<ShopStreetSponse.DataBean, BaseViewHolder>(R.layout.item_shop_street, resultDatas) {
            @Override
            protected void convert(BaseViewHolder helper, ShopStreetSponse.DataBean item) {
                ShopStreetSponse.DataBean.ShopBean shop = item.getShop();
                // The header is filled and made clickable only when the shop object is present;
                // with a null shop the goods slots below are still set up.
                if (shop != null) {
                    // The view with id RatingView is given the shop's tag text.
                    helper.setText(R.id.tv_shop_name, shop.getName())
                            .setText(R.id.RatingView, shop.getTag());


                    ImageLoaderManager.getInstance().displayImage(shop.getLogo(), (ImageView) helper.getView(R.id.iv_shop));

                    DrawableTextView btnIntoShop = helper.getView(R.id.btn_into_shop);
                    // Follow state 0 shows the not-followed drawable and 1 the followed drawable;
                    // any other value sets no drawable here.
                    if (shop.getUser_follow() == 0) {
                        btnIntoShop.setRightDrawable(R.mipmap.ic_anxin_un_focus);
                    } else if (shop.getUser_follow() == 1) {
                        btnIntoShop.setRightDrawable(R.mipmap.ic_anxin_focused);
                    }

                    // One listener serves the logo, the name and the tag views; it opens the
                    // shop's web page with a URL built from the cached access token, the shop id
                    // and the group id.
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                            intent.putExtra("weburl", "https://mall.example/#/groupShop/home?token="
                                    + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&shop_id=" + shop.getId() + "&group_id=" + shop.getGroup_id());
                            mContext.startActivity(intent);
                        }
                    };

                    helper.getView(R.id.iv_shop).setOnClickListener(clickListener);
                    helper.getView(R.id.tv_shop_name).setOnClickListener(clickListener);
                    helper.getView(R.id.RatingView).setOnClickListener(clickListener);
                }
                ImageView img1 = helper.getView(R.id.ids_img_a1);
                ImageView img2 = helper.getView(R.id.ids_img_a2);
                ImageView img3 = helper.getView(R.id.ids_img_a3);

                TextView imgInto1 = helper.getView(R.id.tv_price1);
                TextView imgInto2 = helper.getView(R.id.tv_price2);
                TextView imgInto3 = helper.getView(R.id.tv_price3);


                // A null list is counted as 0 goods for the slot visibility below.
                List<ShopStreetSponse.DataBean.GoodsBean> goodsBeanList = item.getGoods();
                int goodsCount = goodsBeanList == null ? 0 : goodsBeanList.size();
                // Slots past the number of goods are made INVISIBLE, not GONE, so the row keeps
                // its width. With 0 goods all three slots are made INVISIBLE.
                if (goodsCount == 1) {
                    img1.setVisibility(View.VISIBLE);
                    imgInto1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.INVISIBLE);
                    imgInto2.setVisibility(View.INVISIBLE);
                    img3.setVisibility(View.INVISIBLE);
                    imgInto3.setVisibility(View.INVISIBLE);
                } else if (goodsCount == 2) {
                    img1.setVisibility(View.VISIBLE);
                    imgInto1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    imgInto2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.INVISIBLE);
                    imgInto3.setVisibility(View.INVISIBLE);
                } else if (goodsCount >= 3) {
                    img1.setVisibility(View.VISIBLE);
                    imgInto1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    imgInto2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.VISIBLE);
                    imgInto3.setVisibility(View.VISIBLE);
                } else {
                    img1.setVisibility(View.INVISIBLE);
                    imgInto1.setVisibility(View.INVISIBLE);
                    img2.setVisibility(View.INVISIBLE);
                    imgInto2.setVisibility(View.INVISIBLE);
                    img3.setVisibility(View.INVISIBLE);
                    imgInto3.setVisibility(View.INVISIBLE);
                }

                // Goods fill the three slots in list order. With five goods, i runs 0, 1 and 2 to
                // fill slots one to three, and at i equal to 3 the loop breaks, so goods after the
                // third are never shown.
                if (goodsBeanList != null && goodsBeanList.size() > 0) {
                    for (int i = 0; i < goodsBeanList.size(); i++) {
                        ShopStreetSponse.DataBean.GoodsBean goodsBean = goodsBeanList.get(i);
                        if (i == 0) {
                            ImageLoaderManager.getInstance().displayImage(goodsBean.getImage(), img1);
                            // The text view under each slot image gets the goods name.
                            imgInto1.setText(goodsBean.getName());
                            setGoodsClickLintener(img1, goodsBean);
                        } else if (i == 1) {
                            ImageLoaderManager.getInstance().displayImage(goodsBean.getImage(), img2);
                            imgInto2.setText(goodsBean.getName());
                            setGoodsClickLintener(img2, goodsBean);
                        } else if (i == 2) {
                            ImageLoaderManager.getInstance().displayImage(goodsBean.getImage(), img3);
                            imgInto3.setText(goodsBean.getName());
                            setGoodsClickLintener(img3, goodsBean);
                        } else {
                            break;
                        }
                    }
                }
            }

            // Gives a goods image a click that opens the product detail page, with a URL from the
            // cached access token and the goods product id; a null goods leaves the image without
            // a new listener.
            private void setGoodsClickLintener(ImageView imageView, ShopStreetSponse.DataBean.GoodsBean goodsBean) {
                if (goodsBean == null) {
                    return;
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                        intent.putExtra("weburl", "https://mall.example/#/details?token="
                                + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&id=" + goodsBean.getProduct_id());
                        startActivity(intent);
                    }
                });
            }
        };

        // The empty view is what the list shows when a search returns an empty list.
        searchResultAdapter.setEmptyView(new BaseEmptyView(this));
        searchResultAdapter.bindToRecyclerView(rl_result);
    }

    private void attachListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(et_search);
                finish();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // search_content mirrors the typed text on every change.
                search_content.setText(editable.toString());
                // Only an empty input switches back: history is shown and the result list hidden,
                // and the visibility check skips the switch when history is already showing.
                if (editable.length() == 0) {
                    if (ll_history.getVisibility() == View.GONE) {
                        ll_history.setVisibility(View.VISIBLE);
                        rl_result.setVisibility(View.GONE);
                    }
                }
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyword is trimmed, so input of only spaces counts as empty and gets a
                // message instead of a search.
                String content = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showMsg("请先输入搜索内容");
                } else {
                    // After the search is started, the keyword is stored with insertOrReplace and
                    // the history adapter is given a fresh loadAll, so the new entry appears in
                    // the history list.
                    search(content);
                    //插入到数据库
                    ShopStreetSearchHistoryEntity entity = new ShopStreetSearchHistoryEntity();
                    entity.setContent(content);
                    historyEntityDao.insertOrReplace(entity);
                    searchHistoeyAdapter.setNewData(historyEntityDao.loadAll());
                }
            }
        });
    }

    private void search(String content) {
        // The loading dialog shown here is dismissed in onCompleted or in onError.
        hideKeyboard(et_search);
        LoadDialog.show(this);
        // The shop search request goes through srarchShop with the trimmed or history keyword, and
        // its result arrives in this subscriber.
        HttpMethods.getInstance().srarchShop(content, new Subscriber<ShopStreetSponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(AnXinShopStreetSearchActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(AnXinShopStreetSearchActivity.this);
            }

            @Override
            public void onNext(ShopStreetSponse sesponse) {
                // Only a 200 code replaces the list data and swaps the history panel for results;
                // any other code changes nothing on screen here.
                if (sesponse.getCode() == 200) {
                    searchResultAdapter.setNewData(sesponse.getData());
                    if (ll_history.getVisibility() == View.VISIBLE) {
                        ll_history.setVisibility(View.GONE);
                        rl_result.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
