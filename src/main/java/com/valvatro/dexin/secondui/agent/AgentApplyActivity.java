/*
 * Agent application screen. The user picks an area at a fixed level (town, "4"), and the screen
 * fetches the remaining slot count and fee for that level and area. Submitting checks real-name
 * data, then moves to the identity-info form. Each choice and server value builds up in one
 * AgentInfoRequest, which several async callbacks change and which is finally serialized into the
 * next screen's bundle. A list of recent purchase records loads on start and scrolls endlessly,
 * because its adapter reports Integer.MAX_VALUE rows and wraps positions. An area must be chosen,
 * which runs getRemain, before submit gets past its checks.
 */
package com.valvatro.dexin.secondui.agent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.response.AgentBuyListResponse;
import com.valvatro.dexin.secondui.bean.response.AgentRemainResponse;
import com.valvatro.dexin.secondui.http.bean.request.AgentInfoRequest;
import com.valvatro.dexin.secondui.util.MyCenterDialogUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.view.AutoPollRecyclerView;
import com.valvatro.dexin.secondui.view.popupwindow.AgentAddrPopupWindow;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.utils.web.NormalWebViewFragment;

import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.utilities.PromptPopupDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/*
代理申请主页
 */
public class AgentApplyActivity extends ChenjieActivity implements View.OnClickListener,
        AgentAddrPopupWindow.ChooseFinishListener {
    private AppCompatTextView selectLevel, selectArea, count, amount;
    private AgentAddrPopupWindow popupWindow;
    private AutoPollRecyclerView recyclerView;
    /**
     * The same list instance is handed to Adapter, so clearing and refilling it and then calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private List<AgentBuyListResponse.Result> models = new ArrayList<>();
    /**
     * Carries level, area, slot count, price, quantity and real-name fields from the callbacks to
     * submit and on to AgentPersonInfoFragment.
     */
    private AgentInfoRequest request = new AgentInfoRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_apply);
        setTitle("我要代理");
        setRightText("帮助说明", Color.parseColor("#00A6FF"));
        initView();
    }

    private void initView() {
        setOpenEventBus(true);
        selectLevel = (AppCompatTextView) findViewById(R.id.tv_select_level);
        selectArea = (AppCompatTextView) findViewById(R.id.tv_select_area);
        count = (AppCompatTextView) findViewById(R.id.tv_count);
        amount = (AppCompatTextView) findViewById(R.id.tv_amount);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        selectArea.setOnClickListener(this);

        Adapter adapter = new Adapter(models);
        recyclerView = (AutoPollRecyclerView) findViewById(R.id.rv_agent_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Polling starts while models is still empty; onBindViewHolder skips binding until data
        // arrives. It is stopped in onDestroy.
        recyclerView.start(2);

        // Levels are 1-based indexes into AgentConstants.LEVEL, so "4" matches LEVEL[3], the
        // town-level name set on the next line.
        request.setLevel("4");
        request.setLevelName("乡/镇代理");
        selectLevel.setText(request.getLevelName());
        getBuyList();
        // popupWindow has to exist before tv_select_area is tapped, because selectArea uses it
        // without a null check.
        initPop();
    }

    /**
     * Fetches recent purchase records for the scrolling list. A null result and a non-200 code
     * both go to onFailure, which closes the loading dialog and shows an error toast.
     */
    private void getBuyList() {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getBuyList();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(AgentApplyActivity.this);
                if (result != null) {
                    AgentBuyListResponse response = (AgentBuyListResponse) result;
                    if (response.getCode() == 200) {
                        models.clear();
                        models.addAll(response.getResult());
                        //通知列表刷新
                        if (recyclerView != null && recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        onFailure(requestCode, 0, result);
                    }
                } else {
                    onFailure(requestCode, 0, null);
                }

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(AgentApplyActivity.this);
                NToast.shortToast(AgentApplyActivity.this, "请求出错");
            }
        });
    }

    //获取剩余名额
    private void getRemain() {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getAgentRemain(request.getLevel(), request.getArea_id());
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(AgentApplyActivity.this);
                if (result != null) {
                    AgentRemainResponse response = (AgentRemainResponse) result;
                    if (response.getCode() == 200) {
                        // maxNum set here is what submit later checks against zero, and the fee
                        // becomes the price shown by updateUI.
                        request.setMaxNum(response.getResult().getNum());
                        request.setPrice(response.getResult().getFee());
                        updateUI();
                    } else {
                        onFailure(requestCode, 0, result);
                    }
                } else {
                    onFailure(requestCode, 0, null);
                }

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(AgentApplyActivity.this);
                NToast.shortToast(AgentApplyActivity.this, "请求出错");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btn_submit and tv_select_area have this listener registered in initView.
        switch (v.getId()) {
            case R.id.btn_submit: {
                submit();
                break;
            }
            case R.id.tv_select_area: {
                selectArea();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Preconditions: area_id must be non-empty (TextUtils treats null as empty) and maxNum must be
     * non-zero. When both hold, the quantity is always fixed to 1 before the real-name check.
     */
    private void submit() {
        if (TextUtils.isEmpty(request.getArea_id())) {
            NToast.shortToast(this, "请选择代理地区");
            return;
        }
        if (request.getMaxNum() == 0) {
            NToast.shortToast(this, "剩余名额不足，不能代理");
            return;
        } else {
            request.setNum(1);
        }


        getMyAuthInfo();


    }

    //获取是否已实名认证
    private void getMyAuthInfo() {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(AgentApplyActivity.this).getMyAuthInfo();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(AgentApplyActivity.this);
                if (result != null) {
                    // The result is expected to be a raw JSON string with "code" and "result"
                    // fields.
                    JSONObject obj = JSON.parseObject((String) result);
                    if (obj.getIntValue("code") == 200) {
                        JSONObject data = obj.getJSONObject("result");
                        request.setRealname(data.getString("realname"));
                        request.setId_number(data.getString("id_number"));

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", request);
                        ToolbarContentActivity.push(AgentApplyActivity.this, "填写身份信息", AgentPersonInfoFragment.class
                                .getName(), bundle);
                    } else {
                        onFailure(requestCode, 0, result);
                    }
                } else {
                    onFailure(requestCode, 0, null);
                }

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(AgentApplyActivity.this);
                showVerifyIdentityDialog();
            }
        });
    }

    //没有实名认证时提示对话框
    private void showVerifyIdentityDialog() {
        // Its button opens the real-name verification screen through goVerifyIdentity.
        PromptPopupDialog.newInstance(this, "", "您没有实名验证", "前往实名")
                .setLayoutRes(R.layout.rc_dialog_popup_prompt)
                .setPromptButtonClickedListener(() -> goVerifyIdentity())
                .show();
    }

    //前往实名认证
    private void goVerifyIdentity() {
        ToolbarContentActivity.push(AgentApplyActivity.this, "实名认证", VerifyIdentityFragment.class
                .getName(), null);
    }

    //选择代理级别
    private void selectLevel() {
        String[] level = AgentConstants.LEVEL;
        OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(this, level)
                .setOptionsPopupDialogListener(i -> {
                    request.setLevel(String.valueOf(i + 1));
                    request.setLevelName(level[i]);
                    request.setArea_id("");
                    request.setArea_name("");
                    request.setPrice("");
                    request.setNum(0);
                    updateUI();
                });
        dialog.show();
    }

    //刷新ui
    private void updateUI() {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        selectArea.setText(request.getArea_name());
        selectLevel.setText(request.getLevelName());
        // For example, maxNum 3 shows "3个".
        count.setText(request.getMaxNum() + "个");

        // The unit is added only when a price exists: price "1000" shows "1000元", and an empty or
        // null price clears the field.
        String price = !TextUtils.isEmpty(request.getPrice()) ? (request.getPrice() + "元") : "";
        amount.setText(price);
    }

    //选择代理地址
    private void selectArea() {
        // 加载数据
        popupWindow.initAddressData("", Integer.parseInt(request.getLevel()));
        // 显示窗口
        popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置

    }

    /**
     * Only event code 32 is handled, by rebuilding the address popup. Other codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case 32: {
                initPop();
                break;
            }

        }
    }

    private void initPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.addr_popup, null);
        // For example, a 2400-pixel-tall screen gives a 1600-pixel popup. Integer division
        // truncates any remainder.
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 3; // 高度为手机屏幕的2/3
        popupWindow = new AgentAddrPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true, null, "",
                0, getAction());
        // Choices made in the popup come back through ChooseFinish.
        popupWindow.setChooseFinishListener(this);
    }

    @Override
    public void onHeadRightTxtOnClick(View v) {
        // Repeated taps are dropped when isFastClick reports true, so the help page is not opened
        // twice.
        if (MyUtils.getInstance().isFastClick()) {
            return;
        }
        NormalWebViewFragment.show(this, "http://shop.example/#/agent/help","帮助说明");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 0 is passed on to this screen's caller, and this screen
        // closes.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Notice with only the confirm button visible. Both listeners are empty, so confirming has no
     * effect beyond what MyCenterDialogUtil does itself.
     */
    private void showDialog() {
        MyCenterDialogUtil dialog = new MyCenterDialogUtil(this);
        dialog.showDialog("暂不支持该区域", "", "确定", new MyCenterDialogUtil.MyCenterDialogListener() {
            @Override
            public void clickConfirm() {

            }

            @Override
            public void clickCancel() {

            }
        });
        dialog.setCancelBtnVisible(View.GONE);
        dialog.setTxtColor(R.color.frag_blue, R.color.frag_blue);
    }

    /**
     * How deep the chosen address goes depends on the level. For example, level "2" stores the
     * name addr1+addr2 and the id id2, while level "4" joins all four names and uses id4. Choosing
     * "国家" shows the unsupported-area dialog and leaves request as it was.
     */
    @Override
    public void ChooseFinish(String addr1, String addr2, String addr3, String addr4, String id1, String id2, String id3,
                             String id4) {
        if (addr1.equals("国家")) {
            showDialog();
        } else {
            String level = request.getLevel();
            switch (level) {
                case "1":
                    request.setArea_name(addr1);
                    request.setArea_id(id1);
                    break;
                case "2":
                    request.setArea_name(addr1 + addr2);
                    request.setArea_id(id2);
                    break;
                case "3":
                    request.setArea_name(addr1 + addr2 + addr3);
                    request.setArea_id(id3);
                    break;
                case "4":
                    request.setArea_name(addr1 + addr2 + addr3 + addr4);
                    request.setArea_id(id4);
                    break;
                // An unknown level leaves the area unchanged, but updateUI and getRemain still run
                // below.
                default:
                    break;
            }
            updateUI();
            // Fetching the remaining slots after every valid choice keeps maxNum and price in step
            // with the chosen area.
            getRemain();
        }
    }

    @Override
    protected void onDestroy() {
        // Auto-scrolling is stopped before super.onDestroy so it does not keep running on a
        // destroyed screen.
        if (recyclerView != null) {
            recyclerView.stop();
        }
        super.onDestroy();
    }

    //数据显示循环的滚动
    private class Adapter extends RecyclerView.Adapter<Holder> {
        private List<AgentBuyListResponse.Result> data;

        Adapter(List<AgentBuyListResponse.Result> data) {
            this.data = data;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_agent_message, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // With no data, nothing is bound, which also avoids a modulo by zero.
            if (!data.isEmpty()) {
                // For example, with 5 records, position 7 shows record 7 % 5 = 2.
                AgentBuyListResponse.Result result = data.get(position % data.size());
                holder.label.setText(result.getTitle());
                holder.time.setText(getTime(result.getCreate_time()));
                // Stripes alternate by adapter position, not by record, so the pattern stays even
                // when the data wraps.
                holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#f4f4f4"));
            }
        }

        /**
         * create_time is in seconds and is multiplied by 1000 for Date, which expects
         * milliseconds. For example, 60 becomes 60000 ms. The result uses the device's default
         * locale and time zone.
         */
        private String getTime(long date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
            Date d1 = new Date(date * 1000);
            return format.format(d1);
        }

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        private AppCompatTextView label, time;

        Holder(View itemView) {
            super(itemView);
            label = (AppCompatTextView) itemView.findViewById(R.id.tv_label);
            time = (AppCompatTextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
