/*
 * Shows a shopping cart in an expandable list, with stores as groups and goods as children; each
 * store's goods are looked up in the map by the store's id. Most row actions go through the server
 * first: store and item check boxes, plus and minus, and confirmed deletes each show LoadDialog,
 * call HttpMethods, and change the local model or hand off to the host only when the response code
 * is 200. The host gets changes through CheckInterface and ModifyCountInterface and recomputes
 * totals in startCalulate. Both interfaces must be set through their setters before the user
 * touches a row. Tapping a store title opens ShoppingWebActivity for that store.
 */
package com.valvatro.dexin.secondui.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.bean.shopcat.GoodsInfo;
import com.valvatro.dexin.secondui.bean.shopcat.StoreInfo;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.request.UpdateInfoRequest;
import com.valvatro.dexin.secondui.http.bean.response.ChangeActiveResponse;
import com.valvatro.dexin.secondui.http.bean.response.ShopcheckResponse;
import com.valvatro.dexin.secondui.http.bean.response.UndteInfoResponse;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.BigDecimalUtil;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.MyCenterDialogUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Adapter for the cart screen; it holds the lists it is given, so the host can change them and
 * refresh the list.
 */
public class ShopcatAdapter extends BaseExpandableListAdapter {

    private Context mcontext;
    private List<StoreInfo> groups;     //店名集合
    /**
     * Keyed by StoreInfo.getId(); every store in groups needs an entry here, or the child lookups
     * below throw a NullPointerException.
     */
    private Map<String, List<GoodsInfo>> childrens;     //每个店铺的商品的集合
    private CheckInterface checkInterface;
    private GroupEditorListener groupEditorListener;
    private ModifyCountInterface modifyCountInterface;
    /**
     * Set only by changeActive: the new state when the server accepts the change, or the reversed
     * state when it refuses.
     */
    private boolean isCheckChild = false;
    /**
     * Working quantity for the quantity dialog; showDialog sets it from the goods item each time
     * the dialog opens.
     */
    private int count=0;

    public ShopcatAdapter(List<StoreInfo> groups, Map<String, List<GoodsInfo>> childrens, Context mcontext) {
        this.mcontext=mcontext;
        this.groups = groups;
        this.childrens = childrens;
    }

