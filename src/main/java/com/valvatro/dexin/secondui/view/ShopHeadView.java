/*
 * Builds the header of a shop group conversation, with two title bars: layout1 is the full one and
 * layout2 the compact one. Setting a target id fetches the group info in the background. The
 * response fills in the titles, portrait, member count, tags, verified badge and "more" buttons,
 * and sets the shop_id that later clicks read. Back and more clicks go to an
 * OnHeadViewClickListener, while the shop buttons open a web page or a review-pending dialog. As a
 * list scroll listener it swaps the two bars based on a direction set from outside, and the
 * RongExtension must be bound before the response arrives for the red packet plugin to be added.
 */
package com.valvatro.dexin.secondui.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.message.SquareRedPacketPlugin;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.bean.response.PhotoEntity;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.preview.PhotoActivity;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetGroupInfoResponse;
import com.valvatro.dexin.server.utils.NToast;

import io.rong.imkit.RongExtension;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

public class ShopHeadView extends FrameLayout implements View.OnClickListener, AbsListView.OnScrollListener {
    private OnHeadViewClickListener listener;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private TextView title1, title2;
    private ImageView shop_photo;
    private RecyclerView tags;
    private TextView shop_number;
    private TextView verify;
    private String mTargetId;
    /**
     * Stays -1 until group info loads; enterShop treats both -1 and 0 as having no shop to open.
     */
    private int shop_id = -1;
    private View more1, more2, enter1;
    private RongExtension extension;
    /**
     * The default -1 matches neither case in onScroll, so the title bars stay as they are until
     * setDirection is called with 0 or 1.
     */
    private int direction = -1;

    public ShopHeadView(Context context) {
        this(context, null);
    }

    public ShopHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShopHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void bindRongExtension(RongExtension extension) {
        this.extension = extension;
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the
        // lookups below search its children.
        View view = inflate(getContext(), R.layout.shop_conversation_layout_head, this);
        layout1 = view.findViewById(R.id.layout1);
        // CHANGING animates layout1's children when its content changes bounds, for example when
        // showMore hides more1 with GONE.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        layout1.setLayoutTransition(layoutTransition);
        layout2 = view.findViewById(R.id.layout2);
        tags = view.findViewById(R.id.tags_layout);

        ImageView back1 = view.findViewById(R.id.btn_left_1);
        ImageView back2 = view.findViewById(R.id.btn_left_2);
        more1 = view.findViewById(R.id.btn_right_1);
        more2 = view.findViewById(R.id.btn_right_2);
        title1 = view.findViewById(R.id.tv_group_name);
        title2 = view.findViewById(R.id.tv_title_2);
        enter1 = view.findViewById(R.id.iv_group_enter);
        back1.setOnClickListener(this);
        back2.setOnClickListener(this);
        more1.setOnClickListener(this);
        more2.setOnClickListener(this);
        enter1.setOnClickListener(this);
        view.findViewById(R.id.btn_shop_2).setOnClickListener(this);

        shop_photo = view.findViewById(R.id.iv_user_photo);
        shop_number = view.findViewById(R.id.tv_group_people_number);
        verify = view.findViewById(R.id.tv_group_verify);

    }


    /**
     * Opens the group's web shop page, or only shows a dialog when no valid shop_id is known yet.
     */
    private void enterShop() {
        // Covers the state before the group info arrives (-1) and a response whose shop_id is 0;
        // the dialog says the shop is under review, and the method returns without starting an
        // activity.
        if (shop_id == 0 || shop_id == -1) {
            new AlertDialog.Builder(getContext(), R.style.MyDialogTheme)
                    .setMessage("该群店铺正在审核中，敬请期待")
                    .setPositiveButton("好的", (dialog, which) -> {
                        dialog.dismiss();
                    }).create().show();

            return;
        }
        Intent intent1 = new Intent(getContext(), ShoppingWebActivity.class);
        // Two URLs built from the same shop_id: weburl also carries the cached access token, while
        // weburl1 carries only the shop_id.
        intent1.putExtra("weburl", "https://shop-h5.example/#/groupShop/home?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&shop_id=" + shop_id + "");
        intent1.putExtra("weburl1", "http://shop-h5.example/#/groupShop/home?shop_id=" + shop_id + "");
        getContext().startActivity(intent1);
    }

    /**
     * Each call starts a new fetch, and mTargetId is read when the background task runs, not when
     * it is queued.
     */
    public void setTargetId(String targetId) {
        this.mTargetId = targetId;
        syncShopGroupTitle();
    }

