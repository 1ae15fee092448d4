/*
 * Builds a tabbed pager of the user's poster spaces and hides the group tabs the user does not
 * have. getTabs supplies all four tabs. checkHasGroup then asks the server which group kinds
 * exist, rebuilds the list and selects the tab named by the "tabName" argument. The image button
 * shows only on the second page, and it opens the union screen and closes this one. The nested
 * list fragments share one pattern: onRefresh runs getRequest in the background and hands the
 * response to parseData. The circle tab pages 20 rows at a time, and the group tabs pad their rows
 * with placeholders up to three.
 */
package com.valvatro.dexin.secondui.frag.ad.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.BaseListFragment;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.secondui.base.QuickAdapter;
import com.valvatro.dexin.secondui.base.TabPagerFragment;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.base.Triple;
import com.valvatro.dexin.secondui.bean.poster.PosterGroupInfo;
import com.valvatro.dexin.secondui.bean.poster.PosterPersonInfo;
import com.valvatro.dexin.secondui.frag.ad.union.BuyPosterPositionFragment;
import com.valvatro.dexin.secondui.frag.ad.union.PosterUnionFragment;
import com.valvatro.dexin.secondui.http.bean.response.HttpResponse;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的海报空间
 */
public class MyPosterSpacePagerFragment extends TabPagerFragment implements View.OnClickListener {
    /**
     * Bound to the btnSubmit view in initView; its visibility follows the selected page, and a
     * click on it is handled by onClick below.
     */
    private AppCompatImageView imageView;

    @Override
    protected void initView(View v) {
        super.initView(v);
        imageView = find(v, R.id.btnSubmit);
        imageView.setOnClickListener(this);
        // The group check is asynchronous, so the tabs only change once the server answers; on
        // failure, a null result or a non-200 code, the tabs stay as they were.
        checkHasGroup();
    }

    @Override
    protected List<Triple<String, String, Bundle>> getTabs() {
        List<Triple<String, String, Bundle>> list = new ArrayList<>();
        list.add(new Triple<>("个人资料", SpacePersonInfoFragment.class.getName(), new Bundle()));
        list.add(new Triple<>("好友圈", SpaceCircleFragment.class.getName(), new Bundle()));
        list.add(new Triple<>("普通群", SpaceNormalGroupFragment.class.getName(), new Bundle()));
        list.add(new Triple<>("店铺群", SpaceShopGroupFragment.class.getName(), new Bundle()));
        return list;
    }