    /**
     * 获取组的数量
     */
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * 获取指定组中子元素的数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are found by store id rather than by position, so groups and the map must stay
        // in step.
        String id = groups.get(groupPosition).getId();
        return childrens.get(id).size();
    }

    /**
     * 获取指定的组数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * 获取指定组中的指定子元素数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Same id lookup as getChildrenCount, then the child's position inside that store's list.
        return childrens.get(groups.get(groupPosition).getId()).get(childPosition);
    }

    /**
     * 获取指定组中的ID，这个组ID必须是唯一的
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, so they change whenever stores are added or removed;
        // hasStableIds reports false to match.
        return groupPosition;
    }

    /**
     * 获取子元素的ID，子元素的ID也必须是唯一的
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is returned, so children at the same index in different stores
        // share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 设置组视图的显示文字
     * Group checkBox 组名布局，是否全选
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Holder pattern: views are looked up once per inflated row, stored in the tag and reused
        // when the list recycles convertView.
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_shopcat_group_name, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        //是否显示分割线
        if (groupPosition == 0) {
            groupViewHolder.lineHeadGray.setVisibility(View.GONE);
        } else {
            groupViewHolder.lineHeadGray.setVisibility(View.VISIBLE);
        }
        final StoreInfo group = (StoreInfo) getGroup(groupPosition);
        groupViewHolder.storeName.setText(group.getName());
        // setChecked does not fire the OnClickListener, so restoring the box from the model here
        // sends no request.
        groupViewHolder.storeCheckBox.setChecked(group.isChoosed());

        DebugLog.e("点击店铺cb之前:_group.isChoose:" + group.isChoosed() + "------");
        DebugLog.e("点击店铺cb之前:storeCheckBox.isChecked:" + groupViewHolder.storeCheckBox.isChecked() + "------");

        final GroupViewHolder finalGroupViewHolder = groupViewHolder;
        // Listeners are reattached on every bind because a recycled row would otherwise keep the
        // closure of the store it showed before.
        groupViewHolder.storeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At click time CheckBox has already toggled, so isChecked() is the state the user
                // wants, not the old one.
                boolean isCk = ((CheckBox) v).isChecked();
                DebugLog.e("点击店铺_isCk:" + isCk + "-------");
                // The store request encodes checked as 1 and unchecked as 0.
                int checked = isCk == true ? 1 : 0;
                DebugLog.e("点击店铺_checked1:" + checked + "-------");
                shopchecked(checked, group.getId(), finalGroupViewHolder.storeCheckBox, isCk, group, groupPosition);
            }
        });
        // Sets the same model state again after the listener is attached; like the earlier call,
        // it triggers no request.
        groupViewHolder.storeCheckBox.setChecked(group.isChoosed());

        //点击店铺抬头打开店铺页面
        groupViewHolder.ll_shop_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps inside the short window that MyUtils.isFastClick checks are
                // ignored, so only one page opens.
                if (MyUtils.getInstance().isFastClick()){ return; }
                if(!TextUtils.isEmpty(group.getId())){
                    String shop_id = group.getId();
                    Intent intent = new Intent(mcontext, ShoppingWebActivity.class);
                    // Two addresses are passed: one with the access token cached by SpUtils and
                    // the shop id, and one with only the shop id.
                    intent.putExtra("weburl","https://shop-h5.example/#/groupShop/home?token="+SpUtils.getCache(SecondApplication.mContext,"access_token")+"&shop_id="+shop_id);
                    intent.putExtra("weburl1","http://shop-h5.example/#/groupShop/home?shop_id="+shop_id);
                    mcontext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_shopcat_product_add_delete, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The child is fetched again on each bind; if it is null, the recycled row keeps its old
        // contents and listeners.
        final GoodsInfo child = (GoodsInfo) getChild(groupPosition, childPosition);
        if (child != null) {
            childViewHolder.goodsName.setText(child.getName());
            Glide.with(mcontext).load(child.getProduct_image()).into(childViewHolder.goodsImage);
            childViewHolder.goodsNum.setText(String.valueOf(child.getQty()));
            childViewHolder.goodsOption.setText(child.getCustom_option_sku());
            // The product price is a string parsed with Double.valueOf; a value that is not a
            // number throws NumberFormatException here.
            childViewHolder.goodsPrice.setText(MyUtils.getRMBSignal()+ BigDecimalUtil.decimalFormat(Double.valueOf(child.getProduct_price()).doubleValue()));
            // Line total from unit price and quantity, e.g. price "12.5" with quantity 3 gives
            // 37.5.
            final Double price = Double.valueOf(Double.valueOf(child.getProduct_price()).doubleValue() * child.getQty());
            //子元素的check状态
            childViewHolder.singleCheckBox.setChecked(child.isChoosed());

            // Final copy so the anonymous listeners can reach this row's views.
            final ChildViewHolder finalChildViewHolder = childViewHolder;
            childViewHolder.singleCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isCk = ((CheckBox) v).isChecked();
                    DebugLog.e("good_checkbox1:" + isCk + "------");
                    // Item selection uses 1 for checked and 2 for unchecked, unlike the 1/0 the
                    // store request uses.
                    int active = isCk == true ? 1 : 2;
                    changeActive(active, child, groupPosition, childPosition, finalChildViewHolder.singleCheckBox, isCk);
                }
            });
            //增加数量 加号
            childViewHolder.increaseGoodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyUtils.getInstance().isFastClick()){ return; }
                    // Quantity changes are requested from the server; the count is changed locally
                    // only after a 200 reply reaches modifyCountInterface.
                    updateinfo(new UpdateInfoRequest("add_one", child.getItem_id()), child, groupPosition, childPosition, finalChildViewHolder.goodsNum, finalChildViewHolder.singleCheckBox.isChecked());
                }
            });
            //减少数量 减号
            childViewHolder.reduceGoodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyUtils.getInstance().isFastClick()){ return; }
                    // The minus button has no lower bound here; the reply code alone decides
                    // whether doDecrease is called.
                    updateinfo(new UpdateInfoRequest("less_one", child.getItem_id()),child, groupPosition, childPosition, finalChildViewHolder.goodsNum, finalChildViewHolder.singleCheckBox.isChecked());
                }
            });
            //删除 部分商品
            childViewHolder.delGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion asks for confirmation first; the item id becomes the "remove"
                    // request's item id.
                    String delIds = child.getItem_id();
                    showDelGoodDialog(child,groupPosition,childPosition,delIds,finalChildViewHolder.singleCheckBox.isChecked());
                }
            });
        }
        return convertView;
    }

    //数量修改
    private void updateinfo(final UpdateInfoRequest updateInfoRequest,final GoodsInfo child, final int groupPosition, final int childPosition, final TextView goodsNum, final boolean checked) {
        // The loading dialog is closed in both onCompleted and onError, so it is closed on success
        // and on failure.
        LoadDialog.show(mcontext);
        HttpMethods.getInstance().updateinfo(updateInfoRequest.getUp_type(),updateInfoRequest.getItem_id(), new Subscriber<UndteInfoResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(mcontext);
            }
            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(mcontext);
            }
            @Override
            public void onNext(UndteInfoResponse updateInfo) {
                // A reply with any other code changes nothing, and neither listener is called.
                if (updateInfo.getCode() == 200) {
                    // The branch is chosen from the type string the request was built with, e.g.
                    // "less_one" calls doDecrease with the row's count view.
                    if("add_one".equals(updateInfoRequest.getUp_type())){
                        modifyCountInterface.doIncrease(groupPosition, childPosition, goodsNum, checked);
                    }else if("less_one".equals(updateInfoRequest.getUp_type())){
                        modifyCountInterface.doDecrease(groupPosition, childPosition, goodsNum, checked);
                    }else if("remove".equals(updateInfoRequest.getUp_type())){
                        // Copies the last state set by changeActive; the delete branch then passes
                        // only the positions on to childDelete.
                        boolean isChecked = isCheckChild;
                        modifyCountInterface.childDelete(groupPosition, childPosition);
                    }
                    // Runs after any of the three successful changes, so totals are always
                    // recomputed after the model changes.
                    checkInterface.startCalulate();
                }
            }
        });
    }

    //店铺多选 回调
    private void shopchecked(final int checked, String id, final CheckBox storeCheckBox, final boolean isCk, final StoreInfo group, final int groupPosition){
        DebugLog.e("点击店铺_checked2:" + checked + "-------");
        LoadDialog.show(mcontext);
        HttpMethods.getInstance().shopchecked(checked,id, new Subscriber<ShopcheckResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(mcontext);
            }
            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(mcontext);
            }
            @Override
            public void onNext(ShopcheckResponse shopcheckResponse) {
                // A null reply leaves both the model and the box unchanged.
                if (shopcheckResponse != null){
                    if(shopcheckResponse.getCode() == 200){
                        // Model and box are set together so the next bind, which reads
                        // group.isChoosed(), shows the same state.
                        group.setChoosed(isCk);
                        storeCheckBox.setChecked(isCk);

                        // The host applies the store's state to its goods through checkGroup
                        // before totals are recomputed.
                        checkInterface.checkGroup(groupPosition, isCk);
                        DebugLog.e("点击店铺cb_回调成功:" + shopcheckResponse.getCode() + "-------");
                        DebugLog.e("点击店铺cb_回调成功:_group.isChoose:" + group.isChoosed() + "------");
                        DebugLog.e("点击店铺cb_回调成功:storeCheckBox.isChecked:" + storeCheckBox.isChecked() + "------");
                        checkInterface.startCalulate();
                    }else{
                        // A refused change sets the model and the box back to the state they had
                        // before the click.
                        group.setChoosed(!isCk);
                        storeCheckBox.setChecked(!isCk);
                    }
                }
            }
        });
    }

    //修改单个商品的选择状态
    private void changeActive(final int active, final GoodsInfo child, final int groupPosition, final int childPosition, final CheckBox singleCheckBox, final boolean isCk) {
        Log.e("changeActive","active:"+active);
        LoadDialog.show(mcontext);
        String item_id = child.getItem_id();
        HttpMethods.getInstance().changeActive(item_id,active, new Subscriber<ChangeActiveResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(mcontext);
            }
            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(mcontext);
            }
            @Override
            public void onNext(ChangeActiveResponse changeActiveResponse) {
                // On success the model, the box and isCheckChild all take the new state, then
                // checkChild and startCalulate run in that order.
                if(changeActiveResponse.getCode() == 200){
                    isCheckChild = isCk;
                    child.setChoosed(isCk);
                    singleCheckBox.setChecked(isCk);
                    DebugLog.e("isCheckChild:"+isCheckChild+"-----");
                    checkInterface.checkChild(groupPosition, childPosition, isCk);
                    checkInterface.startCalulate();
                } else{
                    // On refusal all three are set back to the state before the click, and the
                    // host is not told.
                    isCheckChild = !isCk;//修改变量
                    child.setChoosed(!isCk);
                    singleCheckBox.setChecked(!isCk);
                }
            }
        });
    }

    /**
     * 弹出删除确认框
     * @param delIds
     */
    private void showDelGoodDialog(final GoodsInfo child, final int groupPosition, final int childPosition, final String delIds, final boolean isCheckChild) {
        MyCenterDialogUtil dialog = new MyCenterDialogUtil(mcontext);
        dialog.showDialog("确认要将该商品删除？", "取消", "确定",
                new MyCenterDialogUtil.MyCenterDialogListener() {
                    @Override
                    public void clickConfirm() {
                        // The request only goes out after confirmation; cancel closes the dialog
                        // and sends nothing.
                        updateinfo(new UpdateInfoRequest("remove",delIds),child,groupPosition, childPosition, null, isCheckChild);
                    }
                    @Override
                    public void clickCancel() {
                    }
                });
    }

    /**
     * Quantity editor dialog: plus and minus change the shared count field and the text box, and
     * the confirm button applies the typed value to the model locally, with no request.
     */
    private void showDialog(final int groupPosition, final int childPosition, final View showCountView, final boolean isChecked, final GoodsInfo child) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        View view = LayoutInflater.from(mcontext).inflate(R.layout.dialog_change_num, null);
        AlertDialog dialog = builder.create();
        dialog.setView(view);
        // Typing in the EditText does not update count, so plus and minus keep working from the
        // last stepped value, not the typed one.
        count = child.getQty();
        final EditText num = (EditText) view.findViewById(R.id.dialog_num);
        num.setText(count+"");
        TextView increaseNum = (TextView) view.findViewById(R.id.dialog_increaseNum);
        TextView reduceNum = (TextView) view.findViewById(R.id.dialog_reduceNum);
        TextView sure = (TextView) view.findViewById(R.id.dialog_Pbutton);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_Nbutton);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is parsed as is; text that is empty or not a number throws
                // NumberFormatException.
                int i = Integer.parseInt(num.getText().toString());
                // A zero only closes the dialog and leaves the quantity unchanged.
                if (i == 0) {
                    dialog.dismiss();
                } else {
                    DebugLog.i("数量=" + i+"----");
                    num.setText(i + "");
                    // The new quantity is written to the model before doUpdate and startCalulate,
                    // so both see the new value.
                    child.setQty(i);
                    modifyCountInterface.doUpdate(groupPosition, childPosition, showCountView, isChecked);
                    checkInterface.startCalulate();
                    dialog.dismiss();
                }

            }
        });
        increaseNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;
                num.setText(String.valueOf(count));
            }
        });
        reduceNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus stops at 1, e.g. from 2 one tap gives 1 and further taps do nothing.
                if (count>1) {
                    count--;
                    num.setText(String.valueOf(count));
                }
            }
        });
        dialog.show();
    }

    /**
     * 子元素是否处于可点击状态
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows do not take list item clicks; the check box and buttons inside each row
        // handle their own clicks.
        return false;
    }

    /**
     * Stored for the host; this adapter does not call it itself.
     */
    public GroupEditorListener getGroupEditorListener() {
        return groupEditorListener;
    }

    public void setGroupEditorListener(GroupEditorListener groupEditorListener) {
        this.groupEditorListener = groupEditorListener;
    }

    public CheckInterface getCheckInterface() {
        return checkInterface;
    }

    /**
     * Required before any store or item selection reply, and before any successful quantity change
     * or delete, since those callbacks call it without a null check.
     */
    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public ModifyCountInterface getModifyCountInterface() {
        return modifyCountInterface;
    }

    /**
     * Required before any successful quantity change or delete, which calls it without a null
     * check.
     */
    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * 组选择框接口
     */
    public interface CheckInterface {
        /**
         * 组元素的选择
         *
         * @param groupPosition 组元素的位置
         * @param isChecked     组元素的选择与否
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * 子元素的选择
         *
         * @param groupPosition
         * @param childPosition
         * @param isCk          当前子item是否被选中
         */
        void checkChild(int groupPosition, int childPosition, boolean isCk);
        /**
         * Called after every accepted change so the host can recompute the cart totals from the
         * updated model.
         */
        void startCalulate();

    }

    /**
     * 增减数量接口
     */
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param groupPosition
         * @param childPosition
         * @param showCountView 要修改的数量对应的View控件
         * @param isChecked     该子元素对应的选择框的状态
         */
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         * 删减操作
         * @param groupPosition
         * @param childPosition
         * @param showCountView
         * @param isChecked
         */
        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         * 删除单个子孩子
         *
         * @param groupPosition
         * @param childPosition
         */
        void childDelete(int groupPosition, int childPosition);

        /**
         * 更新数量后
         * @param groupPosition
         * @param childPosition
         * @param showCountView
         * @param isChecked
         */
        void doUpdate(int groupPosition, int childPosition, View showCountView, boolean isChecked);

    }

    /**
     * 组元素绑定的数据
     */
    static class GroupViewHolder {
        /**
         * Header row views, looked up once in the constructor and reused for each store bound into
         * a recycled row.
         */
        private LinearLayout ll_shop_title; //店铺抬头
        private CheckBox storeCheckBox;
        private TextView storeName;
        private View lineHeadGray;

        /**
         * The layout must contain all four ids, or the matching field is null and binding fails.
         */
        public GroupViewHolder(View itemView) {
            this.ll_shop_title = (LinearLayout) itemView.findViewById(R.id.ll_shop_title); //店铺外层背景
            this.storeCheckBox = (CheckBox) itemView.findViewById(R.id.store_checkBox); //多选按钮
            this.storeName = (TextView) itemView.findViewById(R.id.store_name); //店铺名字
            this.lineHeadGray = itemView.findViewById(R.id.line_head_gray);//店铺标题上放的细线
        }
    }

    /**
     * 子元素绑定的数据
     */
    static class ChildViewHolder {
        /**
         * Item row views, looked up once when the row is inflated and reused for each goods item
         * bound into it.
         */
        private CheckBox singleCheckBox;//单个商品是否选择
        private RelativeLayout goodsData;//商品基本信息
        private ImageView goodsImage;//商品图片
        private TextView goodsName;//商品名字
        private TextView goodsOption;//商品可选信息
        private TextView goodsPrice;//商品价钱
        private TextView goodsBuyNum;//商品购买的数量
        private TextView goodsNum;//商品数量

        private Button delGoods;//删除商品按钮
        private TextView reduceGoodsNum;//-
        private TextView increaseGoodsNum;//+
        private TextView tv_check;

        /**
         * goodsBuyNum, goodsData and tv_check are looked up here, but getChildView does not bind
         * them.
         */
        public ChildViewHolder(View itemView) {
            this.singleCheckBox = (CheckBox) itemView.findViewById(R.id.single_checkBox);
            this.goodsImage = (ImageView) itemView.findViewById(R.id.goods_image);
            this.goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            this.goodsOption = (TextView) itemView.findViewById(R.id.goods_size);
            this.goodsPrice = (TextView) itemView.findViewById(R.id.goods_price);
            this.goodsBuyNum = (TextView) itemView.findViewById(R.id.goods_buyNum);
            this.goodsData = (RelativeLayout) itemView.findViewById(R.id.goods_data);

            this.reduceGoodsNum = (TextView) itemView.findViewById(R.id.reduce_goodsNum);
            this.goodsNum = (TextView) itemView.findViewById(R.id.goods_Num);
            this.increaseGoodsNum = (TextView) itemView.findViewById(R.id.increase_goods_Num);
            this.delGoods = (Button) itemView.findViewById(R.id.btn_del);
            this.tv_check = (TextView) itemView.findViewById(R.id.iv_checkBox);
        }
    }

    /**
     * Store-level edit callback held by the adapter.
     */
    public interface GroupEditorListener {
        /**
         * 组编辑响应
         *
         * @param groupPosition 组元素位置
         */
        void groupEditor(int groupPosition);
    }
}
