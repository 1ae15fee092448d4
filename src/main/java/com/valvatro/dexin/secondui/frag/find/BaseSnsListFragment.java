/*
 * Shows a list of feed posts in a RecyclerView and handles the per-row actions. The constructor
 * builds the adapter over the same `models` list that `addData` and `newData` later change in
 * place. `initView` wires the swipe layout, decoration and adapter, then calls `onRefresh`.
 * `onRefresh` and `onLoadMore` are empty here, so loading pages is left to overriding classes. Row
 * callbacks look up `models` by adapter position, then either open another screen or send a like
 * or unlike request that updates the item and redraws its row.
 */
package com.valvatro.dexin.secondui.frag.find;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.activity.find.bbs.CommentsDetailActivity;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.base.QuickAdapter;
import com.valvatro.dexin.secondui.bean.poster.PosterItemModel;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.preview.CommonManager;
import com.valvatro.dexin.secondui.view.GlideRecyclerView;
import com.valvatro.dexin.ui.activity.UserDetailActivity;

import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.utilities.PromptPopupDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Acts as the adapter's callback for row actions (avatar, praise, comment, copy, right action) and
 * as QuickAdapter's item-click and load-more listener.
 */
public class BaseSnsListFragment extends ChenjieFragment implements SnsListAdapter.OnSnsListAdapterCallback, QuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, QuickAdapter.OnLoadMoreListener {
    protected final static int PAGE_SIZE = 10;
    protected int pageIndex = 0;//第几页

    protected GlideRecyclerView glideRecyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter is given this same list in the constructor, so changes here show on screen only
     * after a matching adapter notify call.
     */
    protected ArrayList<MyFeedListBean.ResultBean> models;
    protected SnsListAdapter adapter;