    private void checkHasGroup() {
        // Request code 1 is passed, but none of the callbacks here read it.
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String PosterTitle) throws HttpException {
                return new SealAction(getContext()).verifyUserGroup();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result == null) {
                    return;
                }
                HttpResponse httpResponse = (HttpResponse) result;
                // Only a 200 response whose result is a non-empty string is parsed; that string is
                // read as a JSON object.
                if (httpResponse.getCode() == 200 && !TextUtils.isEmpty((String) httpResponse.getResult())) {
                    JSONObject json = JSON.parseObject((String) httpResponse.getResult());
                    // fastjson's getIntValue gives 0 for an absent key, so a missing flag hides
                    // its tab; for example {"is_group":1,"is_shop_group":0} yields three tabs.
                    int isGroup = json.getIntValue("is_group");
                    int isShopGroup = json.getIntValue("is_shop_group");
                    List<Triple<String, String, Bundle>> list = new ArrayList<>();
                    list.add(new Triple<>("个人资料", SpacePersonInfoFragment.class.getName(), new Bundle()));
                    list.add(new Triple<>("好友圈", SpaceCircleFragment.class.getName(), new Bundle()));
                    if (isGroup == 1) {
                        list.add(new Triple<>("普通群", SpaceNormalGroupFragment.class.getName(), new Bundle()));
                    }
                    if (isShopGroup == 1) {
                        list.add(new Triple<>("店铺群", SpaceShopGroupFragment.class.getName(), new Bundle()));
                    }
                    setAdapter(list);
                    // The wanted tab is matched by title, not by fixed index, because hidden tabs
                    // shift positions; with no group tab, the fourth title sits at index 2, and an
                    // unknown or empty name falls back to index 0.
                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        String t = bundle.getString("tabName", "");
                        int index = 0;
                        for (int i = 0; i < list.size(); i++) {
                            Triple<String, String, Bundle> triple = list.get(i);
                            if (t.equals(triple.first)) {
                                index = i;
                                break;
                            }
                        }
                        setCurrentItem(index);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // Index 1 is always the second title, since checkHasGroup always adds the first two tabs
        // before any optional one.
        imageView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Same visibility rule as onPageSelected, so tapping a tab and swiping agree.
        if (tab != null) {
            int position = tab.getPosition();
            imageView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // imageView is the only view given this listener, so every call pushes the union screen
        // and then finishes this host.
        ContentActivity.push(this, PosterUnionFragment.class.getName(), null);
        finish();
    }

    /**
     * A non-refreshable list of PosterPersonInfo rows whose layout and click action depend on
     * customStatus; subclasses change only the data source (getRequest), the parsing (parseData)
     * or the whole load (onRefresh).
     */
    public static class SpacePersonInfoFragment extends BaseListFragment<PosterPersonInfo> {
        @Override
        protected int getItemViewLayout(int viewType) {
            // Status 0 maps to the buy-slot layout, 1 to the get-slot layout and 2 to the
            // posted-ad layout; any other value returns 0.
            switch (dataSource.get(viewType).getCustomStatus()) {
                case 0:
                    return R.layout.rv_item_buy_poster_position;
                case 1:
                    return R.layout.rv_item_get_poster_position;
                case 2:
                    return R.layout.rv_item_history_advertisement;
                default:
                    return 0;
            }
        }

        @Override
        protected boolean isEnableRefresh() {
            return false;
        }

        @Override
        protected void initView(View rootView) {
            super.initView(rootView);
            recyclerView.setBackgroundColor(Color.WHITE);
        }

        @Override
        protected void convert(QuickAdapter.QuickViewHolder holder, final PosterPersonInfo model) {
            // Only posted ads (status 2) get their fields bound; status 0 and 1 rows show their
            // layout as inflated.
            if (model.getCustomStatus() == 2) {
                holder.setText(R.id.tv_title, model.getThemeTitle())
                        .setText(R.id.tv_number, String.format(Locale.getDefault(), "点击次数%d/%d次", model.getClicks(), model.getTotalClicks()))
                        .setText(R.id.tv_type, model.getCategory())
                        .setText(R.id.tv_accept, getGetGoldMessage(model.getGetGold(), "#B4A078"))
                        .setText(R.id.tv_point, getGetGoldMessage(model.getClickGold(), "#CEA184"))
                        .setText(R.id.tv_amount_label, "当前收益")
                        .setText(R.id.tv_accept_amount, String.valueOf(model.getGoldEarnings()));
                AppCompatImageView imageView = (AppCompatImageView) holder.getView(R.id.iv_image);
                if (imageView != null) {
                    ImageLoaderManager.getInstance().displayImage(model.getThemeImg(), imageView);
                }
                Button button = (Button) holder.getView(R.id.btn_delete);
                if (button != null) {
                    button.setText("下架");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read from the holder when the click happens, so it
                            // reflects the row's current place rather than its place at bind time.
                            putDown(model.getObtainId(), holder.getAdapterPosition());
                        }
                    });
                }
                final LinearLayoutCompat layoutCompat = (LinearLayoutCompat) holder.getView(R.id.ad_layout);
                if (layoutCompat != null) {
                    layoutCompat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The whole ad block forwards to onItemClick, so status 2 rows open
                            // the detail screen.
                            onItemClick(adapter, layoutCompat, holder.getAdapterPosition());
                        }
                    });
                }
            }
        }

        /**
         * Asks the server to take the poster down by its obtain id; on a 200 it reloads through
         * onRefresh, which each subclass may override to reload its own source.
         */
        private void putDown(final String id, final int position) {
            AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
                @Override
                public Object doInBackground(int requestCode, String PosterTitle) throws HttpException {
                    return new SealAction(getContext()).downPoster(id);
                }

                @Override
                public void onSuccess(int requestCode, Object result) {
                    // A null result is dropped without a toast, unlike onFailure.
                    if (result == null) {
                        return;
                    }
                    HttpResponse httpResponse = (HttpResponse) result;
                    if (httpResponse.getCode() == 200) {
                        onRefresh();
                    } else {
                        NToast.shortToast(getContext(), httpResponse.getMessage());
                    }
                }

                @Override
                public void onFailure(int requestCode, int state, Object result) {
                    NToast.shortToast(getContext(), "请求出错");
                }
            });
        }

        /**
         * Builds the text "<amount>" plus a fixed suffix and colours the whole string; colorHex
         * must be a form Color.parseColor accepts, such as "#B4A078", or it throws
         * IllegalArgumentException.
         */
        private SpannableString getGetGoldMessage(String getGold, String colorHex) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(colorHex));
            String message = String.format(Locale.getDefault(), "%s秒豆/次", getGold);
            SpannableString spannableString = new SpannableString(message);
            spannableString.setSpan(foregroundColorSpan, 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        @Override
        public void onRefresh() {
            // getRequest runs in the background; parseData runs in onSuccess only when the result
            // is non-null.
            AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
                @Override
                public Object doInBackground(int requestCode, String PosterTitle) throws HttpException {
                    return getRequest();
                }

                @Override
                public void onSuccess(int requestCode, Object result) {
                    if (result == null) {
                        return;
                    }
                    parseData(result);
                }

                @Override
                public void onFailure(int requestCode, int state, Object result) {
                    NToast.shortToast(getContext(), "请求出错");
                }
            });
        }

        protected Object getRequest() throws HttpException {
            return new SealAction(getContext()).getMyPosterPerson();
        }

        /**
         * The list is replaced only when the payload is non-null, so a null payload keeps the
         * current rows; the cast expects getMyPosterPerson to return a list of PosterPersonInfo.
         */
        protected void parseData(Object result) {
            HttpResponse httpResponse = (HttpResponse) result;
            if (httpResponse.getCode() == 200) {
                List<PosterPersonInfo> data = (List<PosterPersonInfo>) httpResponse.getResult();
                if (data != null) {
                    dataSource.clear();
                    dataSource.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            } else {
                NToast.shortToast(getContext(), httpResponse.getMessage());
            }
        }

        @Override
        public void onItemClick(QuickAdapter adapter, View view, int position) {
            PosterPersonInfo posterPersonInfo = dataSource.get(position);
            // Status 0 opens the purchase screen and status 1 opens the union screen; any other
            // status opens the detail screen with the row's obtain id and 1.
            if (posterPersonInfo.getCustomStatus() == 0) {
                ToolbarContentActivity.push(this, "购买个人广告位", BuyPosterPositionFragment.class.getName(), null);
            } else if (posterPersonInfo.getCustomStatus() == 1) {
                ContentActivity.push(this, PosterUnionFragment.class.getName(), null);
            } else {
                Bundle bundle = MyPosterSpaceInfoFragment.getArguments(posterPersonInfo.getObtainId(), 1);
                ToolbarContentActivity.push(this, "广告详情", MyPosterSpaceInfoFragment.class.getName(), bundle);
            }
        }
    }

    public static class SpaceCircleFragment extends SpacePersonInfoFragment {
        /**
         * One-based page index; each request asks for 20 rows.
         */
        private int page = 1;

        @Override
        public void onRefresh() {
            // Resetting to page 1 makes the next successful load clear the list instead of
            // appending.
            page = 1;
            loadData();
        }

        private void loadData() {
            AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
                @Override
                public Object doInBackground(int requestCode, String PosterTitle) throws HttpException {
                    return new SealAction(getContext()).getMyPosterCircle(page, 20);
                }

                @Override
                public void onSuccess(int requestCode, Object result) {
                    // The refresh indicator is stopped before the null check, so it also ends when
                    // the result is null.
                    setRefreshComplete();
                    if (result == null) {
                        return;
                    }
                    HttpResponse httpResponse = (HttpResponse) result;
                    if (httpResponse.getCode() == 200) {
                        PosterGroupInfo posterGroupInfo = (PosterGroupInfo) httpResponse.getResult();
                        List<PosterPersonInfo> data = posterGroupInfo.getData();
                        if (data != null) {
                            // Page 1 replaces the rows; later pages append to them.
                            if (page == 1) {
                                dataSource.clear();
                            }
                            // Load more stays on only after a full page; for example 20 rows keep
                            // it on, while 13 rows mark the last page and turn it off.
                            adapter.setEnableLoadMore(data.size() == 20);
                            dataSource.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        NToast.shortToast(getContext(), httpResponse.getMessage());
                    }
                }

                @Override
                public void onFailure(int requestCode, int state, Object result) {
                    setRefreshComplete();
                    NToast.shortToast(getContext(), "请求出错");
                    // Undoes the increment from onLoadMore, so the next load more asks for the
                    // same page again; page 1 is never lowered.
                    if (page > 1) page--;
                }
            });
        }

        @Override
        public void onLoadMore() {
            // The page is advanced before loading, and onFailure reverts it if the request fails.
            page++;
            loadData();
        }
    }

    /**
     * Loads the normal-group posters, whose result is wrapped in PosterGroupInfo, and pads the
     * rows with placeholders.
     */
    public static class SpaceNormalGroupFragment extends SpacePersonInfoFragment {

        @Override
        protected Object getRequest() throws HttpException {
            return new SealAction(getContext()).getMyPosterNormalGroup();
        }

        @Override
        protected void parseData(Object result) {
            HttpResponse httpResponse = (HttpResponse) result;
            if (httpResponse.getCode() == 200) {
                PosterGroupInfo posterGroupInfo = (PosterGroupInfo) httpResponse.getResult();
                List<PosterPersonInfo> data = posterGroupInfo.getData();
                if (data != null) {
                    dataSource.clear();
                    // Calls the List overload, which tags and pads the rows before they reach the
                    // adapter.
                    dataSource.addAll(parseData(data));
                    adapter.notifyDataSetChanged();
                }
            } else {
                NToast.shortToast(getContext(), httpResponse.getMessage());
            }
        }

        /**
         * Tags each returned item as a posted ad (status 2) and then appends empty status-1 rows
         * until there are three; for example, one ad gives the ad plus two placeholders, and three
         * or more ads are returned unchanged.
         */
        protected List<PosterPersonInfo> parseData(List<PosterPersonInfo> data) {
            List<PosterPersonInfo> list = new ArrayList<>();
            for (PosterPersonInfo info : data) {
                // The objects in the response are changed in place, not copied.
                info.setCustomStatus(2);
                list.add(info);
            }
            // The three branches add 3, 2 or 1 placeholders for 0, 1 or 2 real rows; each
            // placeholder is a fresh PosterPersonInfo, so clicking it takes the status-1 path in
            // onItemClick.
            if (list.size() == 0) {
                PosterPersonInfo info = new PosterPersonInfo();
                info.setCustomStatus(1);
                list.add(info);

                info = new PosterPersonInfo();
                info.setCustomStatus(1);
                list.add(info);

                info = new PosterPersonInfo();
                info.setCustomStatus(1);
                list.add(info);
            } else if (list.size() == 1) {
                PosterPersonInfo info = new PosterPersonInfo();
                info.setCustomStatus(1);
                list.add(info);

                info = new PosterPersonInfo();
                info.setCustomStatus(1);
                list.add(info);
            } else if (list.size() == 2) {
                PosterPersonInfo info = new PosterPersonInfo();
                info.setCustomStatus(1);
                list.add(info);
            }
            return list;
        }
    }

    /**
     * Reuses the normal-group parsing and padding; only the endpoint differs, so padding and click
     * rules match the normal-group tab.
     */
    public static class SpaceShopGroupFragment extends SpaceNormalGroupFragment {
        @Override
        protected Object getRequest() throws HttpException {
            return new SealAction(getContext()).getMyPosterShopGroup();
        }
    }
}
