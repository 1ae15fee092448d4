/*
 * Shows one shop's cart as a single-group expandable list, reloads it from the server each time
 * the screen resumes, and keeps selections, quantities and totals in step. groups holds the store
 * and childs maps the store id to its products; the adapter reads both and calls back through the
 * check, count and editor interfaces. Each callback changes the model, refreshes the adapter and
 * reruns calulate, which rebuilds mtotalPrice and mtotalCount from the adapter's goods list. Those
 * two totals gate the pay and delete dialogs. Deleting first asks the server to remove the
 * selected item ids and, only on success, removes them locally.
 */
package com.valvatro.dexin.secondui.activity.my.singleshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.singleshop.adapter.MySingleShopAdapter;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.GoodsInfoSingle;
import com.valvatro.dexin.secondui.bean.SingleShopCarWrapper;
import com.valvatro.dexin.secondui.bean.StoreInfoSingle;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.MyCartBean;
import com.valvatro.dexin.secondui.http.bean.response.UndteInfoResponse;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * Activity功能 : 单店购物车页面
 */
public class MySingleShopCartActivity extends BaseActivity implements View.OnClickListener,
        MySingleShopAdapter.CheckInterface, MySingleShopAdapter.ModifyCountInterface,
        MySingleShopAdapter.GroupEditorListener {
    private ExpandableListView listView;
    private CheckBox allCheckBox;
    private TextView totalPrice;
    private TextView goPay;
    private TextView delGoods;
    private LinearLayout llPrices;
    private MySingleShopAdapter adapter;
    private Context mcontext;
    /**
     * Sum of price times quantity over selected lines, recomputed from zero by calulate and shown
     * rounded to two decimals.
     */
    private double mtotalPrice = 0.00;
    /**
     * Number of selected product lines, not units: two chosen lines with quantities 3 and 1 give
     * 2.
     */
    private int mtotalCount = 0;
    private MyCenterDialogUtil dialogUtil;
    /**
     * False in checkout mode and true in delete mode; the header button flips it after swapping
     * the bottom bar.
     */
    private boolean flag = false;
    private LinearLayout orderInfo;
    private String shop_id;
    private LinearLayout llCart;
    private LinearLayout empty_shopcart;

    /**
     * Holds at most the one store built in addGoodsInCart; methods that pick a row by group
     * position index into this list.
     */
    private List<StoreInfoSingle> groups = new ArrayList<StoreInfoSingle>();
    /**
     * Keyed by the store id string, so childs.get(group.getId()) finds the products of each entry
     * in groups.
     */
    private Map<String, List<GoodsInfoSingle>> childs =
            new HashMap<String, List<GoodsInfoSingle>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_single_shopping_chat);
        // Turns on EventBus delivery for onEventMainThread below.
        setOpenEventBus(true);

        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("购物车");
        setRightText("编辑", getResources().getColor(R.color.black));
    }

    @Subscribe
    public void onEventMainThread(EventMsg event) {
        switch (event.getMsgCode()) {

        }
    }

    @Override
    public void onHeadRightButtonClick(View v) {
        // Leaving delete mode restores the pay button and totals. Entering it hides them and shows
        // the delete button; INVISIBLE keeps the price area's space so the bar layout does not
        // shift.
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
        listView = (ExpandableListView) findViewById(R.id.listView);
        allCheckBox = (CheckBox) findViewById(R.id.all_checkBox);
        totalPrice = (TextView) findViewById(R.id.total_price);
        goPay = (TextView) findViewById(R.id.go_pay);
        orderInfo = (LinearLayout) findViewById(R.id.order_info);
        llPrices = (LinearLayout) findViewById(R.id.ll_prices);
        delGoods = (TextView) findViewById(R.id.del_goods);
        llCart = (LinearLayout) findViewById(R.id.ll_cart);
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.mPtrframe);
        empty_shopcart = (LinearLayout) findViewById(R.id.layout_empty_shopcart);
        goPay.setVisibility(View.VISIBLE);
        delGoods.setVisibility(View.GONE);
        // All three bottom-bar controls route through onClick, which switches on the view id.
        allCheckBox.setOnClickListener(this);
        goPay.setOnClickListener(this);
        delGoods.setOnClickListener(this);
    }

    private PtrFrameLayout mPtrFrame;

    private void initPtrFrame() {
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        // Insets the header by 20dp on the left and top.
        header.setPadding(PtrLocalDisplay.dp2px(20), PtrLocalDisplay.dp2px(20), 0, 0);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh here only plays the header animation for 2000 ms and then completes; it
                // does not reload the cart.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content,
                                             View header) {
                // Lets the library decide from the content's scroll position whether a pull may
                // start.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void initRequestData() {
        // Empties the model and totals before the request, so the old list and numbers are gone
        // while the new data loads.
        clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        // Shows zero totals until the response arrives and calulate runs again.
        totalPrice.setText(MyUtils.getRMBSignal() + stringToDouble(String.valueOf(mtotalPrice)));
        goPay.setText("结算" + "(" + mtotalCount + ")");
        try {
            // The same id is passed on under the "shop_id" extra when going to checkout.
            shop_id = getIntent().getStringExtra("shopId");
            LoadDialog.show(MySingleShopCartActivity.this);
            // The loading dialog is dismissed on either completion or error. The catch only covers
            // exceptions thrown while setting up the request, not failures reported through
            // onError.
            HttpMethods.getInstance().myCartList(shop_id, new Subscriber<MyCartBean>() {
                @Override
                public void onCompleted() {
                    LoadDialog.dismiss(MySingleShopCartActivity.this);
                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.dismiss(MySingleShopCartActivity.this);
                }

                @Override
                public void onNext(MyCartBean model) {
                    if (model == null) return;

                    // Any code other than 200 shows the server's message and leaves the cleared
                    // list as it is.
                    if (model.getCode() == 200) {
                        // The list and empty views change only when a shop id is present and a
                        // product list is returned. An empty product list shows the empty-cart
                        // view.
                        if (model.getData().getCart_info() == null) return;
                        MyCartBean.DataBean.CartInfoBean info = model.getData().getCart_info();
                        if (info != null) {
                            MyCartBean.DataBean.CartInfoBean.ShopBean data = info.getShop();
                            if (data != null) {
                                String id = String.valueOf(data.getId());
                                String name = String.valueOf(data.getName());
                                if (!TextUtils.isEmpty(id)) {
                                    // This copy holds whatever products the server returned. When
                                    // it is empty, the else branch below shows the empty-cart
                                    // view.
                                    List<MyCartBean.DataBean.CartInfoBean.ProductsBean> goodsList = new ArrayList<MyCartBean.DataBean.CartInfoBean.ProductsBean>();
                                    // If the server sends no product list at all, neither the list
                                    // nor the empty view is switched.
                                    if (model.getData().getCart_info().getProducts() != null) {
                                        goodsList.addAll(model.getData().getCart_info().getProducts());
                                        if (goodsList.size() > 0) {
                                            addGoodsInCart(id, name, goodsList);
                                            llCart.setVisibility(View.VISIBLE);
                                            empty_shopcart.setVisibility(View.GONE);
                                        } else {
                                            llCart.setVisibility(View.GONE);
                                            empty_shopcart.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    ToastHelper.showToast("该店铺id为空！", MySingleShopCartActivity.this);
                                }
                            }
                        }
                    } else {
                        ToastHelper.showToast(model.getMessage(), MySingleShopCartActivity.this);
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.e("error:" + e.getMessage() + "------");
        }
    }

    /**
     * 初始化，设置数据
     */
    private void initEvents() {
        // A new adapter is built on every load, and this activity registers itself for all three
        // adapter callbacks. mcontext was set in addGoodsInCart just before this runs.
        adapter = new MySingleShopAdapter(groups, childs, mcontext);
        adapter.setCheckInterface(this);
        adapter.setModifyCountInterface(this);
        adapter.setGroupEditorListener(this);
        // Removing the group indicator and expanding every group shows the store and all products
        // at once, with no collapse arrow.
        listView.setGroupIndicator(null);
        listView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        // Pull-to-refresh is only enabled while the list is scrolled to the very top
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                absListView.getFirstVisiblePosition();
                View firstVisibleItemView = absListView.getChildAt(i);
                int top = -1;
                if (null != firstVisibleItemView) {
                    top = firstVisibleItemView.getTop();
                }
                boolean topRowVerticalPosition = (i == 0 && top == 0);
                if (topRowVerticalPosition) {
                    mPtrFrame.setEnabled(true);
                } else {
                    mPtrFrame.setEnabled(false);
                }
            }
        });
        // Fills the total and pay labels for the fresh data; the products' selection state comes
        // from the server data.
        calulate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the cart every time the screen comes back, such as after
        // returning from checkout.
        initRequestData();
    }

    /**
     * Counts products across all groups and shows the empty-cart view when none are left. It also
     * sets each group's selected flag to the select-all box state. It is called when calulate
     * finds nothing selected and after a local delete.
     */
    private void setCartNum() {
        int count = 0;
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                StoreInfoSingle group = groups.get(i);
                group.setChoosed(allCheckBox.isChecked());
                List<GoodsInfoSingle> childs = this.childs.get(group.getId());
                for (GoodsInfoSingle child : childs) {
                    count++;
                }
            }
        }
        if (count == 0) {
            clearCart();
        }

    }

    private void clearCart() {
        llCart.setVisibility(View.GONE);
        empty_shopcart.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the model as exactly one store group with every product under it. A product is
     * marked active only when getActive() returns 1.
     */
    private void addGoodsInCart(String id, String name, List<MyCartBean.DataBean.CartInfoBean.ProductsBean> data) {
        mcontext = this;
        groups.clear();
        childs.clear();
        groups.add(new StoreInfoSingle(id, name, "0"));
        List<GoodsInfoSingle> goodsList = new ArrayList<GoodsInfoSingle>();
        for (int j = 0; j < data.size(); j++) {
            MyCartBean.DataBean.CartInfoBean.ProductsBean gruopCart = data.get(j);
            String pro_info = gruopCart.getProduct_show_option();
            goodsList.add(new GoodsInfoSingle(id, gruopCart.getItem_id(), gruopCart.getProduct_id(), gruopCart.getName(),
                    gruopCart.getProduct_price(), pro_info, gruopCart.getImg_url(),
                    gruopCart.getQty(), gruopCart.getActive() == 1 ? true : false));
        }
        // The map key must match the group id, since every lookup goes through
        // groups.get(i).getId().
        childs.put(groups.get(0).getId(), goodsList);
        initEvents();

    }

    /**
     * Runs only after the server confirms removal. It drops selected stores and selected products
     * from the model; a store stays in groups unless its own selected flag is set.
     */
    private void doDelete() {
        List<StoreInfoSingle> toBeDeleteGroups = new ArrayList<StoreInfoSingle>();
        for (int i = 0; i < groups.size(); i++) {
            StoreInfoSingle group = groups.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
            }
            List<GoodsInfoSingle> toBeDeleteProducts = new ArrayList<GoodsInfoSingle>();
            List<GoodsInfoSingle> childs = this.childs.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    toBeDeleteProducts.add(childs.get(j));
                }
            }
            childs.removeAll(toBeDeleteProducts);
        }
        groups.removeAll(toBeDeleteGroups);
        // Clearing the adapter's goods list before calulate makes both totals read zero, which
        // also reaches setCartNum through calulate's zero-count branch.
        adapter.getGoodsInfoList().clear();
        calulate();
        setCartNum();
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除商品
     */
    private void doDeleteGoods() {
        // Ids come from the childs map, not the adapter's list, and include every product whose
        // selected flag is set.
        List<String> deleteItemIds = new ArrayList<String>();
        for (int i = 0; i < groups.size(); i++) {
            StoreInfoSingle group = groups.get(i);
            List<GoodsInfoSingle> childs = this.childs.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    deleteItemIds.add(childs.get(j).getItem_id() + "");
                }
            }
        }
        requestDeleteGoods(deleteItemIds);
    }

    private void requestDeleteGoods(List<String> deleteItemIds) {
        // Joins the ids with commas and then cuts the last one, so ["12","15"] becomes "12,15,",
        // then "12,15". The list needs at least one id, because an empty buffer gives substring(0,
        // -1).
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < deleteItemIds.size(); i++) {
            sb.append(deleteItemIds.get(i).toString().trim() + ",");
        }
        String itemStr = sb.substring(0, sb.length() - 1).toString();
        LoadDialog.show(MySingleShopCartActivity.this);
        HttpMethods.getInstance().singleUpdateinfo("remove", itemStr, new Subscriber<UndteInfoResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(MySingleShopCartActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MySingleShopCartActivity.this);
            }

            @Override
            public void onNext(UndteInfoResponse result) {
                if (result == null) return;
                // Local removal waits for code 200. Any other result, or an error, leaves the cart
                // unchanged.
                if (result.getCode() == 200) {
                    doDelete();
                }
            }
        });
    }

    /**
     * 转化double类型
     *
     * @param temp 字符串数字
     * @return double
     */
    private double stringToDouble(String temp) {
        double d = Double.valueOf(temp);
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(d));
    }

    @Override
    public void checkGroup(int groupPostion, boolean isChecked) {
        StoreInfoSingle group = groups.get(groupPostion);
        List<GoodsInfoSingle> childs = this.childs.get(group.getId());
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
        }
        if (isCheckAll()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        calulate();
    }

    /**
     * An empty groups list counts as all checked and returns true.
     */
    private boolean isCheckAll() {
        for (StoreInfoSingle group : groups) {
            if (!group.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        boolean allChildSameState = true;
        StoreInfoSingle group = groups.get(groupPosition);
        List<GoodsInfoSingle> childs = this.childs.get(group.getId());
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            group.setChoosed(isChecked);
        } else {
            group.setChoosed(false);
        }

        if (isCheckAll()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked) {
        GoodsInfoSingle goodsInfoSingle =
                (GoodsInfoSingle) adapter.getChild(groupPosition, childPosition);
        int currentCount = goodsInfoSingle.getCount();
        currentCount++;
        goodsInfoSingle.setCount(currentCount);
        ((TextView) showCountView).setText(String.valueOf(currentCount));
        adapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked) {
        GoodsInfoSingle goodsInfoSingle =
                (GoodsInfoSingle) adapter.getChild(groupPosition, childPosition);
        int currentCount = goodsInfoSingle.getCount();
        // The quantity never drops below 1; removing a line goes through delete instead.
        if (currentCount == 1) return;
        currentCount--;
        goodsInfoSingle.setCount(currentCount);
        ((TextView) showCountView).setText(currentCount + "");
        adapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void childDelete(int groupPosition, int childPosition) {
        // Removes by position. When the store's last product goes, the store row is removed as
        // well.
        StoreInfoSingle group = groups.get(groupPosition);
        List<GoodsInfoSingle> childs = this.childs.get(group.getId());
        childs.remove(childPosition);
        if (childs.size() == 0) {
            groups.remove(groupPosition);
        }
        adapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void doUpdate(int groupPosition, int childPosition, View showCountView,
                         boolean isChecked) {
        GoodsInfoSingle goodsInfoSingle =
                (GoodsInfoSingle) adapter.getChild(groupPosition, childPosition);
        int count =  goodsInfoSingle.getCount();
        ((TextView) showCountView).setText(String.valueOf(count));
        adapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void groupEditor(int groupPosition) {

    }

    /**
     * Select-all, pay and delete clicks arrive here by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_checkBox:
                doCheckAll();
                break;
            case R.id.go_pay:
                showPayDialog();
                break;
            case R.id.del_goods:
                showDelGoodsDialog();
                break;
        }
    }

    /**
     * 购物车下单前需要确认下单是否符合要求的弹窗
     */
    private void showPayDialog() {
        // Drops rapid repeat taps before checking the selection.
        if (MyUtils.getInstance().isFastClick()) return;
        if (mtotalCount == 0) {
            NToast.longToast(mcontext, "请选择要结算的商品！");
            return;
        }
        if (dialogUtil == null) {
            dialogUtil = new MyCenterDialogUtil(this);
        }
        // The dialog instance is created once and reused by both the pay and delete confirmations.
        dialogUtil.showDialog("总计:" + mtotalCount + "种商品，" + stringToDouble(String.valueOf(mtotalPrice)) + "元，确认要去结算？", "取消", "确定", new MyCenterDialogUtil.MyCenterDialogListener() {
                    @Override
                    public void clickConfirm() {
                        // Collects only selected goods from the adapter's list and pairs them with
                        // the single store at index 0. The rounded total is passed as a string,
                        // together with the shop id from the intent.
                        ArrayList<SingleShopCarWrapper> total_date = new ArrayList<>();
                        List<GoodsInfoSingle> goods_date = new ArrayList<>();
                        for (int i = 0; i < adapter.getGoodsInfoList().size(); i++) {
                            GoodsInfoSingle data = adapter.getGoodsInfoList().get(i);
                            if (data.isChoosed()) {
                                goods_date.add(data);
                            }
                        }
                        StoreInfoSingle storedate = groups.get(0);
                        total_date.add(new SingleShopCarWrapper(storedate, goods_date));
                        Intent intent = new Intent(MySingleShopCartActivity.this, MySingleConfirmOrderActivity.class);
                        intent.putExtra("total_priace", "" + stringToDouble(String.valueOf(mtotalPrice)));
                        intent.putParcelableArrayListExtra("total_data", total_date);
                        intent.putExtra("shop_id", shop_id);
                        startActivity(intent);
                    }

                    @Override
                    public void clickCancel() {

                    }
                }
        );
    }

    /**
     * 购物车删除商品前确认弹窗
     */
    private void showDelGoodsDialog() {
        // mtotalCount is the number of selected lines, so the dialog names how many lines will be
        // removed.
        if (mtotalCount == 0) {
            NToast.longToast(mcontext, "请先选择，要删除的商品！");
            return;
        }
        if (dialogUtil == null) {
            dialogUtil = new MyCenterDialogUtil(this);
        }
        dialogUtil.showDialog("确认要将" + mtotalCount + "件商品删除？", "取消", "确定",
                new MyCenterDialogUtil.MyCenterDialogListener() {
                    @Override
                    public void clickConfirm() {
                        // Starts the server removal; the local list changes only after it
                        // succeeds.
                        doDeleteGoods();
                    }

                    @Override
                    public void clickCancel() {

                    }
                }
        );
    }

    /**
     * The box has already toggled by the time the click arrives, so its new state is copied to
     * every store and product.
     */
    private void doCheckAll() {
        for (int i = 0; i < groups.size(); i++) {
            StoreInfoSingle group = groups.get(i);
            group.setChoosed(allCheckBox.isChecked());
            List<GoodsInfoSingle> childs = this.childs.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setChoosed(allCheckBox.isChecked());
            }
        }
        adapter.notifyDataSetChanged();
        calulate();
    }

    /**
     * 计算购物车中商品总金额
     */
    public void calulate() {
        mtotalPrice = 0.00;
        mtotalCount = 0;
        List<GoodsInfoSingle> goodsInfoSingles = adapter.getGoodsInfoList();
        for (int i = 0; i < goodsInfoSingles.size(); i++) {
            GoodsInfoSingle goodsInfo = goodsInfoSingles.get(i);
            if (goodsInfo.isChoosed()) {
                mtotalCount++;
                mtotalPrice += goodsInfo.getPrice() * (double) goodsInfo.getCount();
            }
        }
        totalPrice.setText("¥"+stringToDouble(String.valueOf(mtotalPrice)));
        goPay.setText("结算" + "(" + mtotalCount + ")");
        // With nothing selected, setCartNum checks whether the cart is empty and switches to the
        // empty view if so.
        if (mtotalCount == 0) {
            setCartNum();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter and empties the model so the lists and totals are not kept after the
        // screen is destroyed.
        adapter = null;
        clear();
    }

    /**
     * Resets the model and both totals, but leaves the views and the adapter as they are.
     */
    private void clear() {
        if (childs != null) childs.clear();
        if (groups != null) groups.clear();
        mtotalPrice = 0.0;
        mtotalCount = 0;
    }
}