    /**
     * The adapter is created before any view exists, so it already exists when `initView` attaches
     * it to the RecyclerView.
     */
    public BaseSnsListFragment() {
        models = new ArrayList<>();
        adapter = new SnsListAdapter(models, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    /**
     * Defaults to false, so pull-to-refresh stays disabled unless overridden, even though the
     * listener is still registered below.
     */
    protected boolean isEnableRefresh() {
        return false;
    }

    @Override
    protected void initView(View contentView) {
        swipeRefreshLayout = find(contentView, R.id.swipeRefreshLayout);
        glideRecyclerView = find(contentView, R.id.recyclerView);
        swipeRefreshLayout.setEnabled(isEnableRefresh());
        swipeRefreshLayout.setOnRefreshListener(this);

        // Registers the empty-state layout and this fragment's click and load-more listeners with
        // the adapter before it is attached.
        adapter.setEmptyView(R.layout.view_empty);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this);

        // Turning off change animations lets `notifyItemChanged` after a like toggle redraw the
        // row without a cross-fade.
        RecyclerView.ItemAnimator animator = glideRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        glideRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        glideRecyclerView.addItemDecoration(getItemDecoration());
        glideRecyclerView.setAdapter(adapter);
        // The first page loads as soon as the list is set up.
        onRefresh();
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Converts 6dp to pixels for the current screen; for example, a density of 3.0 gives 18
        // px, and the cast drops any fraction.
        final int divider = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int adapterPosition = parent.getChildAdapterPosition(view);
                // Views with no adapter position (for example, ones being removed) get no offset.
                if ((adapterPosition == RecyclerView.NO_POSITION)) return;
                // Only a top gap is set, so every row, including the first, has 6dp of space above
                // it.
                outRect.set(0, divider, 0, 0);
            }
        };
    }

    /**
     * Appends after the current end and notifies only the new range; for example, 10 existing plus
     * 10 new rows calls notifyItemRangeInserted(10, 10).
     */
    protected void addData(List<MyFeedListBean.ResultBean> list) {
        int size = models.size();
        models.addAll(size, list);
        adapter.notifyItemRangeInserted(size, list.size());
    }

    /**
     * Replaces the whole contents, so a full notifyDataSetChanged is used instead of a range
     * notify.
     */
    protected void newData(List<MyFeedListBean.ResultBean> list) {
        models.clear();
        models.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty here; `initView` calls it once, and the swipe layout calls it when refresh is enabled.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onRightActionClick(int position) {

    }

    @Override
    public void onAvatarClick(int position) {
        // Debounces rapid taps through the shared fast-click check; the row callbacks below do the
        // same.
        if (MyUtils.getInstance().isFastClick()) return;
        // `position` must be a valid index into `models`.
        MyFeedListBean.ResultBean moment = models.get(position);
        if (moment != null && !TextUtils.isEmpty(moment.getUser_id())) {
            Intent intent = new Intent(getContext(), UserDetailActivity.class);
            // Assumes getUser() is present whenever user_id is non-empty; no portrait URI gives a null Uri.
            intent.putExtra("friend", new Friend(moment.getUser_id(), moment.getUser().getNickname(), moment.getUser().getPortrait_uri() == null ? null : Uri.parse(moment.getUser().getPortrait_uri())));
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    /**
     * Returns false when there is no context or item; otherwise shows a one-option dialog and
     * returns true.
     */
    @Override
    public boolean copyContent(int position) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        final MyFeedListBean.ResultBean moment = models.get(position);
        if (moment == null) {
            return false;
        }
        // The dialog has one option, so the listener ignores `index`.
        OptionsPopupDialog.newInstance(getContext(), new String[]{"复制"}).setOptionsPopupDialogListener(index -> {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("text", moment.getContent().getText()));
            showMsg("复制成功");
        }).show();
        return true;
    }

    @Override
    public void onPraiseClick(int position) {
        if (MyUtils.getInstance().isFastClick()) return;
        final MyFeedListBean.ResultBean item = models.get(position);
        if (item != null) {
            // An `isLike` of 1 means the current user already liked the post, so a tap removes the
            // like; any other value adds one.
            if (item.getIsLike() == 1) {
                unLike(position, item);
            } else {
                onLike(position, item);
            }
        }
    }

    /**
     * `onNext` updates the item's count and like flag on code "200", or shows a restriction dialog
     * on "9004". `onCompleted` then redraws the row. `onError` does nothing, and by the Rx
     * contract `onCompleted` does not follow an error, so the row is left unchanged.
     */
    private void onLike(final int position, final MyFeedListBean.ResultBean item) {
        String id = item.get_id();
        HttpMethods.getInstance().giveLike(id, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseBean s) {
                if (s.code.equals("200")) {
                    item.setLike(item.getLike() + 1);
                    item.setIsLike(1);
                } else if ("9004".equals(s.code)) {
                    PromptPopupDialog.newInstance(getContext(), getString(R.string.you_account_can_not_do_anything_like))
                            .setLayoutRes(R.layout.rc_dialog_popup_prompt).show();
                }
            }
        });
    }

    /**
     * Mirrors `onLike`: on code "200" it lowers the count by one and clears the flag, and the row
     * redraws in `onCompleted`.
     */
    private void unLike(final int position, final MyFeedListBean.ResultBean item) {
        String id = item.get_id();
        HttpMethods.getInstance().giveUnLike(id, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseBean s) {
                if (s.code.equals("200")) {
                    item.setLike(item.getLike() - 1);
                    item.setIsLike(0);
                } else if ("9004".equals(s.code)) {
                    PromptPopupDialog.newInstance(getContext(), getString(R.string.you_account_can_not_do_anything_unlike))
                            .setLayoutRes(R.layout.rc_dialog_popup_prompt).show();
                }
            }
        });
    }


    @Override
    public void onCommentClick(int position) {
        if (MyUtils.getInstance().isFastClick()) return;
        final MyFeedListBean.ResultBean item = models.get(position);
        if (item != null) {
            // Opens the post detail with `isShow` false, the same extras that `onItemClick` uses
            // for non-poster posts.
            Intent intent = new Intent(getContext(), CommentsDetailActivity.class);
            intent.putExtra("bean", item);
            intent.putExtra("isShow", false);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(QuickAdapter adapter, View view, int position) {
        if (MyUtils.getInstance().isFastClick()) return;
        MyFeedListBean.ResultBean item = models.get(position);
        if (item != null) {
            // Type 4 posts keep poster data as JSON in the content text. That JSON is parsed into
            // `PosterInfo`, converted to a `PosterItemModel`, and passed to `CommonManager`. Every
            // other type opens the detail screen.
            if (item.getType() != 4) {
                Intent intent = new Intent(getContext(), CommentsDetailActivity.class);
                intent.putExtra("bean", item);
                intent.putExtra("isShow", false);
                startActivity(intent);
            } else {
                PosterInfo poster = JSON.parseObject(item.getContent().getText(), PosterInfo.class);
                // A null parse result skips the click.
                if (poster != null) {
                    PosterItemModel itemModel = PosterInfo.format(poster);
                    CommonManager.click(getContext(), itemModel);
                }
            }
        }
    }

    /**
     * Empty here, so the adapter's load-more event loads nothing unless overridden.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean enableShowMoreView() {
        return true;
    }

    @Override
    public boolean enableShowTopView() {
        return false;
    }
}
