/*
 * Shows the signed-in user's shopping cart as an expandable list, with stores as groups and their
 * goods as children, and reloads it from the server on every resume. The shared state is groups,
 * an ordered list of StoreInfo, and childs, which maps each store id to its GoodsInfo list.
 * ShopcatAdapter reads both and calls back into this activity when a checkbox, quantity or
 * deletion changes. Check state flows from goods to their store and then to the select-all box,
 * and startCheckedProductsCalulate rebuilds the selected count and total from checked goods.
 * Checkout and delete both read the same check flags: checkout passes the checked goods to
 * ConfirmOrderActivity, while a delete waits for the server's success response before pruning the
 * local lists.
 */
package com.valvatro.dexin.secondui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.my.ShopcatAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.shopcat.GoodsInfo;
import com.valvatro.dexin.secondui.bean.shopcat.ShopCarWrapper;
import com.valvatro.dexin.secondui.bean.shopcat.StoreInfo;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.CancelallCartResponse;
import com.valvatro.dexin.secondui.http.bean.response.MyCartListBeanResponse;
import com.valvatro.dexin.secondui.http.bean.response.SelectallcartResponse;
import com.valvatro.dexin.secondui.http.bean.response.UndteInfoResponse;
import com.valvatro.dexin.secondui.util.BigDecimalUtil;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.MyCenterDialogUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * 说明：我的购物车新的效果
 */
public class MyNewShoppingChatActivity extends BaseActivity implements View.OnClickListener, ShopcatAdapter.CheckInterface, ShopcatAdapter.ModifyCountInterface, ShopcatAdapter.GroupEditorListener {
    /**
     * Assigned only in initEvents, so it holds the activity once the first non-empty cart list has
     * been shown; the toasts and the select-all loading dialog use it.
     */
    private Context mcontext;
    private ExpandableListView listView; //可折叠列表

    private CheckBox allCheckBox;    //全选/全不选

    private TextView totalPrice;    //购买合计

    private TextView goPay;     //支付按钮

    private TextView delGoods;   //批量删除

    private LinearLayout llCart;    //下坠布局

    private LinearLayout llPrices;

    private ShopcatAdapter adapter;

    private LinearLayout empty_shopcart;    //空购物车样式

    private LinearLayout orderInfo;

