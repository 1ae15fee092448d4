/*
 * Shows the user's collected goods and lets them open or delete each one. Every time the screen
 * resumes it fetches the collection list, keeps only entries of type 5 in treauseList, and hands
 * that list to RecyItemAdapter, so the activity and adapter share one list. Tapping a row parses
 * the entry's JSON content for a product_id and opens ShoppingWebActivity. The delete icon takes
 * two taps on the same row: the first shows a confirmation label, and the second sends the delete
 * request and removes the entry once the server returns code 200.
 */
package com.valvatro.dexin.secondui.activity.my.mo.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.http.bean.response.DeleteCollectResponse;
import com.valvatro.dexin.secondui.http.bean.response.MyCollectionResponse;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TreauseActivity extends BaseActivity {

    private RecyclerView mRv;
    private RecyItemAdapter mAdapter;
    private BaseEmptyView baseEmptyView;
    /**
     * Backing list for the adapter, cleared and refilled on each successful load.
     */
    private List<MyCollectionResponse.ResultBean> treauseList=new ArrayList<>();
    // set once the delete confirmation has been shown
    private boolean isCk=false;
    // row on which the delete confirmation is shown
    private int ckPosition=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is set up before initView wires the list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treause);
        showTitle();
        initView();
    }

    private void showTitle() {
        setHeadVisibility(View.VISIBLE);
        setTitle("宝贝", false);
        showBaseLine(View.VISIBLE);
    }


    private void initView() {
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyItemAdapter(treauseList);
        // The empty view is attached after the adapter is bound to the RecyclerView. It appears
        // whenever the data list is empty.
        mAdapter.bindToRecyclerView(mRv);
        baseEmptyView = new BaseEmptyView(this, R.drawable.iv_no_collect_icon);
        mAdapter.setEmptyView(baseEmptyView);
        // Child clicks only arrive for views that convert registers with addOnClickListener, which
        // are rl_item and iv_del.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()){
                    case R.id.rl_item:
                        //打开webview
                        openShopWebActivity(position);
                        break;
                    case R.id.iv_del:
                        checkDelData(adapter,position);
                        break;
                }
            }
        });
    }

    private void checkDelData(BaseQuickAdapter adapter, int position) {
        // A delete needs a second tap on the same row. For example, tapping row 2 shows its label
        // and sets ckPosition to 2, and tapping row 2 again deletes it. Tapping row 3 instead
        // moves the pending confirmation to row 3.
        if (!isCk || ckPosition!=position){
            //显示确定删除
            TextView textView=(TextView)adapter.getViewByPosition(position,R.id.tv_confirm_del);
            textView.setVisibility(View.VISIBLE);
            isCk=true;
            ckPosition=position;
        }else {
            // The confirmation state is reset before the request is sent, so the next tap on any
            // row starts a fresh confirmation.
            isCk=false;
            ckPosition=-1;
            delCollectProduct(position);
        }
    }

    private void delCollectProduct(final int position) {
        final String id=mAdapter.getItem(position).getId();
        // The entry is captured before the asynchronous request, so the success callback removes
        // this object rather than whatever sits at the position later.
        final MyCollectionResponse.ResultBean item=mAdapter.getItem(position);
        AsyncTaskManager.getInstance(this).request(4, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id1) throws HttpException {
                return new SealAction(TreauseActivity.this).deleteCollect(id);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // A null result does nothing, and any code other than 200 only shows the failure
                // toast, leaving the list unchanged.
                if (result!=null){
                    DeleteCollectResponse response=(DeleteCollectResponse)result;
                    if (response.getCode()==200){
                        ToastHelper.showToast("商品删除成功",TreauseActivity.this);
                        // Removing through getData changes the list shared with treauseList, and
                        // the full refresh then redraws the rows.
                        mAdapter.getData().remove(item);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        ToastHelper.showToast("商品删除失败",TreauseActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    private void openShopWebActivity(int postion) {
        // Rapid repeated taps are ignored, so only one web screen is launched.
        if (MyUtils.getInstance().isFastClick()) return;
        String content="";
        try {
            if (mAdapter!=null){
                content=mAdapter.getItem(postion).getContent();
                if (!TextUtils.isEmpty(content)){
                    String product_id="";
                    JSONObject jsonObject=new JSONObject(content);
                    // optString yields an empty string when product_id is missing, so the URLs are
                    // still built, just without an id.
                    product_id=jsonObject.optString("product_id");
                    Intent intent=new Intent(mContext,ShoppingWebActivity.class);
                    // Two URLs are passed: one carries the cached access token as a query
                    // parameter and the other carries only the product id.
                    intent.putExtra("weburl","https://mall.example/#/details?token="+ SpUtils.getCache(SecondApplication.mContext, "access_token")+"&id="+product_id);
                    intent.putExtra("weburl1","http://mall.example/#/details?id="+product_id);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume lets the list pick up changes made while the user was on
        // another screen. The dialog is dismissed in both callbacks of the request.
        LoadDialog.show(this);
        requestTreause();
    }


    private void requestTreause() {
        // The empty view is put in state 4 for the duration of the request. Success sets it to 3
        // and failure sets it to 1.
        baseEmptyView.setType(4);
        AsyncTaskManager.getInstance(this).request(5, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(TreauseActivity.this).myCollection(5);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(TreauseActivity.this);
                if (result!=null){
                    MyCollectionResponse response=(MyCollectionResponse)result;
                    // A non-200 code or a missing result only shows an error toast, leaving the
                    // previous list on screen.
                    if (response.getCode()==200&&response.getResult()!=null){
                        if (treauseList !=null){
                            treauseList.clear();
                        }
                        for (int i = 0; i < response.getResult().size(); i++) {
                            MyCollectionResponse.ResultBean resultBean =response.getResult().get(i);
                            // Only entries of type 5 are kept, even though the request itself
                            // already passes 5.
                            if (resultBean.getType()==5){
                                //宝贝
                                treauseList.add(resultBean);
                            }
                        }
                        // setNewData receives the same list object the adapter was built with, so
                        // the shared data stays one list.
                        mAdapter.setNewData(treauseList);
                        mAdapter.notifyDataSetChanged();
                        baseEmptyView.setType(3);
                    }else {
                        NToast.shortToast(TreauseActivity.this, R.string.request_data_error);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(TreauseActivity.this);
                baseEmptyView.setType(1);
            }

        });
    }


    /**
     * Binds one collected entry per row using the item_treasure layout. Every display field comes
     * from the entry's JSON content string.
     */
    class RecyItemAdapter extends BaseQuickAdapter<MyCollectionResponse.ResultBean, BaseViewHolder> {

        public RecyItemAdapter(List<MyCollectionResponse.ResultBean> data) {
            super(R.layout.item_treasure, data);
        }



        @Override
        protected void convert(BaseViewHolder helper, MyCollectionResponse.ResultBean item) {
            // Each of img, des and price is applied only when its key is present, so a missing key
            // leaves that view as it was. For example, content with only a price fills only
            // tv_price.
            if (item!=null){
                try {
                    String content=item.getContent();
                    if (!TextUtils.isEmpty(content)){
                        JSONObject jsonObject=new JSONObject(content);
                        if (jsonObject.has("img")){
                            String imgUrl=jsonObject.optString("img");
                            ImageLoaderManager.getInstance().displayGoods(imgUrl,(ImageView) helper.getView(R.id.iv_good));
                        }
                        if (jsonObject.has("des")){helper.setText(R.id.tv_good_name,jsonObject.optString("des"));
                        }
                        if (jsonObject.has("price")){
                            // The price is shown with the currency sign from MyUtils in front of
                            // the raw price string.
                            helper.setText(R.id.tv_price,MyUtils.getRMBSignal()+jsonObject.optString("price"));
                        }
                    }
                    helper.addOnClickListener(R.id.rl_item);
                    helper.addOnClickListener(R.id.iv_del);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