    private void syncShopGroupTitle() {
        // Returns without any request if the header views were not found.
        if (shop_number == null || shop_photo == null) {
            return;
        }

        AsyncTaskManager.getInstance(getContext()).request(297, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getGroupInfo(mTargetId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                GetGroupInfoResponse getGroupInfoResponse = (GetGroupInfoResponse) result;
                final GetGroupInfoResponse.ResultBean resultBean = getGroupInfoResponse.getResult();

                ImageLoaderManager.getInstance().displayGroup(resultBean.getPortraitUri(), shop_photo);
                shop_photo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview opens only when the portrait URI is non-empty; it gets a
                        // one-item photo list and a position passed as the string "0".
                        if (!TextUtils.isEmpty(resultBean.getPortraitUri())) {
                            Intent intent = new Intent(getContext(), PhotoActivity.class);
                            ArrayList<PhotoEntity> entities = new ArrayList<>();
                            entities.add(new PhotoEntity(resultBean.getPortraitUri()));
                            intent.putParcelableArrayListExtra("photo_show", entities);
                            intent.putExtra("position", "0");
                            getContext().startActivity(intent);
                        }
                    }
                });
                String name = resultBean.getName();
                int count = resultBean.getMemberCount();
                title1.setText(name);
                // A group named Shop with 12 members gives "Shop(12)" in the compact title and
                // "12成员" in the member label.
                title2.setText(name + "(" + count + ")");
                shop_number.setText(count + "成员");
                // Overwrites shop_id, so later enterShop and onMore calls use the value from this
                // response.
                shop_id = resultBean.getShop_id();
                showTags(resultBean.getTag());
                verify.setVisibility(resultBean.getIsBond() == 1 ? VISIBLE : INVISIBLE);
                if (extension != null && getContext() != null) {
                    SharedPreferences shared = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
                    String userId = shared.getString("userid", "");
                    // The user id comes from the "config" preferences and defaults to an empty
                    // string; the plugin is added only when it equals the creator id.
                    if (resultBean.getCreatorId().equals(userId)) {
                        extension.addPlugin(new SquareRedPacketPlugin());
                    }
                }
                // The more buttons are hidden when getIsDel is 1 or getIsJoin is anything but 1,
                // and shown otherwise.
                if (resultBean.getIsDel() == 1 || resultBean.getIsJoin() != 1) {
                    showMore(false);
                } else {
                    showMore(true);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // On failure only a toast is shown; the title, tags and shop_id keep their earlier
                // values.
                NToast.shortToast(getContext(), "获取店铺群信息失败");
            }
        });


    }

    /**
     * Splits a comma-separated tag string and drops empty pieces, so "a,,b" becomes [a, b]; a null
     * or empty string gives an empty list, and text with no comma becomes one tag. A new adapter
     * and layout manager are set on every call.
     */
    private void showTags(String tag) {
        List<String> tagList = new ArrayList<>();
        if (!TextUtils.isEmpty(tag)) {
            if (tag.contains(",")) {
                String[] tagsArray = tag.split(",");
                for (String s : tagsArray) {
                    if (!TextUtils.isEmpty(s)) {
                        tagList.add(s);
                    }
                }
            } else {
                tagList.add(tag);
            }
        }
        tags.setAdapter(new TagAdapter(tagList));
        tags.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }


    /**
     * Ignores updates for any group other than mTargetId. Both titles get the bare name, so title2
     * loses its "(count)" suffix until the next fetch.
     */
    public void updateView(Group group) {
        if (!mTargetId.equals(group.getId())) {
            return;
        }
        title1.setText(group.getName());
        title2.setText(group.getName());
        ImageLoaderManager.getInstance().displayGroup(group.getPortraitUri().toString(), shop_photo);
    }

    @Override
    public void onClick(View v) {
        // The shop_id passed to onMore is -1 if the group info has not loaded yet.
        switch (v.getId()) {
            case R.id.btn_left_1:
            case R.id.btn_left_2:
                if (listener != null) {
                    listener.onBack();
                }
                break;
            case R.id.btn_right_1:
            case R.id.btn_right_2:
                if (listener != null) {
                    listener.onMore(shop_id);
                }
                break;
            case R.id.btn_shop_2:
            case R.id.iv_group_enter:
                enterShop();
                break;
        }
    }

    public void setListener(OnHeadViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * When first is true, layout1 is shown and layout2 hidden; when false, the reverse. Only
     * VISIBLE and GONE are switched, so a bar left INVISIBLE stays as it is.
     */
    private void showTitleView(boolean first) {
        if (first) {
            if (layout1.getVisibility() == GONE) {
                layout1.setVisibility(VISIBLE);
            }
            if (layout2.getVisibility() == VISIBLE) {
                layout2.setVisibility(GONE);
            }
        } else {
            if (layout1.getVisibility() == VISIBLE) {
                layout1.setVisibility(GONE);
            }
            if (layout2.getVisibility() == GONE) {
                layout2.setVisibility(VISIBLE);
            }
        }
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Runs on every scroll callback. Direction 1 restores the full bar only while the list's first
     * visible row is row 0, and any other direction value leaves both bars unchanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // direction 0 collapses the title, direction 1 at the top restores it
        if (direction == 0) {
            showTitleView(false);
        }
        if (direction == 1 && firstVisibleItem == 0) {
            showTitleView(true);
        }
    }

    /**
     * Back clicks from either bar call onBack, and more clicks call onMore with the current
     * shop_id.
     */
    public interface OnHeadViewClickListener {
        void onBack();

        void onMore(int shopId);
    }

    private class TagHolder extends RecyclerView.ViewHolder {

        TagHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows one ShopTagView per string in the list it was given; a new adapter is built for each
     * showTags call.
     */
    private class TagAdapter extends RecyclerView.Adapter<TagHolder> {
        private List<String> tags;

        TagAdapter(List<String> list) {
            tags = list;
        }

        @Override
        public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The tag view is created in code, with no layout inflation.
            ShopTagView textView = new ShopTagView(parent.getContext());
            return new TagHolder(textView);
        }

        @Override
        public void onBindViewHolder(TagHolder holder, int position) {
            ShopTagView tv = (ShopTagView) holder.itemView;
            tv.setText(tags.get(position));
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }
    }


    /**
     * Public so callers can toggle the more buttons directly. GONE frees their space, which
     * layout1's transition animates, and the method does nothing if either button is missing.
     */
    public void showMore(boolean show) {
        if (more1 == null || more2 == null) {
            return;
        }
        more1.setVisibility(show ? View.VISIBLE : View.GONE);
        more2.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
