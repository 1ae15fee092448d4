/*
 * Shows the user's saved items: a fixed six-cell grid at the top opens a separate screen per
 * category, and a list below shows all saved items fetched from the server. onCreate builds the
 * views once, while onResume fetches the list again each time the screen comes back to the
 * foreground. Deleting a row goes from an adapter callback to a server request, and the row leaves
 * the list only after the server answers with code 200. One list field is the backing store that
 * both requests and the list adapter share.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.mo.collection.FileActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.HttpActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.ImgAndVideoActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.LocationActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.TreauseActivity;
import com.valvatro.dexin.secondui.activity.my.mo.collection.VideoActivity;
import com.valvatro.dexin.secondui.adapter.my.MyDiffCollectAdapter;
import com.valvatro.dexin.secondui.bean.CollectGridBean;
import com.valvatro.dexin.secondui.http.bean.response.DeleteCollectResponse;
import com.valvatro.dexin.secondui.http.bean.response.MyCollectionResponse;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.SpaceItemDecoration;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {

    private RecyclerView rv_tab;
    private GridItemAdatper gridItemAdatper;
    private ListView lv;
    private MyDiffCollectAdapter diffCollectAdapter;
    /**
     * Backing list for the list adapter; loads and deletions change this same object in place and
     * never replace it, so the adapter set up in initListView keeps pointing at the live data.
     */
    private List<MyCollectionResponse.ResultBean> collectList = new ArrayList<>();
    /**
     * Empty-state layout shown instead of the list when a load leaves no items.
     */
    private LinearLayout ll_null;
    private ScrollView sl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        showTitle();
        initView();
    }

    private void initView() {
        findView();
        initGridView();
        initListView();
    }

    private void showTitle() {
        setHeadVisibility(View.VISIBLE);
        setTitle("收藏",false);
    }

    private void findView() {
        sl = (ScrollView) findViewById(R.id.sl);
        rv_tab = (RecyclerView) findViewById(R.id.rv_tab);
        lv = (ListView) findViewById(R.id.lv);
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
    }

    private void initGridView() {
        // Four columns, so the six cells fill one full row and half of a second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rv_tab.addItemDecoration(new SpaceItemDecoration(4, 4));
        rv_tab.setLayoutManager(gridLayoutManager);
        // The order of entries here is the position order the click listener below maps to
        // screens; reordering or inserting a cell means changing that mapping too.
        List<CollectGridBean> list = new ArrayList<>();
        CollectGridBean collectGridBean = new CollectGridBean(R.drawable.iv_collect_photo, "图片/视频");
        CollectGridBean collectGridBean1 = new CollectGridBean(R.drawable.iv_collect_baobei, "宝贝");
        list.add(collectGridBean);
        list.add(collectGridBean1);
        list.add(new CollectGridBean(R.drawable.iv_collect_file, "文件"));
        list.add(new CollectGridBean(R.drawable.iv_collect_link, "链接"));
        list.add(new CollectGridBean(R.drawable.iv_collect_location, "位置"));
        list.add(new CollectGridBean(R.drawable.iv_collect_voice, "语音"));
        gridItemAdatper = new GridItemAdatper(this, list);
        rv_tab.setAdapter(gridItemAdatper);
        gridItemAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the list built above: positions 0 to 5 each open one screen,
                // and any other position does nothing.
                if (position == 0) {
                    startActivity(ImgAndVideoActivity.class);
                } else if (position == 1){
                    startActivity(TreauseActivity.class);
                } else if (position == 2) {
                    startActivity(FileActivity.class);
                } else if (position == 3) {
                    startActivity(HttpActivity.class);
                } else if (position == 4) {
                    startActivity(LocationActivity.class);
                } else if (position == 5) {
                    startActivity(VideoActivity.class);
                }
            }
        });
    }

    private void initListView(){
        diffCollectAdapter = new MyDiffCollectAdapter(this, collectList);
        // The adapter reports the row's id and position; a null or empty id is dropped here, so no
        // request is sent for such rows.
        diffCollectAdapter.setOnDeleteItemListener(new MyDiffCollectAdapter.OnDeleteItemListener() {
            @Override
            public void delItem(String id, int position) {
                if (!TextUtils.isEmpty(id)) {
                    deleteCollectItem(id, position);
                }
            }
        });
        lv.setAdapter(diffCollectAdapter);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume, not only in onCreate, refreshes the list after returning from
        // any screen opened from here; the first load also comes through here, since onResume
        // follows onCreate.
        super.onResume();
        requestDiffCollects();
    }

    /**
     * The row at position is removed only after the server answers 200. The item is taken at the
     * tap, so if the list is refreshed before the reply, no other row is removed in its place.
     */
    private void deleteCollectItem(final String id, final int position) {
        // collectList.get throws if position is no longer inside the list, so the adapter must
        // pass a position valid for the current contents.
        final MyCollectionResponse.ResultBean item = collectList.get(position);
        AsyncTaskManager.getInstance(MyCollectionActivity.this).request(4,
                new OnDataListener() {
                    @Override
                    public Object doInBackground(int requestCode, String parameter)
                            throws HttpException {
                        return new SealAction(MyCollectionActivity.this).deleteCollect(id);
                    }

                    @Override
                    public void onSuccess(int requestCode, Object obj) {
                        if (obj != null) {
                            DeleteCollectResponse response = (DeleteCollectResponse) obj;
                            int code = response.getCode();
                            if (code == 200) {
                                if (collectList != null && diffCollectAdapter != null) {
                                    // List.remove(Object) drops the first element equal to the
                                    // captured item, so the row is found by value rather than by
                                    // the possibly stale position.
                                    collectList.remove(item);
                                    diffCollectAdapter.notifyDataSetChanged();
                                }
                                ToastHelper.showToast("删除成功", MyCollectionActivity.this);
                            } else {
                                // Any code other than 200 counts as failed; a null response object
                                // shows no message at all.
                                ToastHelper.showToast("删除失败", MyCollectionActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int state, Object result) {
                    }
                });
    }

    /**
     * Fetches every saved item in one request, replaces the list contents with the result, then
     * picks between the list and the empty-state view.
     */
    private void requestDiffCollects() {
        AsyncTaskManager.getInstance(MyCollectionActivity.this).request(10,
                new OnDataListener() {
                    @Override
                    public Object doInBackground(int requestCode, String id)
                            throws HttpException {
                        return new SealAction(MyCollectionActivity.this).myDiffCollects();
                    }

                    @Override
                    public void onSuccess(int requestCode, Object obj) {
                        if (obj != null) {
                            MyCollectionResponse response = (MyCollectionResponse) obj;
                            int code = response.getCode();
                            if (code == 200) {
                                // A 200 with a null result leaves the previous contents untouched,
                                // as does any other code.
                                List<MyCollectionResponse.ResultBean> result = response.getResult();
                                if (result != null) {
                                    if (collectList != null) {
                                        // If the list held 3 items and the server returns 2, clear
                                        // empties it and addAll leaves exactly those 2, so no
                                        // earlier rows survive.
                                        collectList.clear();
                                    }
                                    collectList.addAll(result);
                                    diffCollectAdapter.notifyDataSetChanged();
                                }
                            }

                            // Visibility is decided from whatever the list holds after this
                            // response, so it also runs for non-200 codes; a failed code after an
                            // earlier load of 5 items keeps the list visible.
                            if (collectList.size() > 0) {
                                ll_null.setVisibility(View.GONE);
                                lv.setVisibility(View.VISIBLE);
                            } else {
                                lv.setVisibility(View.GONE);
                                ll_null.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int state, Object result) {
                        // A failed request only shows a toast; the list and empty view keep their
                        // previous state.
                        NToast.shortToast(MyCollectionActivity.this, R.string.request_data_error);
                    }
                });
    }

    /**
     * Adapter for the category cells: each item's image resource and name fill the icon and label
     * of one cell.
     */
    private class GridItemAdatper extends BaseQuickAdapter<CollectGridBean, BaseViewHolder> {

        public GridItemAdatper(Context context, List<CollectGridBean> list) {
            super(R.layout.item_collect_head_tab, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectGridBean item) {
            helper.setImageResource(R.id.iv_tab, item.getImgRes());
            helper.setText(R.id.tv_tab, item.getTabName());
        }
    }

}
