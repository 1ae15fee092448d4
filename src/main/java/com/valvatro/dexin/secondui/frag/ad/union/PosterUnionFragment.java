/*
 * Hosts a PosterListFragment as a tagged child, with a header that controls the child's query. The
 * price toggle flips orderByDirection between asc and desc. The category picker loads poster types
 * once, shows them in a popup and stores the chosen id when the popup is dismissed. Both routes
 * end in doRequest, which copies the two values into the child it finds by tag and calls the
 * child's onRefresh. Other header buttons open help, the user's own posters or an action sheet.
 * The screen closes on back, on GetPosterSuccessEvent, or on an OK result for request code 0.
 */
package com.valvatro.dexin.secondui.frag.ad.union;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.GetPosterSuccessEvent;
import com.valvatro.dexin.secondui.frag.ad.mine.MyPosterMainFragment;
import com.valvatro.dexin.secondui.frag.ad.widget.PosterTypePopupWindow;
import com.valvatro.dexin.secondui.http.bean.response.PosterTypeResponse;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterUnionFragment extends ChenjieFragment implements View.OnClickListener {

    private AppCompatTextView priceView;
    private AppCompatTextView categoryView;
    private PosterTypePopupWindow mEasyPopup;
    /**
     * Starts as "desc"; it is copied into the child at creation and on every doRequest.
     */
    private String orderByDirection = "desc";
    /**
     * 0 means no filter, since the child sends category only when above zero. It also matches the
     * id of the "全部" entry added to the popup.
     */
    private int category = 0;
    /**
     * Cached poster types. They are filled by the first successful fetch and reused after that, so
     * later taps skip the network.
     */
    private List<PosterTypeResponse.Result> type = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poster_union;
    }

    @Override
    protected void initView(View view) {
        // Enables the subscription that lets onGetPosterSuccessEvent receive events.
        setOpenEventBus(true);
        find(view, R.id.iv_back).setOnClickListener(this);
        find(view, R.id.iv_help).setOnClickListener(this);
        find(view, R.id.tv_my_ad).setOnClickListener(this);
        priceView = (AppCompatTextView) find(view, R.id.tv_price_sort);
        categoryView = (AppCompatTextView) find(view, R.id.tv_category_sort);
        find(view, R.id.btn_add_ad).setOnClickListener(this);
        priceView.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        // The initial sort and category are set before commit. commitNow attaches the child at
        // once under the tag that doRequest later looks up.
        PosterListFragment posterListFragment = new PosterListFragment();
        posterListFragment.setOrderByDirection(orderByDirection);
        posterListFragment.setCategory(category);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, posterListFragment, "PosterListFragment")
                .commitNow();
    }

    /**
     * Runs on the main thread when the status screen's "好友圈" branch posts this event, closing the
     * union screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPosterSuccessEvent(GetPosterSuccessEvent event) {
        finish();
    }

    /**
     * Fetches only while the cache is empty. The loading dialog is dismissed on both success and
     * failure.
     */
    private void getPosterType() {
        if (type.isEmpty()) {
            LoadDialog.show(getContext());
            AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
                @Override
                public Object doInBackground(int requestCode, String id) throws HttpException {
                    return new SealAction(getContext()).getPosterType();
                }

                @Override
                public void onSuccess(int requestCode, Object result) {
                    LoadDialog.dismiss(getContext());
                    if (result != null) {
                        PosterTypeResponse response = (PosterTypeResponse) result;
                        if (response.getCode() == 200) {
                            // Clearing first keeps a repeated fetch from duplicating entries.
                            type.clear();
                            type.addAll(response.getResult());
                            showPosterTypeWindow();
                        } else {
                            NToast.shortToast(getContext(), response.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int requestCode, int state, Object result) {
                    LoadDialog.dismiss(getContext());
                    NToast.shortToast(getContext(), "请求出错");
                }
            });
        } else {
            showPosterTypeWindow();
        }
    }

    private void showPosterTypeWindow() {
        // The popup and its listener are built only once, so the id-0 "全部" entry is inserted at
        // the head of the cached list exactly once.
        if (mEasyPopup == null) {
            mEasyPopup = new PosterTypePopupWindow(getContext());
            type.add(0, new PosterTypeResponse.Result(0, "全部"));
            mEasyPopup.setModels(type);
            // On every dismiss a selection sets both the label and the category. No selection
            // resets the category to 0. The list refreshes on every dismiss even if nothing
            // changed. For example, picking id 3 makes the child send category=3, while picking
            // "全部" makes it omit the category.
            mEasyPopup.setOnDismissListener(() -> {
                PosterTypeResponse.Result selectResult = mEasyPopup.getSelectResult();
                if (selectResult != null && categoryView != null) {
                    categoryView.setText(selectResult.getName());
                    category = selectResult.getId();
                } else {
                    category = 0;
                }
                doRequest();
            });
        }

        // Anchors the popup below the category label.
        if (categoryView != null) {
            mEasyPopup.showAsDropDown(categoryView);
        }
    }

    /***
     * 点击事件
     * @param view 控件
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id.
        switch (view.getId()) {
            case R.id.iv_help:
                ToolbarContentActivity.push(this, "帮助说明", PosterHelpFragment.class.getName(), null);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_my_ad:
                ContentActivity.push(this, MyPosterMainFragment.class.getName(), null);
                // Opens the user's own posters and closes this screen.
                finish();
                break;
            case R.id.btn_add_ad:
                // Shows the action sheet as a dialog on the child fragment manager.
                new ActionSelectionFragment().show(getChildFragmentManager(), null);
                break;
            case R.id.tv_price_sort:
                // Turns blue on the first tap and is never reset.
                priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_blue));
                // Flips the direction: from asc it switches to desc with icon_price_sort_up;
                // otherwise it switches to asc with icon_price_sort_down. It then refreshes the
                // list.
                if (orderByDirection.equals("asc")) {
                    priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getContext(), R.drawable.icon_price_sort_up), null);
                    orderByDirection = "desc";
                } else {
                    orderByDirection = "asc";
                    priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getContext(), R.drawable.icon_price_sort_down), null);
                }
                doRequest();
                break;
            case R.id.tv_category_sort:
                // Colours the label, then loads the types or reuses the cached ones before showing
                // the popup.
                categoryView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_blue));
                getPosterType();
                break;
        }
    }

    /**
     * Does nothing if the tagged child is absent. The fields are set before onRefresh because
     * loadData reads them when its request runs.
     */
    private void doRequest() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("PosterListFragment");
        if (fragment instanceof PosterListFragment) {
            PosterListFragment posterListFragment = (PosterListFragment) fragment;
            posterListFragment.setCategory(category);
            posterListFragment.setOrderByDirection(orderByDirection);
            posterListFragment.onRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when a request with code 0 returns RESULT_OK.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
