/*
 * Binds stores as groups and their goods as children of an expandable shopping list, finding each
 * store's goods in a map keyed by the store id. The checkbox, plus, minus and delete buttons on
 * each goods row send a request through HttpMethods, and only a response code of 200 changes local
 * state and calls back through CheckInterface or ModifyCountInterface. Tapping the quantity opens
 * a dialog that changes the count locally and calls doUpdate. goodsInfoList holds the goods the
 * adapter treats as selected; changeActive and a successful remove keep it in step, and callers
 * read it through getGoodsInfoList. Both callback interfaces must be set before any row is tapped,
 * because the handlers call them without a null check.
 */
package com.valvatro.dexin.secondui.activity.my.singleshop.adapter;

import android.content.Context;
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

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.GoodsInfoSingle;
import com.valvatro.dexin.secondui.bean.SingleUpdateInfoRequest;
import com.valvatro.dexin.secondui.bean.StoreInfoSingle;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.ChangeActiveResponse;
import com.valvatro.dexin.secondui.http.bean.response.UndteInfoResponse;
import com.valvatro.dexin.secondui.util.DebugLog;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyCenterDialogUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class MySingleShopAdapter extends BaseExpandableListAdapter {
    private Context mcontext;
    private List<StoreInfoSingle> groups; //组元素数据列表
    /**
     * Keyed by StoreInfoSingle.getId(); every group id must have a list here, or getChildrenCount
     * and getChild fail on a null list.
     */
    private Map<String, List<GoodsInfoSingle>> childrens; //子元素数据列表
    /**
     * Working quantity of the open quantity dialog, shared across the adapter; showDialog resets
     * it from the item, and the dialog's plus and minus buttons change it.
     */
    private int count = 0;

    // 定义CheckBox监听器 用来监听item内点选按钮状态改变事件
    public interface CheckInterface {
        // 组选框状态改变触发的事件
        void checkGroup(int groupPosition, boolean isChecked);

        // 子选框状态改变时触发的事件
        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    // 接口的定义用来监听增加或者减少按钮被点击
    public interface ModifyCountInterface {
        /**
         * doIncrease and doDecrease are called only after the server answers 200 to an add_one or
         * less_one request. They get the row's quantity TextView and the checkbox state read when
         * the button was tapped, and the implementer must change the count, since the adapter does
         * not.
         */
        void doIncrease(int groupPosition, int childPosition,
                        View showCountView, boolean isChecked);

        void doDecrease(int groupPosition, int childPosition,
                        View showCountView, boolean isChecked);

        /**
         * Called from the quantity dialog after the new count has already been stored with
         * setCount; no server request precedes it.
         */
        void doUpdate(int groupPos, int childPos, View v, boolean isCk);

        /**
         * Called after a successful remove request, once the item has been taken out of
         * goodsInfoList.
         */
        void childDelete(int groupPos, int childPos);
    }

    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;

    /**
     * Seeds goodsInfoList with every goods item of the first group, whatever its choosed flag.
     * groups must not be empty and the map must hold a list for the first group's id, or this
     * throws. The goods go into a new ArrayList, so later removals from goodsInfoList leave the
     * map's list unchanged.
     */
    public MySingleShopAdapter(List<StoreInfoSingle> groups, Map<String, List<GoodsInfoSingle>> children, Context mcontext) {
        this.groups = groups;
        this.childrens = children;
        this.mcontext = mcontext;
        goodsInfoList = new ArrayList<>();
        goodsInfoList.addAll(children.get(groups.get(0).getId()));
    }

    //获取分组的个数
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    //获取指定分组中的子选项的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are found by store id, not by position, so a missing map entry throws a
        // NullPointerException here.
        String groupId = groups.get(groupPosition).getId();
        return childrens.get(groupId).size();
    }

    //获取指定的分组数据
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    //获取指定分组中的指定子选项数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String groupId = groups.get(groupPosition).getId();
        return childrens.get(groupId).get(childPosition);
    }

    //获取分组ID
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is consistent with hasStableIds returning false below.
        return groupPosition;
    }

    //获取子选项的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //分组和子选项是否持有稳定的ID,就是说底层数据的改变会不会影响到它们
    @Override
    public boolean hasStableIds() {
        return false;
    }

    //获取显示指定分组的视图
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // A recycled row is reused when one is passed in; the holder kept as its tag avoids
        // repeating the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_single_shopcat_group_name, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The gray separator is hidden only for the first store, so separators appear only between
        // stores.
        if (groupPosition == 0) {
            groupViewHolder.lineHeadGray.setVisibility(View.GONE);
        } else {
            groupViewHolder.lineHeadGray.setVisibility(View.VISIBLE);
        }
        final StoreInfoSingle group = (StoreInfoSingle) getGroup(groupPosition);
        groupViewHolder.storeName.setText(group.getName());
        // The listener is set again on every bind because rows are recycled; it captures this
        // group and position. By the time onClick runs the CheckBox has already toggled, so
        // isChecked is the new state, which is stored on the group before checkInterface is told.
        groupViewHolder.storeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.setChoosed(((CheckBox) v).isChecked());
                checkInterface.checkGroup(groupPosition, ((CheckBox) v).isChecked());// 暴露组选接口
            }
        });
        // setChecked does not fire a click listener, so restoring the saved state here sends no
        // callback.
        groupViewHolder.storeCheckBox.setChecked(group.isChoosed());
        // The title layout is disabled and any earlier listener is cleared, so it does nothing
        // when tapped.
        groupViewHolder.ll_shop_title.setEnabled(false);
        groupViewHolder.ll_shop_title.setOnClickListener(null);
        return convertView;
    }

    private List<GoodsInfoSingle> goodsInfoList;

    public List<GoodsInfoSingle> getGoodsInfoList() {
        return goodsInfoList;
    }

    //获取一个视图用来显示分组下的子元素
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_single_shopcat_product_add_delete, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final GoodsInfoSingle product = (GoodsInfoSingle) getChild(groupPosition, childPosition);
        final ChildViewHolder childViewHolder = holder;
        if (product != null) {
            holder.goodsName.setText(product.getName());
            holder.goodsPrice.setText(MyUtils.getRMBSignal() + product.getPrice());
            // The same count is written to both goodsNum and goodsBuyNum.
            holder.goodsNum.setText(String.valueOf(product.getCount()));
            ImageLoaderManager.getInstance().displayGoods(product.getImageUrl(), holder.goodsImage);
            holder.goods_size.setText(product.getSpecifications());
            holder.goodsBuyNum.setText(product.getCount() + "");
            holder.singleCheckBox.setChecked(product.isChoosed());
            // The request asks for active 1 when the tap checked the box and 2 when it cleared it;
            // for example, tapping an unchecked row sends active 1 with isCk true. The box and the
            // item get their final state only in changeActive's response.
            holder.singleCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isCk = ((CheckBox) view).isChecked();
                    if (isCk) {
                        changeActive(product.getItem_id(), 1, product, childViewHolder.singleCheckBox, groupPosition, childPosition, isCk);
                    } else {
                        changeActive(product.getItem_id(), 2, product, childViewHolder.singleCheckBox, groupPosition, childPosition, isCk);
                    }
                }
            });
            // Plus and minus send add_one or less_one for this item and leave the shown count
            // untouched. The count changes only through doIncrease or doDecrease, once the server
            // answers 200. The checkbox state is read at the moment of the tap.
            holder.increaseGoodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateinfo(new SingleUpdateInfoRequest("add_one", "" + product.getItem_id()), groupPosition, childPosition, childViewHolder.goodsNum, childViewHolder.singleCheckBox.isChecked());
                }
            });
            holder.reduceGoodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateinfo(new SingleUpdateInfoRequest("less_one", "" + product.getItem_id()), groupPosition, childPosition, childViewHolder.goodsNum, childViewHolder.singleCheckBox.isChecked());

                }
            });
            // Tapping the number opens the quantity dialog instead of sending a request.
            holder.goodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(groupPosition, childPosition, childViewHolder.goodsNum, childViewHolder.singleCheckBox.isChecked(), product);
                }
            });
            // Deletion goes through a confirmation dialog first; only a confirm sends the remove
            // request.
            holder.delGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDelGoodDialog(groupPosition,childPosition,product.getItem_id());
                }
            });
        }

        return convertView;
    }

    /**
     * 更新
     *
     * @param updateInfoRequest
     * @param groupPosition
     * @param childPosition
     * @param view
     * @param isChecked
     */
    private void updateinfo(final SingleUpdateInfoRequest updateInfoRequest, final int groupPosition, final int childPosition, final TextView view, final boolean isChecked) {
        // The loading dialog is shown before the request and closed in onCompleted or onError. A
        // response whose code is not 200 only closes the dialog, with no callback and no local
        // change.
        LoadDialog.show(mcontext);
        HttpMethods.getInstance().singleUpdateinfo(updateInfoRequest.getUp_type(), updateInfoRequest.getItem_id(), new Subscriber<UndteInfoResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(mcontext);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(mcontext);
            }

            @Override
            public void onNext(UndteInfoResponse response) {
                DebugLog.e("onNext:-------------cart");
                if (response.getCode() == 200) {
                    // up_type selects the callback; any other type does nothing.
                    if ("add_one".equals(updateInfoRequest.getUp_type())) {
                        modifyCountInterface.doIncrease(groupPosition, childPosition, view, isChecked);
                    } else if ("less_one".equals(updateInfoRequest.getUp_type())) {
                        modifyCountInterface.doDecrease(groupPosition, childPosition, view, isChecked);
                    } else if ("remove".equals(updateInfoRequest.getUp_type())) {
                        // The item id travels as a string in the request, so it is parsed back to
                        // compare with each entry's getItem_id. Matches are removed before
                        // childDelete runs, so the callee already sees the updated goodsInfoList.
                        // The null view passed in for a remove is never used on this path.
                        if (goodsInfoList != null && goodsInfoList.size() > 0) {
                            for (int i = 0; i < goodsInfoList.size(); i++) {
                                if (goodsInfoList.get(i).getItem_id() == Integer.valueOf(updateInfoRequest.getItem_id())) {
                                    goodsInfoList.remove(i);
                                }
                            }
                        }
                        modifyCountInterface.childDelete(groupPosition, childPosition); //删除方法
                    }

                }
            }
        });
    }

    /**
     * 修改选中
     *
     * @param itemId
     * @param active
     * @param child
     * @param singleCheckBox
     * @param groupPosition
     * @param childPosition
     * @param isCk
     */
    private void changeActive(final int itemId, final int active, final GoodsInfoSingle child, final CheckBox singleCheckBox,
                              final int groupPosition, final int childPosition, final boolean isCk) {
        // active is 1 to select and 2 to deselect, as chosen in getChildView.
        Log.e("changeActive", "active:" + active);
        LoadDialog.show(mcontext);
        HttpMethods.getInstance().singleChangeActive(itemId, active, new Subscriber<ChangeActiveResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(mcontext);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(mcontext);
            }

            @Override
            public void onNext(ChangeActiveResponse response) {
                if (response.getCode() == 200) {
                    flag = false;
                    // The contains check keeps an item from being added twice. After the list is
                    // updated, the item, the box and checkInterface all receive the requested
                    // state.
                    if (active == 1) {
                        if (!goodsInfoList.contains(child)) {
                            goodsInfoList.add(child);
                        }
                    } else if (active == 2) {
                        if (goodsInfoList.contains(child)) {
                            goodsInfoList.remove(child);
                        }
                    }
                    child.setChoosed(isCk);
                    singleCheckBox.setChecked(isCk);
                    checkInterface.checkChild(groupPosition, childPosition, isCk);
                } else {
                    // On any other code, an item found in goodsInfoList is removed and the method
                    // returns at once, so the revert below runs only for items not in the list.
                    flag = true;
                    for (int i = 0; i < goodsInfoList.size(); i++) {
                        if (goodsInfoList.get(i).getItem_id() == itemId) {
                            goodsInfoList.remove(i);
                            return;
                        }
                    }
                    // Reverts the item and the box to the opposite of the requested state.
                    child.setChoosed(!isCk);
                    singleCheckBox.setChecked(!isCk);
                }
            }
        });
    }

    private boolean flag = false;

    /**
     * 修改选中
     *
     * @param cartIds
     * @param active
     */
    private void changeactive(final int groupPosition, final int childPosition, final int cartIds, int active, final GoodsInfoSingle child, final CheckBox singleCheckBox,
                              final boolean isCk) {
        LoadDialog.show(mcontext);
        HttpMethods.getInstance().changeActive(cartIds + "", active, new Subscriber<ChangeActiveResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(mcontext);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(mcontext);
            }

            @Override
            public void onNext(ChangeActiveResponse response) {
                DebugLog.e("onNext:-------------cart");
                if (response.getCode() == 200) {
                    child.setChoosed(isCk);
                    singleCheckBox.setChecked(isCk);
                    checkInterface.checkChild(groupPosition, childPosition, isCk);
                } else {
                    child.setChoosed(!isCk);
                    singleCheckBox.setChecked(!isCk);
                }
                notifyDataSetChanged();
            }
        });
    }


    //指定位置上的子元素是否可选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means the list does not treat child rows as selectable, so taps are
        // handled only by the views inside each row.
        return false;
    }

    /**
     * 删除
     */
    private void showDelGoodDialog(final int groupPosition, final int childPosition, final int delIds) {
        // A confirm sends a remove request through updateinfo with no count view, because the
        // remove path does not use one; a cancel does nothing.
        MyCenterDialogUtil dialogUtil = new MyCenterDialogUtil(mcontext);
        MyCenterDialogUtil.MyCenterDialogListener listener = new MyCenterDialogUtil.MyCenterDialogListener() {
            @Override
            public void clickConfirm() {
                updateinfo(new SingleUpdateInfoRequest("remove", "" + delIds), groupPosition, childPosition, null, false);
            }

            @Override
            public void clickCancel() {
                return;
            }
        };
        dialogUtil.showDialog("确认要将该商品删除？", "取消", "确定", listener);
    }

    /**
     * 增加 减少 商品的数据的dialog
     *
     * @param groupPosition
     * @param childPosition
     * @param showCountView
     * @param isChecked
     * @param child
     */
    private void showDialog(final int groupPosition, final int childPosition, final View showCountView, final boolean isChecked, final GoodsInfoSingle child) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        final View dialogView = LayoutInflater.from(mcontext).inflate(
                R.layout.dialog_change_num, null);
        final AlertDialog dialog = builder.create();
        dialog.setView(dialogView);
        // Resets the shared working count from the item each time the dialog opens.
        count = child.getCount();
        final EditText num = (EditText) dialogView.findViewById(R.id.dialog_num);
        num.setText(count + "");
        final TextView increaseButton = (TextView) dialogView.findViewById(R.id.dialog_increaseNum);
        final TextView reduceButton = (TextView) dialogView.findViewById(R.id.dialog_reduceNum);
        final TextView confirmButton = (TextView) dialogView.findViewById(R.id.dialog_Pbutton);
        final TextView cancelButton = (TextView) dialogView.findViewById(R.id.dialog_Nbutton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty or non-numeric text is ignored and the dialog stays open. Typed values are
                // not clamped, so negatives reach setCount; only the minus button keeps the value
                // at 1 or more.
                int num1;
                try {
                    num1 = Integer.parseInt(num.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // A value of 0 closes the dialog and leaves the item's count as it was.
                if (num1 == 0) {
                    dialog.dismiss();
                } else {
                    DebugLog.i("数量=" + num1 + "----");
                    num.setText(String.valueOf(num1));
                    // Stores the count on the item directly and then calls doUpdate; nothing is
                    // sent to the server from here.
                    child.setCount(num1);
                    modifyCountInterface.doUpdate(groupPosition, childPosition, showCountView, isChecked);
                    dialog.dismiss();
                }

            }
        });
        // Plus and minus work from count, not from the text, so a typed value is overwritten. For
        // example, with count 3, typing 10 and then pressing plus shows 4.
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;
                num.setText(String.valueOf(count));
            }
        });
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus stops at 1: when count is 1, a press changes nothing.
                if (count > 1) {
                    count--;
                    num.setText(String.valueOf(count));
                }
            }
        });
        dialog.show();
    }

    private GroupEditorListener groupEditorListener;

    public interface GroupEditorListener {
        void groupEditor(int groupPoistion);
    }

    public GroupEditorListener getGroupEditorListener() {
        return groupEditorListener;
    }

    public void setGroupEditorListener(GroupEditorListener groupEditorListener) {
        this.groupEditorListener = groupEditorListener;
    }

    private class GroupViewClick implements View.OnClickListener {
        private StoreInfoSingle group;
        private TextView editor;
        private int groupPosition;

        public GroupViewClick(StoreInfoSingle group, int groupPosition, TextView editor) {
            this.group = group;
            this.groupPosition = groupPosition;
            this.editor = editor;
        }

        @Override
        public void onClick(View v) {
            if (editor.getId() == v.getId()) {
                groupEditorListener.groupEditor(groupPosition);
                if (group.isEditor()) {
                    group.setEditor(false);
                } else {
                    group.setEditor(true);
                }
                notifyDataSetChanged();
            }
        }
    }

    public CheckInterface getCheckInterface() {
        return checkInterface;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public ModifyCountInterface getModifyCountInterface() {
        return modifyCountInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * group view 属性封装类
     */
    static class GroupViewHolder {
        private LinearLayout ll_shop_title;
        private CheckBox storeCheckBox;
        private TextView storeName;
        private View lineHeadGray;


        /**
         * Looks up the group row's views once, so recycled rows can reuse them through the view
         * tag.
         */
        public GroupViewHolder(View view) {
            ll_shop_title = (LinearLayout) view.findViewById(R.id.ll_shop_title);
            storeCheckBox = (CheckBox) view.findViewById(R.id.store_checkBox);
            storeName = (TextView) view.findViewById(R.id.store_name);
            lineHeadGray = view.findViewById(R.id.line_head_gray);
        }

    }

    /**
     * child view 属性封装类
     */
    static class ChildViewHolder {
        private CheckBox singleCheckBox;
        private ImageView goodsImage;
        private TextView goodsName;
        private TextView goods_size;
        private TextView goodsPrice;
        private TextView goodsBuyNum;
        private TextView goodsNum;
        private TextView reduceGoodsNum;
        private TextView increaseGoodsNum;
        private RelativeLayout goodsData;
        private TextView tv_check;
        private Button delGoods;

        /**
         * The lookups run once per inflated row, and getChildView reads them back from the tag.
         */
        public ChildViewHolder(View view) {
            singleCheckBox = (CheckBox) view.findViewById(R.id.single_checkBox);
            goodsImage = (ImageView) view.findViewById(R.id.goods_image);
            goodsName = (TextView) view.findViewById(R.id.goods_name);
            goods_size = (TextView) view.findViewById(R.id.goods_size);
            goodsPrice = (TextView) view.findViewById(R.id.goods_price);
            goodsBuyNum = (TextView) view.findViewById(R.id.goods_buyNum);
            goodsData = (RelativeLayout) view.findViewById(R.id.goods_data);
            reduceGoodsNum = (TextView) view.findViewById(R.id.reduce_goodsNum);
            goodsNum = (TextView) view.findViewById(R.id.goods_Num);
            increaseGoodsNum = (TextView) view.findViewById(R.id.increase_goods_Num);
            delGoods = (Button) view.findViewById(R.id.btn_del);
            tv_check = (TextView) view.findViewById(R.id.iv_checkBox);

        }
    }

}
