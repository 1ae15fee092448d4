/*
 * Shows a paged photo album for the photoId and photoType passed in the intent, as a 3-column grid
 * under a fixed header, 10 per request. onCreate shows the load dialog and then runs initView,
 * initData and initListener in that order: initView builds the grid, header and empty view and
 * registers for EventBus, initData resets paging and fetches page 0, and initListener wires
 * load-more and both back buttons. Each response becomes one date header section followed by its
 * photo items; page 0 replaces the adapter data and sets the header background, later pages
 * append. An EventBus message with code 14 restarts from page 0.
 */
package com.valvatro.dexin.secondui.activity.my.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.AlbumListAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.album.AlbumListBaseBean;
import com.valvatro.dexin.secondui.bean.album.AlbumListBean;
import com.valvatro.dexin.secondui.bean.album.AlbumSection;
import com.valvatro.dexin.secondui.http.BaseListSubscriber;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.HorzontalItemDecoration;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.secondui.view.GlideRecyclerView;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <pre>
 *     desc   : 图片列表
 * </pre>
 */
public class NewAlbumListActivity extends BaseActivity {

    // --recyclerView--
    private GlideRecyclerView mRv;
    private AlbumListAdapter mAdapter;

    // --headView--
    private TextView mTvCount;
    private TextView mTvName;

