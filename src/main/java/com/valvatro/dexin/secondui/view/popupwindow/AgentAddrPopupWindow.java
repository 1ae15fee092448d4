/*
 * Implements a cascading region picker in a popup window, covering province, city, district and
 * town. The constructor parses a region tree from a cached JSON asset. Four tabs share one
 * ListView, whose single adapter is pointed at the child list of whichever level is active.
 * Tapping a row stores that row's index and id, loads its children as the next level's list, sets
 * `level` forward, calls initData and slides the underline indicator. `type` sets the deepest
 * level the picker allows. initAddressData preselects a space-separated name path, and it touches
 * the tab views, so those must already be bound by initViews. Confirm passes the four tab texts
 * and ids to ChooseFinishListener, then dismisses.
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
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * All selection state lives in instance fields shared by the tab handlers, the adapter's row
 * clicks and initData: the current level, the per-level indices, ids and child lists, and the
 * indicator's last x.
 */
public class AgentAddrPopupWindow extends BasePopupWindow {
    private TextView tv_sheng, tv_shi, tv_qu,tv_zhen, tv_sure, line;
    private ImageView iv_chahao;
    private LinearLayout ll_line;
    /**
     * Ranges from 1 (province) to 4 (town); initData reads it to choose which list and index to
     * show.
     */
    private int level = 1; //表示当前是 第几个ppopwindow
    /**
     * fromX is where the underline indicator ended its last slide; setLineAnimation starts from it
     * and overwrites it. to1 to to4 are the tab start offsets computed in the tab click handlers.
     */
    private float fromX,toX,to1,to2,to3,to4;

    private SealAction action;
    private String address;
    /**
     * Positions of the selected row within addressData, dataShi, dataQu and dataZhen; -1 means
     * nothing is picked at that level. The adapter highlights the row whose position equals the
     * index for its level.
     */
    private int index_sheng = -1, index_shi = -1, index_qu = -1, index_zhen = -1;
    private ShengShiQuAdapter adapter;
    private List<Address> addressList;

    /**
     * addressData holds the provinces. The other three lists are replaced by reference with the
     * getChild() list of the parent picked one level up.
     */
    private List<Address> addressData, dataShi, dataQu, dataZhen;

    private ChooseFinishListener mChooseFinishListener;
    private boolean isCanSure;
    private ListView listview;
    /**
     * Ids reported to the listener on confirm; picking a new province with type above 1 resets the
     * three lower ids to null.
     */
    private String provinceId, cityId, areaId, townId;

    /**
     * Deepest selectable level, 1 to 4, set by initAddressData. Rows at that depth enable confirm
     * without opening a further level.
     */
    private int type;

    /**
     * params must hold at least three elements, with a String at index 0 and a SealAction at index
     * 2; otherwise the array access or the casts throw.
     */
    public AgentAddrPopupWindow(View view, int i, int i1, boolean b, List data, Object... params) {
        super(view, i, i1, b, data, params);
        this.address = (String) params[0];
        this.action = (SealAction) params[2];
        // This local shadows the address field and holds the raw region JSON read from the asset.
        String address = FileCacheUtil.readRegionAsset(mContext);
        // The anonymous TypeToken subclass keeps the generic type List<Address>, so Gson builds
        // Address objects rather than generic maps.
        Type type = new TypeToken<List<Address>>() {
        }.getType();
        addressList = SecondApplication.createGson().fromJson(address, type);
        // If parsing yields null, an empty list is used, so later size checks see zero instead of
        // throwing.
        if (addressList == null)
            addressList = new ArrayList<>();
        addressData = new ArrayList<>();
        dataShi = new ArrayList<>();
        dataQu = new ArrayList<>();
        dataZhen = new ArrayList<>();
        // addressData is a separate ArrayList holding the same Address references, so changing its
        // contents leaves addressList untouched.
        addressData.addAll(addressList);

    }

