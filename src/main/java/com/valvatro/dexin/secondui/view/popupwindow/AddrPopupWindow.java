/*
 * Shows a popup for picking an address down a tree of up to four levels (province, city, district,
 * street), parsed with Gson from a bundled region asset into nested Address lists. Four tab labels
 * show the choice at each level, and one ListView with a single adapter is reused for every level.
 * initData swaps in the child list named by the field level. Tapping a row fills that tab, clears
 * deeper levels, stores the id and moves to the next level while animating an underline. When a
 * level has no children, or type stops at district, the confirm button reports all names and ids
 * to ChooseFinishListener.
 */
package com.valvatro.dexin.secondui.view.popupwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.bean.address.Address;
import com.valvatro.dexin.secondui.util.FileCacheUtil;
import com.valvatro.dexin.secondui.util.RequestUtil;
import com.valvatro.dexin.server.SealAction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AddrPopupWindow extends BasePopupWindow {
    private String address;
    private final int type;
    private SealAction action;
    private ImageView iv_chahao;
    private TextView tv_sheng, tv_shi, tv_qu, tv_zhen, line;
    private TextView tv_sure;
    private LinearLayout ll_line;
    private ListView listview;
    private ShengShiQuAdapter adapter;
    private List<Address> addressList;
    private List<Address> addressData;
    private List<Address> dataShi;
    private List<Address> dataQu;
    private List<Address> dataZhen;
    private float fromX;
    private float toX, to1, to2, to3, to4;
    private boolean isCanSure;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String townId;

    public AddrPopupWindow(View view, int width, int height, boolean focus, List<Address> datas, Object... args) {
        super(view, width, height, focus, datas, args);
        // The varargs are read by position: a String address, an int type and a SealAction. Fewer
        // than three arguments, or other types, throw here.
        this.address = (String) args[0];
        this.type = (int) args[1];
        this.action = (SealAction) args[2];
        String addressDesc = FileCacheUtil.readRegionAsset(mContext);
        Gson gson = SecondApplication.createGson();
        TypeToken<List<Address>> token = new TypeToken<List<Address>>() {
        };
        // Gson returns null for empty input, so the fallback below keeps addressList non-null and
        // later size checks never fail.
        addressList = gson.fromJson(addressDesc, token.getType());
        if (addressList == null) {
            addressList = new ArrayList<Address>();
        }

        addressData = new ArrayList<Address>();
        dataShi = new ArrayList<Address>();
        dataQu = new ArrayList<Address>();
        dataZhen = new ArrayList<Address>();
        // addressData holds the top-level (province) entries shown at level 1. The three lists
        // below start empty and are replaced with child lists as choices are made.
        addressData.addAll(addressList);
    }

    public List<Address> getData() {
        return addressData;
    }

    /**
     * Only changes which list the next initData call shows, with 1 for provinces up to 4 for
     * streets. It does not refresh the list itself.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    private int level = 1;

    /**
     * Needs the tab views from initViews, because it writes to them. With no region data it asks
     * RequestUtil for the area data and shows nothing. Otherwise it restores a saved choice from a
     * space-separated name string.
     */
    public void initAddressData(String mAddress) {
        if (addressData == null || addressData.size() < 1) {
            RequestUtil.requestArea(mContext, action);
        } else {
            String par_public = null;
            String par_city = null;
            String par_district = null;
            String par_street = null;

            if (mAddress == null || TextUtils.isEmpty(mAddress.trim())) {

            } else {
                // Names are matched level by level, each inside the children of the previous
                // match. For example, "P C D S" gives four tokens. A name that matches nothing
                // leaves that level's ids and index unchanged, and its child list stays as it was.
                String[] getPar = mAddress.trim().split(" ");
                tv_shi.setVisibility(View.VISIBLE);
                tv_qu.setVisibility(View.VISIBLE);
                for (int i = 0; i < addressData.size(); i++) {
                    // A trimmed, non-empty string always splits into at least one token, so index
                    // 0 is always present.
                    par_public = getPar[0];
                    if (addressData.get(i).getName().equals(par_public)) {
                        dataShi = addressData.get(i).getChild();
                        index_sheng = i;
                        provinceId = addressData.get(i).getId();
                        tv_sheng.setText(par_public);
                        break;
                    }
                }


                // The length check stops the loop at once when the address names only a province.
                for (int i = 0; i < dataShi.size() && getPar.length > 1; i++) {
                    par_city = getPar[1];
                    if (dataShi.get(i).getName().equals(par_city)) {
                        dataQu = dataShi.get(i).getChild();
                        index_shi = i;
                        cityId = dataShi.get(i).getId();
                        tv_shi.setClickable(true);
                        tv_shi.setText(par_city);
                        break;
                    }
                }

                // Repeated spaces give empty tokens, and the isEmpty check treats them as missing
                // levels. For example, "P C" has two tokens and hides the district and street
                // tabs.
                if (dataQu.size() > 0 && getPar.length > 2 && !TextUtils.isEmpty(getPar[2])) {
                    tv_qu.setVisibility(View.VISIBLE);
                    for (int i = 0; i < dataQu.size(); i++) {
                        par_district = getPar[2];
                        if (dataQu.get(i).getName().equals(par_district)) {
                            dataZhen = dataQu.get(i).getChild();
                            index_qu = i;
                            areaId = dataQu.get(i).getId();
                            tv_qu.setClickable(true);
                            tv_qu.setText(par_district);
                            break;
                        }
                    }
                } else {
                    tv_qu.setVisibility(View.GONE);
                    tv_zhen.setVisibility(View.GONE);
                }
                // Streets are restored only when type is 0. Any other type hides the street tab
                // even if the string names a street.
                if (type == 0 && dataZhen.size() > 0 && getPar.length > 3 && !TextUtils.isEmpty(getPar[3])) {
                    tv_zhen.setVisibility(View.VISIBLE);
                    for (int i = 0; i < dataZhen.size(); i++) {
                        par_street = getPar[3];
                        if (dataZhen.get(i).getName().equals(par_street)) {
                            index_zhen = i;
                            townId = dataZhen.get(i).getId();
                            tv_zhen.setClickable(true);
                            tv_zhen.setText(par_street);
                            break;
                        }
                    }
                } else {
                    tv_zhen.setVisibility(View.GONE);
                }
            }
            // Shows the list for whichever level the field level names, which starts at 1, the
            // province level.
            initData();
        }
    }

    /**
     * These hold the chosen row at each level, with -1 meaning none. The adapter highlights the
     * row whose position equals the index for its tag, and initData scrolls to it.
     */
    private int index_sheng = -1;
    private int index_shi = -1;
    private int index_qu = -1;
    private int index_zhen = -1;

    @Override
    public void initViews() {
        // The view ids come from the popup layout inflated by the base class. The province tab
        // starts with prompt text until a province is chosen.
        iv_chahao = (ImageView) findViewById(R.id.iv_chahao);
        tv_sheng = (TextView) findViewById(R.id.sheng);
        tv_shi = (TextView) findViewById(R.id.shi);
        tv_qu = (TextView) findViewById(R.id.qu);
        tv_zhen = (TextView) findViewById(R.id.zhen);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        line = (TextView) findViewById(R.id.line);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        listview = (ListView) findViewById(R.id.listview);
        tv_sheng.setText("请选择");
    }

    @Override
    public void initEvents() {
        tv_sheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The underline width is set just before the next draw, from the tab's measured
                // width minus 30 pixels of margin on each side; the listener then removes itself.
                tv_sheng.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tv_sheng.getViewTreeObserver().removeOnPreDrawListener(this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tv_sheng.getMeasuredWidth() - 60, 6);
                        lp.leftMargin = 30;
                        lp.rightMargin = 30;
                        line.setLayoutParams(lp);
                        return true;
                    }
                });
                to1 = 0;
                toX = to1;
                setLineAnimation(fromX, toX);
                // The field level records which level the list shows: 1 province, 2 city, 3 district, 4
                // street.
                level = 1;
                initData();
            }
        });
        // Moves the underline to the city tab, whose left edge is the province tab's width. For
        // example, a 200-pixel province tab sends the line to x 200. The pre-draw width rule is
        // the same as for the province tab.
        tv_shi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_shi.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tv_shi.getViewTreeObserver().removeOnPreDrawListener(this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tv_shi.getMeasuredWidth() - 60, 6);
                        lp.leftMargin = 30;
                        lp.rightMargin = 30;
                        line.setLayoutParams(lp);
                        return true;
                    }
                });
                to2 = tv_sheng.getMeasuredWidth();
                toX = to2;
                setLineAnimation(fromX, toX);
                level = 2;
                initData();
            }
        });
        tv_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_qu.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tv_qu.getViewTreeObserver().removeOnPreDrawListener(this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tv_qu.getMeasuredWidth() - 60, 6);
                        lp.leftMargin = 30;
                        lp.rightMargin = 30;
                        line.setLayoutParams(lp);
                        return true;
                    }
                });
                // The district tab starts after the first two tabs. For example, widths of 200 and
                // 180 give x 380.
                to3 = tv_sheng.getMeasuredWidth() + tv_shi.getMeasuredWidth();
                toX = to3;
                setLineAnimation(fromX, toX);
                level = 3;
                initData();
            }
        });
        tv_zhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The underline width here is taken from the district tab's measured width, not
                // the street tab's.
                tv_zhen.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tv_zhen.getViewTreeObserver().removeOnPreDrawListener(this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tv_qu.getMeasuredWidth() - 60, 6);
                        lp.leftMargin = 30;
                        lp.rightMargin = 30;
                        line.setLayoutParams(lp);
                        return true;
                    }
                });
                // The street tab's x is the sum of the three tabs before it.
                to4 = tv_sheng.getMeasuredWidth() + tv_shi.getMeasuredWidth() + tv_qu.getMeasuredWidth();
                toX = to4;
                setLineAnimation(fromX, toX);
                level = 4;
                initData();
            }
        });
        setAnimationStyle(R.style.popwin_anim_style);
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                tv_sure.setSelected(false);
                tv_sure.setClickable(false);
                backgroundAlpha(1f);
            }
        });
        iv_chahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting fromX to 0 makes the next underline animation start from the left
                // edge, where the line sits when the popup opens again.
                dismiss();
                fromX = 0;
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_qu.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tv_qu.getViewTreeObserver().removeOnPreDrawListener(this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tv_qu.getMeasuredWidth() - 60, 6);
                        lp.leftMargin = 30;
                        lp.rightMargin = 30;
                        line.setLayoutParams(lp);
                        return true;
                    }
                });
                // Sends the four tab texts with the four ids. An id is null if its level was
                // cleared or never chosen; for example, townId is null after picking a district
                // with no streets. A hidden tab's text is empty.
                if (mChooseFinishListener != null) {
                    mChooseFinishListener.ChooseFinish(tv_sheng.getText().toString(),
                            tv_shi.getText().toString(),
                            tv_qu.getText().toString(), tv_zhen.getText().toString(), provinceId, cityId, areaId, townId);
                }
                dismissPop();
                fromX = 0;
            }
        });
        // Confirm starts disabled and is enabled only when a row with no deeper level is chosen,
        // or when a street is chosen.
        tv_sure.setClickable(false);
    }

    /**
     * Creates the adapter only once, and without data, so the list stays empty until initData sets
     * a level's list.
     */
    public void setData() {
        if (adapter == null) {
            adapter = new ShengShiQuAdapter();
            adapter.setTag(1);
            listview.setAdapter(adapter);
            listview.smoothScrollToPosition(0);
        }
    }

    /**
     * Shows the list for the current level and scrolls to that level's chosen index. Levels 2 to 4
     * use the adapter without creating it, so a level-1 call or setData must have run first.
     */
    public void initData() {
        if (level == 1) {
            if (adapter == null) {
                adapter = new ShengShiQuAdapter();
                adapter.setTag(1);
                adapter.setDatas(addressData);
                listview.setAdapter(adapter);
                listview.smoothScrollToPosition(index_sheng);
            } else {
                adapter.setTag(1);
                adapter.setDatas(addressData);
                listview.smoothScrollToPosition(index_sheng);
            }
        } else if (level == 2) {
            // setDatas hands over the list itself, not a copy, so the adapter shows whatever
            // dataShi refers to at this moment.
            adapter.setTag(2);
            adapter.setDatas(dataShi);
            listview.smoothScrollToPosition(index_shi);
        } else if (level == 3) {
            adapter.setTag(3);
            adapter.setDatas(dataQu);
            listview.smoothScrollToPosition(index_qu);
        } else if (level == 4) {
            adapter.setTag(4);
            adapter.setDatas(dataZhen);
            listview.smoothScrollToPosition(index_zhen);
        }
    }

    /**
     * Slides the underline container sideways over 500 ms. fillAfter keeps it at toX after the
     * animation ends. Saving toX as fromX lets the next call start from where this one stopped.
     */
    private void setLineAnimation(float fromX, float toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0f, 0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        ll_line.setAnimation(animation);
        this.fromX = toX;
    }

    /**
     * Needs mContext to be an Activity, since it is cast to reach the window. It changes the alpha
     * of the whole activity window behind the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void dismissPop() {
        this.dismiss();
    }

    /**
     * Stays null until set. The confirm handler checks for null, so confirming without a listener
     * just closes the popup.
     */
    private ChooseFinishListener mChooseFinishListener;

    /**
     * 回调函数 点击完成 返回省份 城市  县区 和街道
     */
    public void setChooseFinishListener(ChooseFinishListener chooseFinishListener) {
        mChooseFinishListener = chooseFinishListener;
    }

    /**
     * The eight values come in a fixed order: four names from province to street, then four ids in
     * the same order.
     */
    public interface ChooseFinishListener {
        void ChooseFinish(String provinceName, String cityName, String districtName, String streetName, String provinceId, String cityId, String districtId, String streetId);
    }

    /**
     * tag tells the adapter which level its rows belong to, with the same 1 to 4 numbering as the field level,
     * so it knows which selected index to highlight and which level a click updates.
     */
    private class ShengShiQuAdapter extends BaseAdapter {
        /**
         * The level whose rows are shown. It picks both which outer index field highlights a row
         * and which branch a row click runs.
         */
        private int tag;
        private int selectionPosition = -1;

        public void setTag(int tag) {
            this.tag = tag;
        }

        private List<Address> mDatas = new ArrayList<>();

        /**
         * Swapping lists clears the local selection, and notifyDataSetChanged makes the ListView
         * rebuild its rows for the new level.
         */
        private void setDatas(List<Address> mDatas) {
            this.mDatas = mDatas;
            selectionPosition = -1;
            this.notifyDataSetChanged();
        }

        private void setSelectionPosition(int selectionPosition) {
            this.selectionPosition = selectionPosition;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled through a ViewHolder kept in the view's tag. The click listener is set
         * on every bind, because a recycled row may now stand for a different position and item.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            final int finalPosition = position;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the root layout params of the row layout are
                // not applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ssq, null);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Address item = mDatas.get(position);
            holder.tvName.setText(item.getName());

            switch (tag) {
                case 1:
                    if (position == index_sheng) {
                        holder.tvName.setSelected(true);
                    } else {
                        holder.tvName.setSelected(false);
                    }
                    break;
                case 2:
                    if (position == index_shi) {
                        holder.tvName.setSelected(true);
                    } else {
                        holder.tvName.setSelected(false);
                    }
                    break;
                case 3:
                    if (position == index_qu) {
                        holder.tvName.setSelected(true);
                    } else {
                        holder.tvName.setSelected(false);
                    }
                    break;
                case 4:
                    if (position == index_zhen) {
                        holder.tvName.setSelected(true);
                    } else {
                        holder.tvName.setSelected(false);
                    }
                    break;
            }

            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectionPosition(finalPosition);
                    switch (tag) {
                        // Picking a province clears every deeper choice (indices to -1, ids to
                        // null, labels reset) and disables the deeper tabs and confirm. It then
                        // shows that province's cities as level 2.
                        case 1:
                            tv_sheng.setText(item.getName());
                            tv_shi.setText("城市");
                            tv_qu.setText("");
                            tv_zhen.setText("");
                            index_sheng = finalPosition;
                            index_shi = -1;
                            cityId = null;
                            areaId = null;
                            townId = null;
                            index_qu = -1;
                            index_zhen = -1;
                            tv_shi.setClickable(true);
                            tv_qu.setClickable(false);
                            tv_zhen.setClickable(false);
                            tv_sure.setSelected(false);
                            tv_sure.setClickable(false);
                            tv_shi.setVisibility(View.VISIBLE);
                            level = 2;
                            dataShi = item.getChild();
                            provinceId = item.getId();
                            initData();

                            // The row-click underline target adds 15 pixels to the tab offset. A
                            // tab click uses the bare offset.
                            to2 = tv_sheng.getMeasuredWidth() + 15;
                            toX = to2;
                            setLineAnimation(fromX, toX);
                            break;
                        case 2:

                            // The city name and id are stored before checking for districts, so a
                            // city with no districts is still reported in full on confirm.
                            tv_shi.setText(item.getName());
                            cityId = item.getId();

                            dataQu = item.getChild();
                            // A city with districts moves on to level 3. A city without them hides
                            // the district and street tabs and enables confirm, making the city
                            // the final choice.
                            if (dataQu.size() > 0) {
                                tv_qu.setText("区县");
                                tv_zhen.setText("");
                                index_shi = finalPosition;
                                index_qu = -1;
                                index_zhen = -1;
                                tv_qu.setClickable(true);
                                tv_zhen.setClickable(false);
                                tv_sure.setClickable(false);
                                tv_sure.setSelected(false);
                                tv_qu.setVisibility(View.VISIBLE);
                                tv_qu.setClickable(true);

                                level = 3;
                                initData();

                                toX = tv_sheng.getMeasuredWidth() + tv_shi.getMeasuredWidth() + 15;
                                setLineAnimation(fromX, toX);
                            } else {
                                tv_qu.setVisibility(View.GONE);
                                tv_qu.setClickable(false);
                                tv_zhen.setVisibility(View.GONE);
                                tv_zhen.setClickable(false);
                                tv_sure.setClickable(true);
                                tv_sure.setSelected(true);
                            }

                            break;
                        // Picking a district resets the street index. Whether the street level
                        // follows depends on type and on whether the district has streets.
                        case 3:
                            index_qu = finalPosition;
                            tv_qu.setText(item.getName());
                            index_shi = finalPosition;
                            index_zhen = -1;
                            areaId = item.getId();

                            dataZhen = item.getChild();

                            // With type 0 and streets present, the list moves on to level 4 and
                            // confirm stays disabled. Otherwise the street id is cleared and
                            // confirm is enabled at the district.
                            if (type == 0 && dataZhen.size() > 0) {
                                tv_zhen.setVisibility(View.VISIBLE);
                                tv_zhen.setText("街道/乡镇");

                                tv_zhen.setClickable(true);
                                tv_sure.setClickable(false);
                                tv_sure.setSelected(false);

                                level = 4;
                                initData();

                                toX = tv_sheng.getMeasuredWidth() + tv_shi.getMeasuredWidth() + tv_qu.getMeasuredWidth() + 15;
                                setLineAnimation(fromX, toX);
                            } else {
                                tv_zhen.setText("");
                                townId = null;
                                tv_zhen.setVisibility(View.GONE);
                                tv_zhen.setClickable(false);
                                tv_sure.setClickable(true);
                                tv_sure.setSelected(true);
                            }
                            break;
                        // The street is the deepest level, so choosing one stays on this list and
                        // only enables confirm. Tapping another street simply replaces the choice.
                        case 4:
                            tv_zhen.setText(item.getName());

                            index_zhen = finalPosition;
                            townId = item.getId();
                            isCanSure = true;
                            tv_zhen.setClickable(true);
                            tv_sure.setClickable(true);
                            tv_sure.setSelected(true);
                            break;
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvName;
        }
    }
}
