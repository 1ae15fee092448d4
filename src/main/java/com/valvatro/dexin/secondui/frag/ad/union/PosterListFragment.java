/*
 * Shows a paged, pull-to-refresh list of union posters, each row with a title, click progress,
 * category and two coloured gold amounts. loadData fetches one page of 20 in the background, using
 * pageNum, orderByDirection and category; a parent sets the last two through the setters before
 * calling onRefresh. onRefresh starts again from page 1 and onLoadMore moves to the next page. A
 * 30-second CountDownTimer runs from onViewCreated until onDestroyView, and each time it finishes
 * it restarts itself and refreshes. Tapping a row opens PosterInfoFragment with that poster's id.
 */
package com.valvatro.dexin.secondui.frag.ad.union;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.BaseListFragment;
import com.valvatro.dexin.secondui.base.QuickAdapter;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.http.bean.response.UnionPostersResponse;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PosterListFragment extends BaseListFragment<UnionPostersResponse.Result> {

    /**
     * 1-based page sent as page_num. onRefresh resets it, onLoadMore increments it, and onFailure
     * steps it back so a failed page can be requested again.
     */
    protected int pageNum = 1;

    /**
     * Sent to the server only when greater than zero, so 0 means no category filter.
     */
    protected int category;

    /**
     * Passed unchanged as order_by_direction on every request.
     */
    private String orderByDirection;

    public PosterListFragment() {

    }

    @Override
    protected boolean isEnableRefresh() {
        return true;
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.rv_item_advertisement;
    }

    @Override
    protected void convert(QuickAdapter.QuickViewHolder holder, UnionPostersResponse.Result item) {
        // Click progress reads as clicks over total, for example 3 of 10 gives "点击次数 3/10 ".
        holder.setText(R.id.tv_title, item.getThemeTitle())
                .setText(R.id.tv_number, String.format(Locale.getDefault(),
                        "点击次数 %d/%d ", item.getClicks(), item.getTotalClicks()))
                .setText(R.id.tv_type, item.getCategory())
                .setText(R.id.tv_accept, getGetGoldMessage(item.getGetGold(), "#B4A078"))
                .setText(R.id.tv_point, getGetGoldMessage(item.getClickGold(), "#CEA184"));
        // The image loads only when the row layout returns an iv_image view.
        AppCompatImageView ivImage = (AppCompatImageView) holder.getView(R.id.iv_image);
        if (ivImage != null) {
            ImageLoaderManager.getInstance().displayImage(item.getThemeImg(), ivImage);
        }
    }

    /**
     * Appends the fixed suffix to the value and colours the whole text. A null message formats as
     * "null". Color.parseColor throws on a string it cannot parse, but both callers pass literal
     * hex colours.
     */
    private SpannableString getGetGoldMessage(String message, String color) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
        String content = String.format(Locale.getDefault(), "%s秒豆/次", message);

        SpannableString spannableString = new SpannableString(content);
        // The span runs from 0 to the full length, so the suffix takes the colour too.
        spannableString.setSpan(colorSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onRefresh() {
        // With pageNum at 1, onSuccess clears dataSource instead of appending to it.
        pageNum = 1;
        loadData();
    }

    @Override
    public void onItemClick(QuickAdapter adapter, View view, int position) {
        // Indexes dataSource directly, which loadData keeps in step with the adapter through
        // notifyDataSetChanged.
        UnionPostersResponse.Result result = dataSource.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("posterId", result.getId());
        ToolbarContentActivity.push(this, "广告详情", PosterInfoFragment.class.getName(), bundle);
    }

    // Restarts itself every 30 seconds and refreshes the list
    private CountDownTimer timer = new CountDownTimer(30000, 1000) {
        // Only the finish matters; the 1000 ms ticks do nothing.
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // Restarting before refreshing keeps the 30-second cycle going regardless of how the
            // request turns out.
            timer.start();
            onRefresh();
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the cancel in onDestroyView, so refreshes run only while a view exists.
        timer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != timer) {
            timer.cancel();
        }
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setOrderByDirection(String orderByDirection) {
        this.orderByDirection = orderByDirection;
    }

    /**
     * Request code 1. doInBackground reads the fields at the moment it runs, so setters and
     * pageNum changes must come before this call.
     */
    protected void loadData() {
        AsyncTaskManager.getInstance(getContext())
                .request(1, new OnDataListener() {

                    @Override
                    public Object doInBackground(int requestCode, String id) throws HttpException {
                        Map<String, Object> params = new HashMap<>();
                        params.put("page_num", pageNum);
                        // This size must match the full-page check in onSuccess.
                        params.put("page_size", 20);
                        params.put("order_by_direction", orderByDirection);
                        if (category > 0) {
                            params.put("category", category);
                        }

                        return new SealAction(getContext()).getPosterList(params);
                    }

                    @Override
                    public void onSuccess(int requestCode, Object result) {
                        // Called first in both callbacks, so the refresh indicator stops whatever
                        // the outcome.
                        setRefreshComplete();
                        if (result != null) {
                            UnionPostersResponse response = (UnionPostersResponse) result;
                            if (response.getCode() == 200) {
                                List<UnionPostersResponse.Result> results = response.getResult();
                                // Only a full page keeps load-more enabled. For example, 20
                                // results allow another page, while 13 mark the last page.
                                adapter.setEnableLoadMore(results.size() == 20);
                                // Page 1 replaces the list and later pages append to it.
                                if (pageNum == 1) {
                                    dataSource.clear();
                                }
                                dataSource.addAll(results);
                                adapter.notifyDataSetChanged();
                            } else {
                                NToast.shortToast(getContext(), response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int state, Object result) {
                        setRefreshComplete();
                        NToast.shortToast(getContext(), "请求出错");
                        // Undoes the increment from onLoadMore: a failed move from 2 to 3 returns
                        // to 2, while page 1 stays at 1.
                        if (pageNum > 1) {
                            --pageNum;
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Incremented before loadData so the background request reads the new page.
        ++pageNum;
        loadData();
    }
}