    private String photoId;
    private int photoType;
    /**
     * Zero-based page index sent with each request; incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int page;
    private ImageView mIvbg;
    private ImageView mBack;
    /**
     * Chooses between appending and replacing in onNext; set true by load-more and back to false
     * only by initData.
     */
    private boolean mIsLoadMore;
    private Button btnLeft;
    private RelativeLayout rlTitle;
    private BaseEmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_album_list_new);
        setTitleHide();
        photoId = getIntent().getStringExtra("photoId");
        // photoType falls back to 1 when the extra is absent.
        photoType = getIntent().getIntExtra("photoType", 1);


        LoadDialog.show(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in initView during onCreate, so events stop arriving
        // once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // 注册eventBus
        EventBus.getDefault().register(this);
        View albumListHead = LayoutInflater.from(NewAlbumListActivity.this).inflate(R.layout.head_abum_list, null);
        // The header keeps a fixed 220dp height, converted to pixels for the layout params.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Resolution.getInstance().dp2px(220));
        albumListHead.setLayoutParams(layoutParams);
        mTvCount = (TextView) albumListHead.findViewById(R.id.tv_count);
        mTvName = (TextView) albumListHead.findViewById(R.id.tv_name);


        // 初始化RecyclerView
        mRv = (GlideRecyclerView) findViewById(R.id.rv_album);
        mIvbg = (ImageView) albumListHead.findViewById(R.id.iv_bg);
        mBack = (ImageView) findViewById(R.id.iv_back);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        btnLeft = (Button) findViewById(R.id.btn_back);
        GridLayoutManager mLayoutManager = new GridLayoutManager(NewAlbumListActivity.this, 3);
        mRv.setLayoutManager(mLayoutManager);
        mRv.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().dp2px(5), Resolution.getInstance().dp2px(5)));
        // 初始化Adapter
        mAdapter = new AlbumListAdapter(R.layout.picshow_img_item, R.layout.picshow_item_time_header, new ArrayList<AlbumSection>());
        mAdapter.bindToRecyclerView(mRv);
        mAdapter.disableLoadMoreIfNotFullPage(mRv);
        // 设置头布局
        mAdapter.addHeaderView(albumListHead);
        emptyView = new BaseEmptyView(this, R.drawable.ic_no_data_publish);
        mAdapter.setEmptyView(emptyView);
    }

    private void initListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                mIsLoadMore = true;
                requestPhoto();
            }
        }, mRv);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Flat list of every photo bean loaded so far across all pages, without date headers; initData
     * replaces it and each response hands it to the adapter.
     */
    private List<AlbumListBaseBean> albumSections;

    private void initData() {
        page = 0;
        mIsLoadMore = false;
        albumSections = new ArrayList<>();
        requestPhoto();
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        if (msg.getMsgCode() == 14) {
            // Reloads from page 0, dropping the accumulated photos and switching back to replace
            // mode.
            initData();
        }
    }

    private void requestPhoto() {
        emptyView.setType(4);
        final List<AlbumSection> sectionList = new ArrayList<>();
        // Captures the page this request is for, so onError can tell whether page has moved since
        // the call was made.
        final int requestedPage = page;
        // A null photoId is sent as an empty string, the page size is 10, and the adapter's
        // current item count is handed to the subscriber.
        HttpMethods.getInstance().getPhoto(photoId == null ? "" : photoId, photoType, page, 10, new BaseListSubscriber<AlbumListBean>(this, emptyView, mAdapter.getData().size()) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // With items present the floating back icon is shown and the title bar hidden;
                // with none the title bar and its own back button take over.
                if (mAdapter.getData().size() > 0) {
                    mBack.setVisibility(View.VISIBLE);
                    rlTitle.setVisibility(View.GONE);
                } else {
                    mBack.setVisibility(View.GONE);
                    rlTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Example: a load-more for page 2 fails while page is still 2, so page drops to 1
                // and the next load-more asks for 2 again. If initData reset page to 0 meanwhile,
                // page no longer equals 2 and nothing is undone.
                if (requestedPage > 0 && page == requestedPage) {
                    page--;
                    mAdapter.loadMoreFail();
                }
                if (mAdapter.getData().size() > 0) {
                    mBack.setVisibility(View.VISIBLE);
                    rlTitle.setVisibility(View.GONE);
                } else {
                    mBack.setVisibility(View.GONE);
                    rlTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(AlbumListBean albumListBean) {
                super.onNext(albumListBean);
                if (albumListBean != null && albumListBean.getCode() == 200) {

                    for (AlbumListBean.ResultBean bean : albumListBean.getResult()) {
                        // Each date group gets a header section; multiplying by 1000L treats the
                        // date as seconds and converts it to milliseconds in long arithmetic
                        // before formatting as year and month.
                        sectionList.add(new AlbumSection(true, DateUtil.ToYM(bean.getDate() * 1000L)));
                        for (AlbumListBaseBean b : bean.getList()) {
                            sectionList.add(new AlbumSection(b));
                        }
                        albumSections.addAll(bean.getList());

                    }
                    if (mIsLoadMore) {
                        mAdapter.addData(sectionList);
                        // The end-of-list check counts date groups in this response, not
                        // individual photos.
                        if (albumListBean.getResult().size() < 10) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    } else {

                        // Page 0: clear the adapter's header list, show the first photo of the
                        // first group as the header background (or a fallback drawable when any
                        // part of that chain is missing or empty), and replace all sections.
                        mAdapter.clearHeadList();
                        if (albumListBean.getResult() != null && albumListBean.getResult().size() > 0
                                && albumListBean.getResult().get(0).getList() != null && albumListBean.getResult().get(0).getList().size() > 0
                                && albumListBean.getResult().get(0).getList().get(0).getPic() != null) {
                            ImageLoaderManager.getInstance().displayImage(albumListBean.getResult().get(0).getList().get(0).getPic(), mIvbg);
                        } else {
                            ImageLoaderManager.getInstance().displayImage(getResources().getDrawable(R.drawable.iv_recommend_qr), mIvbg);
                        }
                        mAdapter.setNewData(sectionList);
                    }
                    // Hands over the flat photo list after every successful page, both first and
                    // appended.
                    mAdapter.setAlbumList(albumSections);



                } else {
                    // A null response or non-200 code shows a toast and leaves the list as it was.
                    NToast.shortToast(NewAlbumListActivity.this, R.string.request_data_error);
                }
            }
        });
    }

}