    /**
     * Recomputed together with mtotalCount by startCheckedProductsCalulate; mtotalCount counts
     * checked goods lines, not their quantities, and zero means nothing is selected for paying or
     * deleting.
     */
    private double mtotalPrice = 0.00;
    private int mtotalCount = 0;
    /**
     * Plain-number string form of mtotalPrice, produced through BigDecimal before it is formatted
     * for display.
     */
    private String sendTotalPrice = "";
    /**
     * Edit mode of the bottom bar: false is pay mode (the initial layout), true is delete mode;
     * only onHeadRightTxtOnClick toggles it.
     */
    private boolean flag = false;
    /**
     * Index in this list equals the adapter's group position, so every groupPosition the callbacks
     * receive indexes here.
     */
    private List<StoreInfo> groups = new ArrayList<>();   //组元素数据列表
    /**
     * Keyed by the store id as a string, the same value StoreInfo.getId() returns, so each store
     * in groups is looked up with childs.get(store.getId()).
     */
    private Map<String, List<GoodsInfo>> childs = new HashMap<>();  //子元素数据列表
    /**
     * Created on first use and shared by the pay and delete confirmation dialogs.
     */
    private MyCenterDialogUtil dialogUtil;
    private PtrFrameLayout mPtrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cart data is not requested here; onResume, which runs after onCreate, makes the first
        // request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shopping_chat);
        setOpenEventBus(true);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("购物车");
        // Tapping this header text calls onHeadRightTxtOnClick, which switches between pay mode
        // and delete mode.
        setRightText("编辑", getResources().getColor(R.color.black));
    }
    @Subscribe
    public void onEventMainThread(EventMsg msg){
        // The switch has no cases, so no received EventMsg changes any state.
        switch (msg.getMsgCode()) {

        }
    }
    @Override
    public void onHeadRightTxtOnClick(View v) {
        // In delete mode (flag true) this restores pay mode: pay button and prices shown, delete
        // hidden, label back to "编辑". The else branch does the reverse. Prices go INVISIBLE rather
        // than GONE so they keep their space in the bar.
        if (flag) {
            goPay.setVisibility(View.VISIBLE);
            llPrices.setVisibility(View.VISIBLE);
            delGoods.setVisibility(View.GONE);
            setRightText2("编辑");
        } else {
            goPay.setVisibility(View.GONE);
            llPrices.setVisibility(View.INVISIBLE);
            delGoods.setVisibility(View.VISIBLE);
            setRightText2("完成");
        }
        flag = !flag;
    }


    private void initView() {
        // Binds the views and the bottom-bar click listeners; the adapter is not created until the
        // cart data arrives.
        listView = (ExpandableListView) findViewById(R.id.listView);
        allCheckBox = (CheckBox) findViewById(R.id.all_checkBox);
        totalPrice = (TextView) findViewById(R.id.total_price);

        goPay = (TextView) findViewById(R.id.go_pay);
        orderInfo = (LinearLayout) findViewById(R.id.order_info);
        llPrices = (LinearLayout) findViewById(R.id.ll_prices);

        delGoods = (TextView) findViewById(R.id.del_goods);
        llCart = (LinearLayout) findViewById(R.id.ll_cart);
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.mPtrframe);
        empty_shopcart = (LinearLayout) findViewById(R.id.layout_empty_shopcart); //空购物车的整个布局

        //初始化默认布局
        goPay.setVisibility(View.VISIBLE);
        // Starts in pay mode, matching flag's initial false.
        delGoods.setVisibility(View.GONE);

        allCheckBox.setOnClickListener(this);
        goPay.setOnClickListener(this);
        delGoods.setOnClickListener(this);
    }

    /**
     * 初始化下拉刷新框架
     */
    private void initPtrFrame() {
        // The refresh handler below reloads nothing: it waits 2000 ms and then ends the refresh
        // animation.
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        // 20 dp converted to pixels for the header's left and top padding.
        int padding20 = PtrLocalDisplay.dp2px(20);
        header.setPadding(padding20, padding20, 0, 0);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.e("----下拉成功，刷新ui---------");
                        mPtrFrame.refreshComplete();
                    }
                }, 2000);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    //请求购物车列表请求
    private void initRequestCartList() {
        // The loading dialog is dismissed in both onCompleted and onError, so it closes on success
        // and on failure. Any non-200 code leaves the current list and views unchanged.
        LoadDialog.show(this);
        HttpMethods.getInstance().myCartList(new Subscriber<MyCartListBeanResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(MyNewShoppingChatActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MyNewShoppingChatActivity.this);
            }

            @Override
            public void onNext(MyCartListBeanResponse myCartListBeanResponse) {
                if (myCartListBeanResponse == null) {
                    return;
                }
                if (myCartListBeanResponse.getCode() == 200) {
                    // Each level is null-checked before the next is dereferenced; an empty shop
                    // list shows the empty-cart layout instead of the list.
                    if (myCartListBeanResponse.getData() != null &&
                            myCartListBeanResponse.getData().getCart_info() != null &&
                            myCartListBeanResponse.getData().getCart_info().getShop_list() != null &&
                            myCartListBeanResponse.getData().getCart_info().getShop_list().size() > 0) {
                        addShopGoodsToCart(myCartListBeanResponse.getData().getCart_info().getShop_list());
                        llCart.setVisibility(View.VISIBLE);
                        empty_shopcart.setVisibility(View.GONE);
                    } else {
                        llCart.setVisibility(View.GONE);
                        empty_shopcart.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }


    /**
     * 获取请求数据并加入集合
     *
     * @param list
     */
    private void addShopGoodsToCart(List<MyCartListBeanResponse.DataBean.CartInfoBean.ShopListBean> list) {
        // Clears the lists and totals first, so repeated loads from onResume replace the cart
        // instead of appending to it.
        clearCartList();
        for (int i = 0; i < list.size(); i++) {
            //获取商铺 信息
            MyCartListBeanResponse.DataBean.CartInfoBean.ShopListBean.ShopInfoBean _shopinfo = list.get(i).getShop_info();
            //store_id,作为外层 子元素的 键值

            //如果商铺下面有状态为2的商品，那么商铺设为未选中
            int shop_goods_checked_count = 0;
            // The numeric shop id is turned into a string, which becomes both the childs key and
            // the StoreInfo id.
            String shop_id = "" + _shopinfo.getId();

            List<GoodsInfo> shopGoods = new ArrayList<>();
            List<MyCartListBeanResponse.DataBean.CartInfoBean.ShopListBean.ProductDetailBean> _productDetailList = new ArrayList<>();
            _productDetailList = list.get(i).getProduct_detail();
            for (int j = 0; j < _productDetailList.size(); j++) {
                MyCartListBeanResponse.DataBean.CartInfoBean.ShopListBean.ProductDetailBean _productDetailBean = _productDetailList.get(j);
                //以该商品的 状态作为依据
                boolean flag_check = false;
                // active 1 means checked and active 2 means unchecked. Any other value also leaves
                // the good unchecked but does not mark the store. For example, goods with active
                // [1, 2] give a store that starts unchecked, and [1, 1] gives a checked one.
                if (_productDetailBean.getActive() == 1) {
                    flag_check = true;
                } else if (_productDetailBean.getActive() == 2) {
                    flag_check = false;
                    // Used only as a marker: the value 2 means at least one good in this store
                    // came back with active 2.
                    shop_goods_checked_count = 2;
                }

                shopGoods.add(new GoodsInfo(shop_id, _productDetailBean.getItem_id() + "", _productDetailBean.getActive(), _productDetailBean.getProduct_id(),
                        _productDetailBean.getSku(), _productDetailBean.getName(), _productDetailBean.getQty(), _productDetailBean.getProduct_price(),
                        _productDetailBean.getProduct_image(), _productDetailBean.getCustom_option_sku(), flag_check));
            }
            // Each store's goods are stored under its id before the store is added, so every group
            // has a childs entry when the adapter reads it.
            childs.put(shop_id, shopGoods);
            groups.add(new StoreInfo(shop_id, _shopinfo.getName(), _shopinfo.getStar(), _shopinfo.getLogo_url(),
                    _shopinfo.getFollow(), _shopinfo.getUser_follow(),
                    ((shop_goods_checked_count == 2) ? false : true),
                    "0"));
        }
        // isCheckAll is true only when every store came back checked.
        if (isCheckAll()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
        //初始化子视图
        initEvents();
    }

    /**
     * 数据初始化
     */
    private void initEvents() {
        // Runs after each successful load. It wires this activity as the adapter's check, quantity
        // and store-edit callback, hides the default group arrow, expands every group, and sets a
        // scroll listener that allows pull-to-refresh only at the top. It then computes the
        // selected total.
        mcontext = MyNewShoppingChatActivity.this;
        adapter = new ShopcatAdapter(groups, childs, mcontext);
        adapter.setCheckInterface(this);
        adapter.setModifyCountInterface(this);
        adapter.setGroupEditorListener(this);   //监听店铺编辑状态的改变
        listView.setGroupIndicator(null);   //去掉默认带的箭头
        listView.setAdapter(adapter);
        //遍历所有组并将其展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisiableItem, int visiableItemCount, int i2) {
                int fistVisiablePosition = view.getFirstVisiblePosition();
                // firstView is null when no child sits at that index; top then stays -1 and
                // pull-to-refresh is disabled.
                View firstView = view.getChildAt(firstVisiableItem);

                DebugLog.i("返回显示层面子View个数:childCount=" + view.getChildCount() + "-----");

                int top = -1;
                if (firstView != null) {
                    top = firstView.getTop();
                }
                DebugLog.i("firstVisiableItem=" + firstVisiableItem + ",fistVisiablePosition=" + fistVisiablePosition + ",firstView=" + firstView + ",top=" + top);
                // Pull-to-refresh is enabled only when item 0 is first and its top edge is exactly
                // at 0, so a partly scrolled first row still blocks it.
                if (firstVisiableItem == 0 && top == 0) {
                    mPtrFrame.setEnabled(true);
                } else {
                    mPtrFrame.setEnabled(false);
                }
            }
        });

        // Totals are computed after the adapter is set, using the check flags built in
        // addShopGoodsToCart.
        startCheckedProductsCalulate();  //计算选中商品总价
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and each time the activity returns to the foreground, for example
        // back from ConfirmOrderActivity, so server-side changes appear.
        initRequestCartList();  //请求最新购物车 列表
    }

    /**
     * 统计操作
     * 1.按全选框状态设置各商铺的选中状态
     * 2.统计所有商品数量
     * 3.数量为0时显示空购物车样式
     */
    private void setCartNum() {
        // Besides counting, this sets every store's check flag to the select-all box state. Each
        // store needs a childs entry, because the loop iterates the looked-up list directly.
        int count = 0;
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                StoreInfo storeInfo = groups.get(i);
                storeInfo.setChoosed(allCheckBox.isChecked());
                List<GoodsInfo> chindList = childs.get(storeInfo.getId());
                for (GoodsInfo goodsInfo : chindList) {
                    count++;
                }
            }
        }
        if (count == 0) {
            // A count of 0 means no goods remain in any store, so the empty-cart layout replaces
            // the list.
            clearCart();
        } else {
            DebugLog.e("购物车总数量1(" + count + ")--------");
        }
    }

    /**
     * 设置数据为空购物车样式
     */
    private void clearCart() {
        // This only swaps the visible layouts; groups and childs are not cleared.
        DebugLog.e("清空购物车，总数量2(0)--------");
        llCart.setVisibility(View.GONE);
        empty_shopcart.setVisibility(View.VISIBLE);
    }

    /**
     * 删除购物车成功
     * 删除操作:
     * 1.移除每个商铺中选中的商品
     * 2.移除选中的商铺
     * 3.重新计算总价和购物车数量，更新视图
     */
    private void doDelete() {
        // Runs only after the server has confirmed a delete. A store leaves groups when its own
        // check flag is set, and checked goods leave their store's list. For example, a checked
        // store A with [checked, checked] is removed entirely, while an unchecked store B with
        // [checked, unchecked] keeps one good.
        List<StoreInfo> toBeDeleteGroups = new ArrayList<>();   //待删除的组元素
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo storeInfo = groups.get(i);
            if (storeInfo.isChoosed()) {
                toBeDeleteGroups.add(storeInfo);
            }

            List<GoodsInfo> toBeDeleteChilds = new ArrayList<>();   //待删除的字元素
            List<GoodsInfo> childList = childs.get(storeInfo.getId());
            for (int j = 0; j < childList.size(); j++) {
                if (childList.get(j).isChoosed()) {
                    toBeDeleteChilds.add(childList.get(j));
                }
            }
            // Matches are collected first and removed after the loop, so the indexed loop never
            // sees a list that is shrinking.
            childList.removeAll(toBeDeleteChilds);
        }
        groups.removeAll(toBeDeleteGroups);
        // Totals are recomputed before setCartNum and the adapter refresh, so the bar shows the
        // remaining selection.
        startCheckedProductsCalulate();
        //重新设置购物车
        setCartNum();
        adapter.notifyDataSetChanged(); //更新适配器
    }

    /**
     * 店铺选中操作的回调
     *
     * @param groupPosition 组元素位置
     * @param isChecked     组元素选中与否
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {

        DebugLog.e("点击店铺cb_回调成功:_child.isChoose:" + isChecked + "-------");
        // Sets every good in the store to the store's new state. The select-all box then follows
        // isCheckAll, which reads the stores' own flags, not the goods set here.
        StoreInfo storeInfo = groups.get(groupPosition);
        List<GoodsInfo> childList = childs.get(storeInfo.getId());
        for (int i = 0; i < childList.size(); i++) {
            childList.get(i).setChoosed(isChecked);
            DebugLog.e("点击店铺cb_回调成功:_child.isChoose2:" + childList.get(i).isChoosed() + "-------");
        }
        if (isCheckAll()) {
            //如果数据全选，那么全选框 勾上
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
        adapter.notifyDataSetChanged(); //刷新父布局
    }

    /**
     * 判断购物车全选状态下是否全选
     *
     * @return
     */
    private boolean isCheckAll() {
        // Returns true for an empty groups list, because there is no unchecked store to find.
        for (StoreInfo store : groups) {
            if (!store.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 单选操作的回调
     * 1.单选子元素，我先获取对应组元素，读取对应集合中的数据，如果全选，则组元素也为选中状态
     *
     * @param groupPosition 子元素所在父元素位置
     * @param childPosition 子元素位置
     * @param isChecked     子元素选中与否
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        // Counts goods from the start whose flag equals isChecked and stops at the first mismatch.
        // The store takes isChecked only if all of them match; otherwise it becomes unchecked. For
        // example, with [true, true, false] and isChecked true the count is 2 of 3, so the store
        // is unchecked.
        StoreInfo storeInfo = groups.get(groupPosition);
        List<GoodsInfo> childList = childs.get(storeInfo.getId());
        int checkedCount = 0;
        for (int i = 0; i < childList.size(); i++) {
            if (childList.get(i).isChoosed() == isChecked) {
                checkedCount++;
            } else {
                break;
            }
        }
        //如果商品全部被选中,那么商铺,全选
        if (checkedCount == childList.size()) {
            storeInfo.setChoosed(isChecked);
        } else {
            storeInfo.setChoosed(false);
        }

        if (isCheckAll()) {
            //如果数据全选，那么全选框 勾上
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
        adapter.notifyDataSetChanged(); //刷新父布局
    }

    /**
     * 更新选中计数器
     */
    @Override
    public void startCalulate() {
        // Lets the adapter request a recount after it changes check flags or quantities itself.
        startCheckedProductsCalulate();
    }

    /**
     * 增加数量回调
     * 读取集合中数据
     * 使其数量加一
     *
     * @param groupPosition 点击增加的商品所对应的组元素位置
     * @param childPosition
     * @param showCountView
     * @param isChecked
     */
    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        // Only the local GoodsInfo and the shown count change; no server request is made and no
        // upper limit is applied. For example, a quantity of 4 becomes 5.
        GoodsInfo goodsInfo = (GoodsInfo) adapter.getChild(groupPosition, childPosition);
        int count = goodsInfo.getQty() + 1;
        goodsInfo.setQty(count);
        ((TextView) showCountView).setText(String.valueOf(count));
        adapter.notifyDataSetChanged();
    }

    /**
     * 减少数量回调
     *
     * @param groupPosition 点击减少的商品所对应的组元素位置
     * @param childPosition
     * @param showCountView
     * @param isChecked
     */
    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        GoodsInfo goodsInfo = (GoodsInfo) adapter.getChild(groupPosition, childPosition);
        int count = goodsInfo.getQty();
        // The quantity cannot drop below 1. At 1 a toast is shown and nothing changes; for
        // example, 3 becomes 2, but 1 stays 1.
        if (count == 1) {
            ToastHelper.showToast(getResources().getString(R.string.my_order_procuct_limit_num), this);
            return;
        }
        count--;
        goodsInfo.setQty(count);
        ((TextView) showCountView).setText(String.valueOf(count));
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除子项
     *
     * @param groupPosition 子条目的组元素位置
     * @param childPosition 子条目位置
     */
    @Override
    public void childDelete(int groupPosition, int childPosition) {
        // Removes the good from local data only. When its store becomes empty, the store is
        // dropped from groups, but the empty list stays in childs under its id.
        StoreInfo _store = groups.get(groupPosition);
        List<GoodsInfo> shopGoodsList = childs.get(_store.getId());
        shopGoodsList.remove(childPosition);
        if (shopGoodsList.size() == 0) {
            groups.remove(groupPosition);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void doUpdate(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        // Changes no data: it writes the stored quantity back into the count view and refreshes
        // the list.
        GoodsInfo goodsInfo = (GoodsInfo) adapter.getChild(groupPosition, childPosition);
        int count = goodsInfo.getQty();
        DebugLog.e("进行更新数据，数量" + count + "-----");
        ((TextView) showCountView).setText(String.valueOf(count));
        adapter.notifyDataSetChanged();
    }

    /**
     * 底部点击监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // All three bottom-bar controls route through here; which of them is visible depends on
        // flag.
        switch (v.getId()) {
            case R.id.all_checkBox:
                selectallcart();
                break;
            case R.id.go_pay:
                showPayDialog();
                break;
            case R.id.del_goods:
                showDeleteDialog();
                break;
        }
    }

    /**
     * 点击执行结账的操作
     * 1.如果没有选中结账商品，提示请选择然后结账的商品
     */
    private void showPayDialog() {
        // Ignores rapid repeat taps, and requires at least one checked good before showing the
        // confirmation dialog.
        if (MyUtils.getInstance().isFastClick()) {
            return;
        }
        if (mtotalCount == 0) {
            NToast.longToast(mcontext, "请选择要结算的商品！");
            return;
        }
        if (dialogUtil == null) {
            dialogUtil = new MyCenterDialogUtil(this);
        }
        // The dialog reuses the displayed total text, which already carries the currency sign and
        // formatting.
        String toPayTotalPrice = totalPrice.getText().toString().trim();
        dialogUtil.showDialog("总计:" + mtotalCount + "种商品，" + toPayTotalPrice + "元，确认要去结算？", "取消", "确定", new MyCenterDialogUtil.MyCenterDialogListener() {

            @Override
            public void clickConfirm() {
                // One wrapper is built per store that has something to buy. A checked store passes
                // its whole goods list. An unchecked store passes only its checked goods, and only
                // if it has any. For example, unchecked store B with [g3 checked, g4 unchecked]
                // yields a wrapper holding just g3.
                List<ShopCarWrapper> wrappers = new ArrayList<>();//结算商品列表
                Intent intent = new Intent(MyNewShoppingChatActivity.this, ConfirmOrderActivity.class);
                for (int i = 0; i < groups.size(); i++) {
                    StoreInfo storeInfo_group = groups.get(i);
                    //确定商品是否全选
                    if (storeInfo_group.isChoosed()) {
                        //商品全选
                        List<GoodsInfo> childList = childs.get(storeInfo_group.getId());
                        wrappers.add(new ShopCarWrapper(storeInfo_group, childList));
                    } else {
                        //不是全选
                        Map<String, List<GoodsInfo>> _cloneMap = new HashMap<>();
                        for (Map.Entry<String, List<GoodsInfo>> entry : childs.entrySet()) {
                            String _storeID = entry.getKey();
                            List<GoodsInfo> _goods = entry.getValue();
                            int tikingCount = 0;
                            for (int j = 0; j < _goods.size(); j++) {
                                if (_goods.get(j).isChoosed() == false) {
                                    tikingCount++;
                                }
                            }
                            if (tikingCount == _goods.size()) {
                                //preStore全部没选中，不操作
                                continue;
                            } else {
                                //preStore存在选中子元素，保存
                                _cloneMap.put(_storeID, _goods);
                            }
                        }
                        for (Map.Entry<String, List<GoodsInfo>> entry : _cloneMap.entrySet()) {
                            if (entry.getKey().equals(storeInfo_group.getId())) {
                                //只取该商铺中选中的商品
                                List<GoodsInfo> _checkedGoods = new ArrayList<GoodsInfo>();
                                List<GoodsInfo> _tempGoods = entry.getValue();
                                for (int j = 0; j < _tempGoods.size(); j++) {
                                    GoodsInfo _preGoods = _tempGoods.get(j);
                                    if (_preGoods.isChoosed()) {
                                        _checkedGoods.add(_preGoods);
                                    }
                                }
                                wrappers.add(new ShopCarWrapper(storeInfo_group, _checkedGoods));
                            }
                        }
                    }
                }
                // The RMB sign is stripped so the next screen receives only the number; the extra
                // key is spelled as it stands.
                intent.putExtra("total_priace", totalPrice.getText().toString().replace(MyUtils.getRMBSignal(), ""));
                // The cast works because wrappers is an ArrayList; ShopCarWrapper must be
                // Parcelable for the intent to carry it.
                intent.putParcelableArrayListExtra("total_data", (ArrayList<? extends Parcelable>) wrappers);
                //用来标识是从购物的下单
                intent.putExtra("intoType", "cartNow");
                startActivity(intent);
            }

            @Override
            public void clickCancel() {
            }
        });

    }

    /**
     * Linear search by store id. Returns null when groups is null, when the id is null or empty,
     * or when no store matches.
     */
    private StoreInfo getStoreInfoBy(String _store_id) {
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                if (!TextUtils.isEmpty(_store_id)) {
                    if (!TextUtils.isEmpty(groups.get(i).getId())) {
                        if (_store_id.equals(groups.get(i).getId())) {
                            return groups.get(i);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 点击删除商品
     */
    private void showDeleteDialog() {
        // The select-all box decides the path: when it is checked the whole cart is cleared on the
        // server; otherwise only the checked goods' item ids are sent.
        if (mtotalCount == 0) {
            NToast.longToast(mcontext, "请先选择，要删除的商品！");
            return;
        }
        clearShoppingCart(allCheckBox.isChecked());
    }

    /**
     * isAll is captured as final so the dialog's confirm callback, which runs later, can read it.
     */
    private void clearShoppingCart(final boolean isAll) {
        if (dialogUtil == null) {
            dialogUtil = new MyCenterDialogUtil(this);
        }
        dialogUtil.showDialog("确认要将" + mtotalCount + "件商品删除？", "取消", "确定", new MyCenterDialogUtil.MyCenterDialogListener() {

            @Override
            public void clickConfirm() {
                if (isAll) {
                    clearAllCart();
                } else {
                    clearSomeCart();
                }
            }

            @Override
            public void clickCancel() {
            }
        });
    }

    /**
     * 清空购物车的全部商品
     */
    private void clearAllCart() {
        // Asks the server to empty the cart; on code 200 doDelete removes the checked stores and
        // goods locally.
        LoadDialog.show(this);
        HttpMethods.getInstance().cancelallcart(new Subscriber<CancelallCartResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(MyNewShoppingChatActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MyNewShoppingChatActivity.this);
            }

            @Override
            public void onNext(CancelallCartResponse cancelallCartResponse) {
                if (cancelallCartResponse == null) {
                    return;
                }
                if (cancelallCartResponse.getCode() == 200) {
                    doDelete();
                }
            }
        });
    }

    private void clearSomeCart() {
        // Builds a comma-joined id list with a trailing comma, for example "12,15,", and sends it
        // with the action "remove"; local data changes only on code 200.
        String item_ids = "";       //商品id
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo _store = groups.get(i);
            List<GoodsInfo> _goods = childs.get(_store.getId());
            for (int j = 0; j < _goods.size(); j++) {
                GoodsInfo _info = _goods.get(j);
                if (_info.isChoosed()) {
                    item_ids += _info.getItem_id() + ",";
                }
            }
        }
        LoadDialog.show(this);
        HttpMethods.getInstance().updateinfo("remove", item_ids, new Subscriber<UndteInfoResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(MyNewShoppingChatActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MyNewShoppingChatActivity.this);
            }

            @Override
            public void onNext(UndteInfoResponse undteInfoResponse) {
                if (undteInfoResponse == null) {
                    return;
                }
                if (undteInfoResponse.getCode() == 200) {
                    doDelete();
                }
            }
        });
    }

    /**
     * 点击全选 / 全不选  状态改变按钮
     */
    private void selectallcart() {
        // The click has already toggled the box, so its current state is the requested one, sent
        // as 1 for select all and 0 for select none. On an error or a non-200 code the box is
        // flipped back to its previous state; a null response leaves it as it is.
        final int finalChecked = allCheckBox.isChecked() ? 1 : 0;
        LoadDialog.show(mcontext);
        HttpMethods.getInstance().selectallcart(finalChecked, new Subscriber<SelectallcartResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(mcontext);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(mcontext);
                allCheckBox.setChecked(!(finalChecked == 1 ? true : false));
            }

            @Override
            public void onNext(SelectallcartResponse selectallcartResponse) {
                if (selectallcartResponse == null) {
                    return;
                }

                if (selectallcartResponse.getCode() == 200) {
                    if (finalChecked == 1) {
                        //全选
                        changeDiffCheckBoxStyle(true);
                    } else if (finalChecked == 0) {
                        changeDiffCheckBoxStyle(false);
                    }
                } else {
                    allCheckBox.setChecked(!(finalChecked == 1 ? true : false));
                }
            }
        });

    }

    /**
     * The parameter shadows the edit-mode field flag. It applies one check state to the box, every
     * store and every good, then refreshes the list and the totals.
     */
    private void changeDiffCheckBoxStyle(boolean flag) {
        allCheckBox.setChecked(flag);   //设置全选
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo _tmp = groups.get(i);
            _tmp.setChoosed(flag);
            List<GoodsInfo> _goods = childs.get(_tmp.getId());
            for (int j = 0; j < _goods.size(); j++) {
                GoodsInfo _info = _goods.get(j);
                _info.setChoosed(flag);
            }
        }
        adapter.notifyDataSetChanged();
        //重新计算选中商品总价
        startCheckedProductsCalulate();
    }

    /**
     * 计算选中的商品总数量价格
     */
    private void startCheckedProductsCalulate() {
        // Sums price times quantity over every checked good in every childs entry and counts the
        // checked lines. For example, "12.50" × 2 plus "3" × 1 gives 28.0 with a count of 2. A
        // price string that is not a number makes Double.parseDouble throw NumberFormatException.
        mtotalCount = 0;
        mtotalPrice = 0.00;
        if (childs != null) {
            for (Map.Entry<String, List<GoodsInfo>> entry : childs.entrySet()) {
                List<GoodsInfo> _goodsInfo = entry.getValue();
                for (int i = 0; i < _goodsInfo.size(); i++) {
                    GoodsInfo _goods = _goodsInfo.get(i);
                    if (_goods != null) {
                        if (_goods.isChoosed()) {
                            double _temp = Double.parseDouble(_goods.getProduct_price()) * _goods.getQty();
                            mtotalPrice += _temp;
                            mtotalCount++;
                        }
                    }
                }
            }
        }
        // new BigDecimal(double) keeps the double's exact binary value, so the string is parsed
        // back to a double and handed to BigDecimalUtil.decimalFormat for display.
        sendTotalPrice = new BigDecimal(mtotalPrice).toString();
        totalPrice.setText(MyUtils.getRMBSignal() + BigDecimalUtil.decimalFormat(Double.valueOf(sendTotalPrice)));
        goPay.setText("结算(" + mtotalCount + ")");
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter and clears the shared lists once the activity is finished.
        super.onDestroy();
        adapter = null;
        //清空所有列表
        clearCartList();
    }

    /**
     * 清空列表和金额统计
     */
    private void clearCartList() {
        // Resets both lists and the displayed totals. It runs before each rebuild and on destroy,
        // and it needs the bottom-bar views already bound by initView.
        if (childs != null) {
            childs.clear();
        }
        if (groups != null) {
            groups.clear();
        }
        mtotalPrice = 0.00;
        mtotalCount = 0;
        totalPrice.setText(MyUtils.getRMBSignal() + "0.00");
        goPay.setText("结算(" + mtotalCount + ")");
    }

    @Override
    public void groupEditor(int groupPosition) {
    }
}