    /**
     * Returns the live province list, not a copy.
     */
    public List<Address> getData() {
        return addressData;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * ssqz is a space-separated name path. Example: with type 3 and "P C D", province P, city C
     * and district D are matched by exact name, their indices, ids and texts are set, and the town
     * tab stays hidden.
     */
    public void initAddressData(String ssqz, int type) {
        this.type = type;
        // With no region data, an area request goes out through RequestUtil and the method returns
        // before touching any view or list.
        if (addressData == null || addressData.size()<1) {
            RequestUtil.requestArea(mContext, action);
            return;
        }
        // Hides every tab deeper than type. Types 4 and above hide nothing here.
        switch (type){
            case 1:
                tv_shi.setVisibility(View.GONE);
                tv_qu.setVisibility(View.GONE);
                tv_zhen.setVisibility(View.GONE);
                break;
            case 2:
                tv_qu.setVisibility(View.GONE);
                tv_zhen.setVisibility(View.GONE);
                break;
            case 3:
                tv_zhen.setVisibility(View.GONE);
                break;
        }
        // A null or blank path skips preselection, and the tabs keep their current texts.
        if (ssqz != null && !TextUtils.isEmpty(ssqz.trim())) {
            // Consecutive spaces yield empty tokens. Example: "P  C" splits into ["P", "", "C"],
            // so arr[1] fails the isEmpty check below and the city, district and town tabs are
            // hidden.
            String[] arr = ssqz.trim().split(" ");
            // If no province name matches, index_sheng, provinceId and dataShi keep their previous
            // values.
            for (int a = 0; a < addressData.size(); a++) {
                if (addressData.get(a).getName().equals(arr[0])) {
                    dataShi = addressData.get(a).getChild();
                    index_sheng = a;
                    provinceId = addressData.get(a).getId();
                    tv_sheng.setText(arr[0]);

                    break;
                }
            }
            // City matching needs depth of at least 2, a non-empty city list from the province
            // step and a second token. Failing any of these hides all three lower tabs.
            if ((type == 2 || type == 3 || type == 4) && dataShi.size() > 0 && arr.length > 1 && !TextUtils.isEmpty(arr[1])) {
                for (int b = 0; b < dataShi.size(); b++) {
                    if (dataShi.get(b).getName().equals(arr[1])) {
                        dataQu = dataShi.get(b).getChild();
                        index_shi = b;
                        cityId = dataShi.get(b).getId();
                        tv_shi.setClickable(true);
                        tv_shi.setText(arr[1]);

                        break;
                    }
                }
            }else{
                tv_shi.setVisibility(View.GONE);
                tv_qu.setVisibility(View.GONE);
                tv_zhen.setVisibility(View.GONE);
            }

            // District matching needs depth of at least 3, a non-empty district list and a third
            // token; the district tab is made visible before the search.
            if ((type == 3 || type == 4) && dataQu.size() > 0 && arr.length > 2 && !TextUtils.isEmpty(arr[2])) {
                tv_qu.setVisibility(View.VISIBLE);
                for (int c = 0; c < dataQu.size(); c++) {
                    if (dataQu.get(c).getName().equals(arr[2])) {
                        dataZhen = dataQu.get(c).getChild();
                        index_qu = c;
                        areaId =dataQu.get(c).getId();
                        tv_qu.setClickable(true);
                        tv_qu.setText(arr[2]);

                        break;
                    }
                }
            }else{
                tv_qu.setVisibility(View.GONE);
                tv_zhen.setVisibility(View.GONE);
            }
            // Town matching runs only for type 4 with a fourth token and a non-empty town list.
            if (type == 4 && dataZhen.size() > 0 && arr.length > 3 && !TextUtils.isEmpty(arr[3])) {
                tv_zhen.setVisibility(View.VISIBLE);
                for (int d = 0; d < dataZhen.size(); d++) {
                    if (dataZhen.get(d).getName().equals(arr[3])) {
                        index_zhen = d;
                        townId=dataZhen.get(d).getId();
                        tv_zhen.setClickable(true);
                        tv_zhen.setText(arr[3]);
                        break;
                    }
                }
            }else{
                tv_zhen.setVisibility(View.GONE);
            }
        }
        // Runs with whatever level currently is. On first use level is 1, so the adapter is created
        // here.
        initData();
    }

    /**
     * Binds the tab, close, confirm, underline and list views from the popup layout, and puts the
     * prompt text on the province tab.
     */
    @Override
    public void initViews() {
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

    /**
     * Each tab click schedules a one-shot resize of the underline to fit that tab. It then slides
     * the indicator to the tab's start offset, sets level and reloads the shared list. Example: a
     * 200 px province tab gives an underline 140 px wide with 30 px margins on each side and a
     * height of 6.
     */
    @Override
    public void initEvents() {
        tv_sheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_sheng.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so it runs once per click; returning true
                        // lets the pending frame draw.
                        tv_sheng.getViewTreeObserver().removeOnPreDrawListener(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tv_sheng.getMeasuredWidth() - 60, 6);
                        layoutParams.leftMargin = 30;
                        layoutParams.rightMargin = 30;
                        line.setLayoutParams(layoutParams);
                        return true;
                    }
                });
                // The province tab is the first tab, so its offset is 0.
                to1 = 0;
                toX = to1;
                setLineAnimation(fromX, toX);
                level = 1;
                initData();

            }
        });
        tv_shi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_shi.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tv_shi.getViewTreeObserver().removeOnPreDrawListener(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tv_shi.getMeasuredWidth() - 60, 6);
                        layoutParams.leftMargin = 30;
                        layoutParams.rightMargin = 30;
                        line.setLayoutParams(layoutParams);
                        return true;
                    }
                });
                // The city tab starts right after the province tab, so its offset is the province
                // tab's measured width.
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
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tv_qu.getMeasuredWidth() - 60, 6);
                        layoutParams.leftMargin = 30;
                        layoutParams.rightMargin = 30;
                        line.setLayoutParams(layoutParams);
                        return true;
                    }
                });
                // Example: a 200 px province tab and a 180 px city tab put the district tab at
                // 380.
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
                tv_zhen.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tv_zhen.getViewTreeObserver().removeOnPreDrawListener(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tv_qu.getMeasuredWidth() + 0, 6);
                        layoutParams.leftMargin = 30;
                        layoutParams.rightMargin = 30;
                        line.setLayoutParams(layoutParams);
                        return true;
                    }
                });
                // The town tab's offset is the sum of the three tab widths before it.
                to4 = tv_sheng.getMeasuredWidth() + tv_shi.getMeasuredWidth() + tv_qu.getMeasuredWidth();
                toX = to4;
                setLineAnimation(fromX, toX);
                level = 4;
                initData();
            }
        });


        setAnimationStyle(R.style.popwin_anim_style);
        // Whenever the popup closes, confirm goes back to unselected and disabled, and the window
        // alpha returns to 1.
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
                // dismiss() fires the listener above. fromX is reset so the next slide starts from
                // 0.
                dismiss();
                fromX=0;
            }
        });
        // Confirm sends whatever text the four tabs hold, including hidden tabs and placeholder
        // labels, along with the stored ids, some of which may be null.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_qu.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tv_qu.getViewTreeObserver().removeOnPreDrawListener(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tv_qu.getMeasuredWidth() - 60, 6);
                        layoutParams.leftMargin = 30;
                        layoutParams.rightMargin = 30;
                        line.setLayoutParams(layoutParams);
                        return true;
                    }
                });
                // The listener is optional; with none set, confirm only closes the popup.
                if (mChooseFinishListener != null)
                    mChooseFinishListener.ChooseFinish(tv_sheng.getText().toString(), tv_shi.getText().toString()
                            , tv_qu.getText().toString(), tv_zhen.getText().toString(), provinceId, cityId, areaId,townId);
                // Closing here also runs the dismiss listener, which disables confirm again.
                dismissPop();
                fromX=0;
            }
        });
        // Confirm starts disabled; row clicks enable it once a row at the allowed depth, or a row
        // with no children, is picked.
        tv_sure.setClickable(false);
    }

    /**
     * Creates the adapter only if none exists, with the province tag and its initial empty list.
     * Data is assigned later by initData.
     */
    public void setData() {
        if (adapter == null) {
            adapter = new ShengShiQuAdapter();
            adapter.setTag(1);//表示 是省
            listview.setAdapter(adapter);
            listview.smoothScrollToPosition(0);
        }
    }

    /**
     * level chooses which level's list is shown and which index is scrolled to. Levels 2 to 4 use
     * the adapter directly, so setData or a level-1 pass must have run first. An index of -1 is
     * passed through when nothing has been picked at that level yet.
     */
    public void initData() {
        // The level-1 branch is the only one that creates the adapter when it is missing; the
        // other branches expect it to exist already.
        if (level == 1) { //表示 是省
            if (adapter == null) {
                adapter = new ShengShiQuAdapter();
                adapter.setTag(1);//表示 是省
                adapter.setDatas(addressData);
                listview.setAdapter(adapter);
                listview.smoothScrollToPosition(index_sheng);
            } else {
                adapter.setTag(1);//表示 是省
                adapter.setDatas(addressData);
                listview.smoothScrollToPosition(index_sheng);
            }
        } else if (level == 2) { //表示 是 shi
            adapter.setTag(2);//表示 是shi
            adapter.setDatas(dataShi);
            listview.smoothScrollToPosition(index_shi);
        } else if (level == 3) { //表示 是 qu
            adapter.setTag(3);//表示 是qu
            adapter.setDatas(dataQu);
            listview.smoothScrollToPosition(index_qu);
        }else if(level == 4){//表示 是 zhen
            adapter.setTag(4);//表示 是zhen
            adapter.setDatas(dataZhen);
            listview.smoothScrollToPosition(index_zhen);
        }
    }

    /**
     * One adapter serves all four levels. tag selects which index field marks the highlighted row
     * and how a row click moves the selection.
     */
    private class ShengShiQuAdapter extends BaseAdapter {

        private int tag; //1 表示省， 2 表示市 3 表示区 4 表示镇
        private int selectionPosition = -1;
        /**
         * Starts empty, so getCount returns 0 until setDatas supplies a list.
         */
        private List<Address> mDatas = new ArrayList<Address>();

        public ShengShiQuAdapter() {
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        /**
         * Swaps in the list by reference and clears selectionPosition. notifyDataSetChanged then
         * redraws the rows for the new level.
         */
        private void setDatas(List<Address> datas) {
            this.mDatas = datas;
            selectionPosition = -1;
            notifyDataSetChanged();
        }

        /**
         * The redraw is what updates the highlight. getView compares positions against the outer
         * index fields, not against selectionPosition.
         */
        private void setSelectionPosition(int position) {
            this.selectionPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int finalPosition, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled row views reuse their ViewHolder, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ssq, null);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Address item = mDatas.get(finalPosition);
            holder.tvName.setText(item.getName());

            // A row is shown selected only when its position equals the stored index for the
            // current level, so rebinding a recycled view clears a stale highlight.
            switch (tag) {
                case 1: //表示 省
                    if (finalPosition == index_sheng) {
                        holder.tvName.setSelected(true);
                    } else {
                        holder.tvName.setSelected(false);
                    }
                    break;
                case 2: //表示 市
                    if (finalPosition == index_shi) {
                        holder.tvName.setSelected(true);
                    } else {
                        holder.tvName.setSelected(false);
                    }
                    break;
                case 3: //表示 区
                    if (finalPosition == index_qu) {
                        holder.tvName.setSelected(true);
                    } else {
                        holder.tvName.setSelected(false);
                    }
                    break;
                case 4:
                    if (finalPosition == index_zhen) {
                        holder.tvName.setSelected(true);
                    } else {
                        holder.tvName.setSelected(false);
                    }
                    break;
            }
            // The click listener is set again on every bind, so a recycled view always acts on its
            // current position and item.
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Triggers a redraw before the selection state changes; the highlight then
                    // depends on the index fields updated below.
                    setSelectionPosition(finalPosition);
                    switch (tag) {
                        // Example with type 3 and a province that has 5 cities: the city tab shows
                        // its placeholder, lower indices and ids are cleared, the list switches to
                        // the cities, and the indicator slides to the province width plus 15.
                        case 1: //表示 省
                            tv_sheng.setText(item.getName());
                            provinceId = item.getId();
                            dataShi = item.getChild();
                            // With type 1 the province is the final answer, so deeper tabs are
                            // disabled and confirm is enabled right away.
                            if(type==1){
                                //其他不可点击,确定可点击
                                tv_shi.setClickable(false);
                                tv_qu.setClickable(false);
                                tv_zhen.setClickable(false);
                                tv_sure.setSelected(true);
                                tv_sure.setClickable(true);
                            }else{
                                // A province without cities hides the lower tabs and enables
                                // confirm.
                                cityId = null;
                                areaId = null;
                                townId = null;
                                // A province with cities opens the city level. A province without
                                // any hides the deeper tabs and enables confirm.
                                if(dataShi.size()>0){
                                    tv_shi.setText("城市");
                                    tv_qu.setText("");
                                    tv_zhen.setText("");
                                    index_sheng = finalPosition;
                                    index_shi = -1;
                                    index_qu = -1;
                                    index_zhen = -1;
                                    tv_shi.setClickable(true);
                                    tv_qu.setClickable(false);
                                    tv_zhen.setClickable(false);
                                    tv_sure.setSelected(false);
                                    tv_sure.setClickable(false);
                                    tv_shi.setVisibility(View.VISIBLE);
                                    // level must be set before initData, since initData picks the
                                    // list from it.
                                    level = 2;
                                    initData();
                                    // 15 px is added to the province tab width to reach the city
                                    // tab's indicator position.
                                    to2 = tv_sheng.getMeasuredWidth() + 15;
                                    toX = to2;
                                    setLineAnimation(fromX, toX);
                                }else{
                                    index_sheng = finalPosition;
                                    index_shi = -1;
                                    index_qu = -1;
                                    index_zhen = -1;
                                    tv_shi.setText("");
                                    tv_qu.setText("");
                                    tv_zhen.setText("");
                                    tv_shi.setVisibility(View.GONE);
                                    tv_shi.setClickable(false);
                                    tv_qu.setVisibility(View.GONE);
                                    tv_qu.setClickable(false);
                                    tv_zhen.setVisibility(View.GONE);
                                    tv_zhen.setClickable(false);
                                    tv_sure.setClickable(true);
                                    tv_sure.setSelected(true);
                                }
                            }
                            break;
                        // Picking a city stores its id and district list; the index and text
                        // updates mirror the province case one level down.
                        case 2: //表示 市
                            tv_shi.setText(item.getName());
                            cityId = item.getId();
                            dataQu = item.getChild();
                            // With type 2 the city is the final level, so confirm is enabled at
                            // once.
                            if(type==2){
                                tv_qu.setClickable(false);
                                tv_zhen.setClickable(false);
                                tv_sure.setClickable(true);
                                tv_sure.setSelected(true);
                            }else{
                                // If the city has districts, the district tab shows its
                                // placeholder and the list moves to level 3. A city with none
                                // leaves confirm enabled.
                                if(dataQu.size()>0){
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
                                    // The indicator slides past the province and city tabs plus 15
                                    // px.
                                    toX = tv_sheng.getMeasuredWidth() + tv_shi.getMeasuredWidth() + 15;
                                    setLineAnimation(fromX, toX);
                                }else{
                                    tv_qu.setVisibility(View.GONE);
                                    tv_qu.setClickable(false);
                                    tv_zhen.setVisibility(View.GONE);
                                    tv_zhen.setClickable(false);
                                    tv_sure.setClickable(true);
                                    tv_sure.setSelected(true);
                                }
                            }
                            break;
                        // The district index and id are stored before branching, so both the
                        // final-level and the drill-down paths keep them.
                        case 3: //表示 区
                            index_qu = finalPosition;
                            tv_qu.setText(item.getName());
                            index_zhen=-1;
                            areaId=item.getId();
                            dataZhen=item.getChild();
                            if(type==3){
                                tv_zhen.setVisibility(View.GONE);
                                tv_zhen.setClickable(false);
                                tv_sure.setClickable(true);
                                tv_sure.setSelected(true);
                            }else{
                                // If the district has towns, the town tab appears and the list
                                // moves to level 4. A district without towns clears townId and
                                // enables confirm.
                                if (dataZhen.size() > 0) { //需要去选择镇
                                    tv_zhen.setVisibility(View.VISIBLE);
                                    tv_zhen.setText("街道/乡镇");
                                    tv_zhen.setClickable(true);
                                    tv_sure.setClickable(false);
                                    tv_sure.setSelected(false);
                                    level = 4;
                                    initData();
                                    // The indicator slides past the first three tabs plus 15 px.
                                    toX = tv_sheng.getMeasuredWidth() + tv_shi.getMeasuredWidth() + tv_qu.getMeasuredWidth()+ 15;
                                    setLineAnimation(fromX, toX);
                                } else {//没有镇可选，确定按钮可点击
                                    tv_zhen.setText("");
                                    townId = null;
                                    tv_zhen.setVisibility(View.GONE);
                                    tv_zhen.setClickable(false);
                                    tv_sure.setClickable(true);
                                    tv_sure.setSelected(true);
                                }
                            }
                            break;
                        // Town is always the deepest level, so picking one only records it and
                        // enables confirm.
                        case 4: //镇

                            tv_zhen.setText(item.getName());
                            index_zhen = finalPosition;
                            townId=item.getId();
                            isCanSure=true;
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

    /**
     * Slides the underline container horizontally over 500 ms; fillAfter keeps it at the end
     * position. Storing toDelta in fromX makes the next slide start where this one ended.
     */
    private void setLineAnimation(float fromDelta, float toDelta) {
        TranslateAnimation translateAnim = new TranslateAnimation(fromDelta, toDelta, 0,
                0);
        translateAnim.setDuration(500);
        translateAnim.setFillAfter(true);
        ll_line.setAnimation(translateAnim);
        fromX = toDelta;
    }

    /**
     * mContext must be an Activity, or the cast throws. The alpha, from 0.0 to 1.0, applies to the
     * whole Activity window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Closing through here runs the dismiss listener as well.
     */
    public void dismissPop() {
        dismiss();
    }

    /**
     * Receives the province, city, district and town tab texts in that order, then the matching
     * ids. Ids can be null when a level was not picked.
     */
    public interface ChooseFinishListener {
        void ChooseFinish(String province, String city, String district, String town, String pId, String cityId, String qu,String townId);
    }

    /**
     * Replaces any earlier listener; passing null means confirm only closes the popup.
     */
    public void setChooseFinishListener(ChooseFinishListener mChooseFinishListener) {
        this.mChooseFinishListener = mChooseFinishListener;
    }

}
