/*
 * Lets the user search shop products by keyword, keeping past keywords in a per-user greenDAO
 * table and listing them until a search returns. onCreate reads the user id from preferences,
 * opens that user's database, builds the views and adapters, then attaches the listeners, in that
 * order because the adapters read history through the DAO. A search from the button or from a
 * history row goes through search, which sends the keyword over HTTP. On a response code of 200 it
 * fills a two-column result grid and swaps the grid in for the history panel. Clearing the input
 * text swaps the history panel back.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.anxinui.bean.entity.AnXinShopSearchHistoryEntity;
import com.valvatro.dexin.anxinui.bean.response.SearchResultSesponse;
import com.valvatro.dexin.greendao.AnXinShopSearchHistoryEntityDao;
import com.valvatro.dexin.greendao.DaoMaster;
import com.valvatro.dexin.greendao.DaoSession;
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

public class AnXinShopSearchActivity extends BaseActivity {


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
    private AnXinShopSearchHistoryEntityDao historyEntityDao;
    private List<AnXinShopSearchHistoryEntity> historyEntities = new ArrayList<>();
    private List<SearchResultSesponse.DataBean> resultDatas = new ArrayList<>();

    private BaseQuickAdapter<AnXinShopSearchHistoryEntity, BaseViewHolder> searchHistoeyAdapter;
    private BaseQuickAdapter<SearchResultSesponse.DataBean, BaseViewHolder> searchResultAdapter;
    private String currentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_an_xin_shop_search);
        // The user id read here names the database file in openDB, so it must be set before openDB
        // runs.
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        currentUserId = sharedPreferences.getString("userid", "");
        // openDB has to run before initView, because initDatas loads history through the DAO that
        // openDB assigns.
        openDB();
        initView();
        setTitleHide();
        attachListener();
    }

    public void openDB(){
        // Each user gets a separate database file named from the user id plus a .db suffix, so
        // each account keeps its own search history.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this,
                currentUserId
                        + ".db",
                null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster  mDaoMaster=new DaoMaster(db);
        DaoSession  mDaoSession = mDaoMaster.newSession();
        historyEntityDao = mDaoSession.getAnXinShopSearchHistoryEntityDao();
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
        rl_result.setLayoutManager(new GridLayoutManager(this,2));
        initDatas();
    }

    private void initDatas() {

        // History is read once here as the adapter's starting list; later changes hand the adapter
        // a fresh loadAll instead of editing this list.
        historyEntities = historyEntityDao.loadAll();

        searchHistoeyAdapter = new BaseQuickAdapter<AnXinShopSearchHistoryEntity, BaseViewHolder>(R.layout.item_ax_shop_search_history,historyEntities){
            @Override
            protected void convert(BaseViewHolder helper, AnXinShopSearchHistoryEntity item) {
                helper.setText(R.id.tv,item.getContent());
            }
        };

        searchHistoeyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A history tap fills the input and searches again but writes no new history row;
                // only the search button inserts.
                AnXinShopSearchHistoryEntity historyEntity = (AnXinShopSearchHistoryEntity) adapter.getItem(position);
                if (historyEntity!=null){
                    String content = historyEntity.getContent();
                    if (!TextUtils.isEmpty(content)){
                        et_search.setText(content);
                        search(content);
                    }
                }
            }
        });
        searchHistoeyAdapter.bindToRecyclerView(rl_history);

        searchResultAdapter = new BaseQuickAdapter<SearchResultSesponse.DataBean, BaseViewHolder>(R.layout.item_vip_update,resultDatas) {
            @Override
            protected void convert(BaseViewHolder helper, SearchResultSesponse.DataBean item) {
                // The price is shown behind a currency sign, and the tag image is visible only
                // when is_distribution equals 1; any other value hides it.
                helper.setText(R.id.tv_name,item.getName())
                        .setText(R.id.tv_price,"¥"+item.getPrice());
                ImageLoaderManager.getInstance().displayImage(item.getImage(),helper.<ImageView>getView(R.id.iv));
                helper.getView(R.id.iv_tag).setVisibility(item.getIs_distribution()==1?View.VISIBLE:View.GONE);
            }
        };

        // Tapping a result opens the web shop page, passing a URL built from the access token
        // cached by SpUtils and the item's product id.
        searchResultAdapter.setOnItemClickListener((adapter, view, position) -> {
            SearchResultSesponse.DataBean dataBean = (SearchResultSesponse.DataBean) adapter.getItem(position);

            if (dataBean!=null){
                Intent intent = new Intent(AnXinShopSearchActivity.this, ShoppingWebActivity.class);
                intent.putExtra("weburl", "https://mall.example/#/vipShop?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token")+"&id="+dataBean.getProduct_id());
                startActivity(intent);
            }
        });
        // The empty view is what the grid shows when a search returns an empty list.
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
                // Only an empty input switches back: the history panel is shown and the result
                // grid hidden, and the visibility check skips the switch when history is already
                // showing.
                if (editable.length()==0){
                    if (ll_history.getVisibility()==View.GONE){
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
                if (TextUtils.isEmpty(content)){
                    showMsg("请先输入搜索内容");
                }else {
                    // After the search is started, the keyword is stored with insertOrReplace and
                    // the history adapter is given a fresh loadAll, so the new entry appears in
                    // the list.
                    search(content);
                    //插入到数据库
                    AnXinShopSearchHistoryEntity entity = new AnXinShopSearchHistoryEntity();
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
        HttpMethods.getInstance().getproduct(content, new Subscriber<SearchResultSesponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(AnXinShopSearchActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(AnXinShopSearchActivity.this);
            }

            @Override
            public void onNext(SearchResultSesponse sesponse) {
                // Only a 200 code replaces the grid data and swaps the history panel for results;
                // any other code changes nothing on screen here.
                if (sesponse.getCode()==200){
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
