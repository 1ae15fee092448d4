/*
 * Lets the user enter an amount, count and note for a red packet in a private or group
 * conversation, checks the entry as it is typed, and then opens a payment dialog. When a pay type
 * arrives, through the SEND_RED_PACKET local broadcast or an EventBus message with code 21, the
 * activity builds a private or group create request. A pay type of "3" launches WeChat payment
 * with the returned prepay data, while "1" expects the new packet id right away. After a
 * "wx_pay_set_red_pic" broadcast matches the saved prepay id, checkRedPay polls the server for the
 * packet id. On success the activity returns to_im_id, the packet id, the note and the group flag
 * via setResult(RESULT_OK) and finishes.
 */
package com.valvatro.dexin.secondui.redpck;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.request.CreateGroupRedPckRequest;
import com.valvatro.dexin.secondui.bean.response.CheckRedPckPayResponse;
import com.valvatro.dexin.secondui.bean.response.CreateGroupRedPckResponse;
import com.valvatro.dexin.secondui.bean.response.PrivateRedPackResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.pay.RedPayDialogFragment;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.wxapi.Constant1;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class SetRedPckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action name of the local broadcast that carries the chosen pay type in its "String" extra;
     * registered in onCreate and destroyed in onDestroy.
     */
    public static final String SEND_RED_PACKET = "send_red_packet";
    /**
     * 红包金额的编辑框
     */
    private EditText et_amount;
    /**
     * 给红包添加备注文本的编辑框
     */
    private EditText et_redpck_recommend;
    /**
     * 金额动态显示获取校验的文本
     */
    private TextView tv_amount;
    /**
     * 发红包的按钮
     */
    private Button commit;
    /**
     * Packet count for group packets; checkParams parses it as an int and treats empty text as 0.
     */
    private EditText etTotalNuml;
    /**
     * Label switched in onClick between "总金额" for lucky packets and "单个金额" for normal packets,
     * since et_amount means a different thing in each mode.
     */
    private TextView tvPriceType;
    private TextView tvCurrentType;
    private TextView tvChangeType, tvGroupTotal;
    private ImageView icPing;
    /**
     * Only created in onCreate when isGroup is true; its packet type is "2" for lucky-draw and "3"
     * for normal, and it is toggled in onClick.
     */
    private CreateGroupRedPckRequest createGroupRedPckRequest;
    /**
     * True in lucky-draw mode, where et_amount holds the total; false in normal mode, where
     * et_amount holds the per-packet amount and the total is amount × count.
     */
    private boolean isLuck;
    private LinearLayout llGroupRedPck;
    private TextView mTvWarning;
    private String to_im_id;
    private String mConversationType;
    private boolean isGroup;
    /**
     * Created on the first submit and reused; each submit replaces its arguments with the current
     * price.
     */
    private RedPayDialogFragment payDialog;
    /**
     * Set by the broadcast receiver or the event handler; "3" leads to WeChat payment, "1" to an
     * immediate packet id in the response.
     */
    private String payType;
    private String remark;

    public static final String CONVERSATION_TYPE = "conversation_type";

    /**
     * Number of failed packet checks after WeChat payment; checkRedPay gives up once it reaches 3.
     */
    int checkRedTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_redpck);
        setOpenEventBus(true);
        // 群聊或者私聊的ID
        to_im_id = getIntent().getStringExtra("to_im_id");
        // 是否是群聊
        mConversationType = getIntent().getStringExtra(CONVERSATION_TYPE);
        // True only when the extra equals the Rong GROUP type name; a missing extra gives false,
        // so the screen runs in private mode.
        isGroup = (Conversation.ConversationType.GROUP.getName()).equals(mConversationType);
        // Group packets start in lucky-draw mode, which matches the packet type "2" set a few
        // lines below.
        isLuck = true;
        // Must come after isGroup is set, because initView uses it to show or hide the group
        // section.
        initView();
        setTitle("发红包");

        // 如果是群聊，初始化群红包请求
        if (isGroup) {
            createGroupRedPckRequest = new CreateGroupRedPckRequest();
            // 群聊对应的ID
            createGroupRedPckRequest.setGroup_id(to_im_id);
            // "2" is the lucky-draw type, as noted in submit.
            createGroupRedPckRequest.setPacket_type("2");
            icPing.setVisibility(View.VISIBLE);
            syncGroupPersonAccount();
        }

        attachListener();


        //收到支付方式的广播后发红包
        BroadcastManager.getInstance(this).addAction(SEND_RED_PACKET, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Pay type read from the broadcast; the remark fallback below means an empty note
                // is sent as the default greeting, while the result intent later still carries the
                // raw note text.
                payType = intent.getStringExtra("String");
                remark = TextUtils.isEmpty(et_redpck_recommend.getText().toString()) ? "恭喜发财，大吉大利" : et_redpck_recommend.getText().toString();
                // With no pay type nothing is sent and the screen stays as it is.
                if (TextUtils.isEmpty(payType)) {
                    return;
                }
                if (isGroup) {
                    String money = et_amount.getText().toString();
                    createGroupRedPckRequest.setPay_type(payType);
                    createGroupRedPckRequest.setRemark(remark);
                    createGroupRedPckRequest.setTotal_num(etTotalNuml.getText().toString());
                    // Total money comes from the displayed tv_amount with any "¥" removed, so it
                    // depends on checkParams having formatted it; in normal mode 5 × 3 shows 15.00
                    // and sends "15.00".
                    createGroupRedPckRequest.setTotal_money(tv_amount.getText().toString().replace("¥", ""));
                    // Raw amount text: the total in lucky-draw mode, the per-packet amount in
                    // normal mode.
                    createGroupRedPckRequest.setMoney(money);
                    createGroupRedPck();

                } else {
                    createPrivateRedPet();
                }

            }
        });


        //发起微信支付后，接受到微信的广播后所做的操作
        BroadcastManager.getInstance(this).addAction("wx_pay_set_red_pic", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String payStatus = intent.getStringExtra("String");
                // Only proceeds when the broadcast string equals the prepay id saved by
                // startRealWXPay, so results for any other payment are ignored.
                if (!TextUtils.isEmpty(payStatus) && !TextUtils.isEmpty(prepayId) && prepayId.equals(payStatus)) {
                    checkReadPck();
                }
            }
        });

    }

    private void attachListener() {
        et_amount.addTextChangedListener(new TextWatcher() {

            // Flag set in onTextChanged and read in afterTextChanged to trim a third decimal
            // digit.
            boolean deleteLastChar;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断小数点后只能输入两位
                if (s.toString().contains(".")) {
                    // The distance from the last dot to the end is 4 or more once three decimals
                    // exist: "1.234" has length 5 and its dot at index 1, 5 − 1 = 4, so the flag
                    // is set; "1.23" gives 3 and clears it.
                    deleteLastChar = s.length() - s.toString().lastIndexOf(".") >= 4;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // 当判断有输入第三位小数时，只保留输入的前两位，如果此处超过两位就屏蔽掉
                if (deleteLastChar) {
                    // Drops the last typed character; this setText re-enters the watcher, which
                    // then sees two decimals and clears the flag.
                    et_amount.setText(editable.substring(0, editable.length() - 1));
                    // Moves the cursor back to the end after the text is replaced.
                    et_amount.setSelection(et_amount.getText().length());
                }
                if (s.toString().startsWith(".")) {
                    // Turns ".5" into "0.5" so the value parses and displays with a leading zero.
                    et_amount.setText("0" + s);
                    et_amount.setSelection(et_amount.getText().length());
                }
                String item = et_amount.getText().toString();
                boolean hasAmount = item.length() > 0;
                // Any non-empty amount enables the button first; checkParams may then disable it
                // again under the group limits.
                commit.setEnabled(hasAmount);
                checkParams();
            }
        });

        etTotalNuml.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only revalidates when the count is non-empty, so clearing the count leaves the
                // previous warning and button state as they were.
                if (!TextUtils.isEmpty(s.toString())) {
                    checkParams();
                }


            }
        });

    }

    /**
     * Validates group input only; in a private chat nothing happens here, and the button state
     * comes from the amount watcher alone. Limits are a total of at most 20000, at most 500
     * packets and 0.01 to 200 per packet. A parse failure is caught and printed, leaving the UI as
     * it was.
     */
    private void checkParams() {
        try {
            if (isGroup) {
                mTvWarning.setVisibility(View.GONE);
                String s1 = et_amount.getText().toString();
                // Empty fields become "0" so the parse below doesn't throw.
                s1 = TextUtils.isEmpty(s1) ? "0" : s1;
                String s2 = etTotalNuml.getText().toString();
                s2 = TextUtils.isEmpty(s2) ? "0" : s2;
                double singleAmountD = Double.valueOf(s1);
                int totalNum = Integer.valueOf(s2);
                // 拼手气  总金额拆分
                if (isLuck) {
                    // In lucky-draw mode the entered amount is the total, so it is checked
                    // directly against the 20000 limit.
                    if (singleAmountD > 20000) {
                        mTvWarning.setVisibility(View.VISIBLE);
                        commit.setEnabled(false);
                        mTvWarning.setText("红包金额不能超过20000元");
                        return;
                    }
                    if (totalNum > 500) {
                        mTvWarning.setVisibility(View.VISIBLE);
                        commit.setEnabled(false);
                        mTvWarning.setText("红包数量不能超过500");
                        return;
                    }
                    if (singleAmountD > 0 && totalNum > 0) {
                        // Average share per packet: 100 over 3 gives 33.33 and passes; 1000 over 4
                        // gives 250 and is rejected; 0.02 over 5 gives 0.004 and is rejected.
                        double perPacketAmount = singleAmountD / totalNum;
                        if (perPacketAmount > 200) {
                            mTvWarning.setVisibility(View.VISIBLE);
                            commit.setEnabled(false);
                            mTvWarning.setText("单个红包不能超过200元");
                            return;
                        } else if (perPacketAmount < 0.01) {
                            mTvWarning.setVisibility(View.VISIBLE);
                            commit.setEnabled(false);
                            mTvWarning.setText("单个红包不可低于0.01元");
                            return;
                        } else {
                            mTvWarning.setVisibility(View.GONE);
                            commit.setEnabled(true);
                        }
                    }

                    // Shows the entered total with two decimals; this is also reached when either
                    // field is 0, in which case the button keeps whatever state the watcher set.
                    tv_amount.setText(String.format(Locale.getDefault(), "%s%.2f", MyUtils.getRMBSignal(), singleAmountD));
                } else {
                    if (singleAmountD > 0 && totalNum > 0) {
                        // Normal mode displays amount × count, e.g. 5 × 3 shows 15.00, before the
                        // checks below run.
                        tv_amount.setText(String.format(Locale.getDefault(), "%s%.2f", MyUtils.getRMBSignal(), totalNum * singleAmountD));
                    }
                    if (singleAmountD > 200) {
                        mTvWarning.setVisibility(View.VISIBLE);
                        mTvWarning.setText("单个红包不能超过200元");
                        commit.setEnabled(false);
                        return;
                    }
                    // An empty amount counts as 0, so it triggers this minimum warning.
                    if (singleAmountD < 0.01) {
                        mTvWarning.setVisibility(View.VISIBLE);
                        mTvWarning.setText("单个红包不可低于0.01元");
                        commit.setEnabled(false);
                        return;
                    }
                    if (totalNum > 500) {
                        mTvWarning.setVisibility(View.VISIBLE);
                        mTvWarning.setText("红包数量不能超过500");
                        commit.setEnabled(false);
                        return;
                    }
                    if (singleAmountD > 0 && totalNum > 0) {
                        double totalAmount = singleAmountD * totalNum;
                        // Each packet can be within 200 while the total still fails: 150 × 200 =
                        // 30000 is rejected.
                        if (totalAmount > 20000) {
                            mTvWarning.setVisibility(View.VISIBLE);
                            mTvWarning.setText("红包金额不能超过20000元");
                            commit.setEnabled(false);
                            return;
                        } else {
                            mTvWarning.setVisibility(View.GONE);
                            commit.setEnabled(true);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到支付方式的事件后创建红包
     *
     * @param eventMsg
     */
    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        // Code 21 carries the pay type as its object; the handling below is the same as in the
        // SEND_RED_PACKET receiver.
        if (eventMsg.getMsgCode() == 21) {

            payType = (String) eventMsg.getObject();
            remark = TextUtils.isEmpty(et_redpck_recommend.getText().toString()) ? "恭喜发财，大吉大利" : et_redpck_recommend.getText().toString();
            if (TextUtils.isEmpty(payType)) {
                return;
            }
            if (isGroup) {
                String money = et_amount.getText().toString();
                createGroupRedPckRequest.setPay_type(payType);
                createGroupRedPckRequest.setRemark(remark);
                createGroupRedPckRequest.setTotal_num(etTotalNuml.getText().toString());
                createGroupRedPckRequest.setTotal_money(tv_amount.getText().toString().replace("¥", ""));
                createGroupRedPckRequest.setMoney(money);
                createGroupRedPck();

            } else {
                createPrivateRedPet();
            }

        }
    }

    /**
     * 微信支付成功后，检测红包是否创建成功
     */
    private void checkReadPck() {
        // The loading dialog shown here is dismissed by checkRedPay when a response arrives or
        // when it gives up.
        LoadDialog.show(this);
        checkRedPay();
    }

    private void initView() {
        mTvWarning = (TextView) findViewById(R.id.tv_warning);
        et_amount = ((EditText) findViewById(R.id.et_amount));
        et_redpck_recommend = (EditText) findViewById(R.id.et_redpck_recommend);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        commit = (Button) findViewById(R.id.commit);
        commit.setOnClickListener(this);
        etTotalNuml = (EditText) findViewById(R.id.et_total_num);

        icPing = (ImageView) findViewById(R.id.ic_ping);
        tvPriceType = (TextView) findViewById(R.id.tv_price_type);
        tvCurrentType = (TextView) findViewById(R.id.tv_current_type);
        tvChangeType = (TextView) findViewById(R.id.tv_change_type);
        tvChangeType.setOnClickListener(this);

        tvGroupTotal = (TextView) findViewById(R.id.tv_group_total);
        llGroupRedPck = (LinearLayout) findViewById(R.id.ll_group_red_pck);
        // Relies on isGroup having been set before initView runs.
        llGroupRedPck.setVisibility(isGroup ? View.VISIBLE : View.GONE);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.commit:
                submit();
                break;
            //类型切换
            case R.id.tv_change_type://是拼手气，否则是普通的
                // Switches between lucky-draw "2" and normal "3"; each switch clears the inputs so
                // an amount is never reread under the other meaning.
                if ("2".equals(createGroupRedPckRequest.getPacket_type())) {
                    createGroupRedPckRequest.setPacket_type("3");
                    tvPriceType.setText("单个金额");
                    icPing.setVisibility(View.GONE);
                    tvCurrentType.setText("当前为普通红包,");
                    tvChangeType.setText("改为拼手气红包");
                    isLuck = false;
                    // changeAmount runs before clearView, so its display update is immediately
                    // replaced by clearView's zero amount.
                    changeAmount();
                    clearView();
                } else if ("3".equals(createGroupRedPckRequest.getPacket_type())) {
                    createGroupRedPckRequest.setPacket_type("2");
                    tvPriceType.setText("总金额");
                    icPing.setVisibility(View.VISIBLE);
                    tvCurrentType.setText("当前为拼手气红包,");
                    tvChangeType.setText("改为普通红包");
                    isLuck = true;
                    changeAmount();
                    clearView();
                }
                break;
        }
    }


    /**
     * 清空所有文本
     */
    private void clearView() {
        et_amount.setText("");
        etTotalNuml.setText("");
        tv_amount.setText(String.format(Locale.getDefault(), "%s%.2f", MyUtils.getRMBSignal(), 0d));
        // 文字推荐语
        et_redpck_recommend.setText("");
        mTvWarning.setVisibility(View.GONE);
        commit.setEnabled(false);
    }

    /**
     * 切换类型之后重新计算显示的金额
     */
    private void changeAmount() {
        // Nothing to recompute unless both amount and count are filled.
        if (TextUtils.isEmpty(etTotalNuml.getText().toString()) || TextUtils.isEmpty(et_amount.getText().toString())) {
            return;
        }
        try {
            Double Dsum = Double.parseDouble(et_amount.getText().toString());
            int num = Integer.parseInt(TextUtils.isEmpty(etTotalNuml.getText().toString()) ? "0" : etTotalNuml
                    .getText().toString());
            // A zero count or amount leaves the display unchanged.
            if (num == 0 || Dsum == 0) {
                return;
            }
            if (createGroupRedPckRequest.getPacket_type().equals("2")) {
                // Lucky-draw shows the total as Double.toString, e.g. "12.5" rather than "12.50";
                // normal mode formats the product to two decimals.
                tv_amount.setText(String.format("%s%s", MyUtils.getRMBSignal(), Dsum));
            } else if (createGroupRedPckRequest.getPacket_type().equals("3")) {
                tv_amount.setText(String.format("%s%.2f", MyUtils.getRMBSignal(), Dsum * num));
            }
        } catch (Exception e) {
            Log.e("SetRedPckActivity", e.toString());
        }
    }

    /**
     * 校验输入后显示支付对话框
     */
    private void submit() {
        // 校验金额不能为空
        String orderPrice = et_amount.getText().toString().trim();
        // An empty amount stops here with a toast, before any group checks.
        if (TextUtils.isEmpty(orderPrice)) {
            Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String price = null;
        if (isGroup) {
            String packetType = createGroupRedPckRequest.getPacket_type();//2拼手气 3普通
            String totalNum = etTotalNuml.getText().toString();
            if (TextUtils.isEmpty(totalNum)) {
                Toast.makeText(this, "数量不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if ("2".equals(packetType)) {
                // Lucky-draw only: rejects a total too small to give each packet 0.01, e.g. 0.03
                // over 5 gives 0.006.
                if ((Double.valueOf(orderPrice) / Integer.valueOf(totalNum).intValue() < 0.01)) {
                    Toast.makeText(this, "金额有误，请重新填写", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Group price is the displayed total with any "¥" removed; private price is the
            // entered amount.
            price = tv_amount.getText().toString().trim().replace("¥", "");
        } else {
            price = et_amount.getText().toString().trim();
        }
        if (payDialog == null) {
            payDialog = new RedPayDialogFragment();
        }
        Bundle bundle = new Bundle();
        //总金额
        bundle.putString("price", price);
        payDialog.setArguments(bundle);
        // The price in the bundle is the total to pay; a pay type is picked up afterwards by the
        // SEND_RED_PACKET receiver and onEventMainThread.
        payDialog.show(getSupportFragmentManager(), "red_pay");

    }

    /**
     * 发私聊红包，微信支付时调起支付，否则成功后返回红包信息并关闭页面
     */
    private void createPrivateRedPet() {
        LoadDialog.show(this);
        // Sends the target id, raw amount, pay type and remark; payType is non-empty here because
        // both callers return early on an empty one.
        HttpMethods.getInstance().sendPrivateRedPacket(to_im_id, et_amount.getText().toString(), payType, remark, new HttpMethods.RequestListener<PrivateRedPackResponse.DataBean>() {
            @Override
            public void onResponse(PrivateRedPackResponse.DataBean data) {
                LoadDialog.dismiss(SetRedPckActivity.this);
                if (payType.equals("3")) {
                    startRealWXPay(data);
                } else if (payType.equals("1")) {
                    // With an empty packet id the loading dialog is gone but the screen stays open
                    // without a message.
                    if (!TextUtils.isEmpty(data.getRed_packet_id())) {
                        Intent intent = new Intent();
                        intent.putExtra("to_im_id", to_im_id);
                        intent.putExtra("im_red_pck_id", data.getRed_packet_id());
                        intent.putExtra("im_red_pck_note", et_redpck_recommend.getText().toString());
                        // CONVERSATION_TYPE is returned as a boolean, while the incoming extra
                        // under the same key is a string.
                        intent.putExtra(CONVERSATION_TYPE, isGroup);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(String erroInfo) {
                LoadDialog.dismiss(SetRedPckActivity.this);
                // Shows the error text and leaves the inputs so the user can try again.
                showMsg(erroInfo);
            }
        });
    }

    /**
     * 发群红包  所需 :
     * remark 红包备注
     * total_num 个数
     * total_money 总金额
     * group_id 群id
     */
    private void createGroupRedPck() {
        if (createGroupRedPckRequest == null) {
            showMsg("参数错误");
            finish();
        }

        LoadDialog.show(this);

        // The whole request object, including pay type, remark, count, money and total, is
        // serialized to JSON with Gson as the body.
        HttpMethods.getInstance().createGroupRedPck(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(createGroupRedPckRequest)),
                new rx.Subscriber<CreateGroupRedPckResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadDialog.dismiss(SetRedPckActivity.this);
                        showMsg("发送红包失败");

                    }

                    @Override
                    public void onNext(CreateGroupRedPckResponse response) {
                        LoadDialog.dismiss(SetRedPckActivity.this);
                        // A non-200 code only dismisses the loading dialog, with no message.
                        if (response.getCode() == 200) {
                            if (payType.equals("3")) {
                                startRealWXPay(response.getData());
                            } else if (payType.equals("1")) {
                                if (!TextUtils.isEmpty(response.getData().getRed_packet_id())) {
                                    Intent intent = new Intent();
                                    intent.putExtra("to_im_id", to_im_id);
                                    intent.putExtra("im_red_pck_id", response.getData().getRed_packet_id());
                                    intent.putExtra("im_red_pck_note", et_redpck_recommend.getText().toString());
                                    intent.putExtra(CONVERSATION_TYPE, isGroup);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            }

                        }
                    }
                });
    }

    /**
     * 支付成功后查询红包是否创建成功，失败时重试，第3次仍未成功则关闭页面
     */
    private void checkRedPay() {
        // Gives up when no pay log id was saved or after three failed checks; an error, an empty
        // packet id and a non-200 code each count as one failure.
        if (TextUtils.isEmpty(pay_log_id) || checkRedTimes == 3) {
            LoadDialog.dismiss(this);
            showMsg("参数错误");
            finish();
            return;
        }
        HttpMethods.getInstance().checkRedPckPay(pay_log_id, new rx.Subscriber<CheckRedPckPayResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network errors are retried immediately, with no delay between attempts.
                checkRedTimes++;
                checkRedPay();
            }

            @Override
            public void onNext(CheckRedPckPayResponse response) {
                // Dismissed on every response, even one that leads to a retry; the retry runs
                // without showing the dialog again.
                LoadDialog.dismiss(SetRedPckActivity.this);
                if (response.getCode() == 200) {
                    String envId = response.getData().getRed_packet_id();
                    if (!TextUtils.isEmpty(envId)) {
                        Intent intent = new Intent();
                        intent.putExtra("to_im_id", to_im_id);
                        intent.putExtra("im_red_pck_id", envId);
                        intent.putExtra("im_red_pck_note", et_redpck_recommend.getText().toString());
                        intent.putExtra(CONVERSATION_TYPE, isGroup);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        checkRedTimes++;
                        checkRedPay();
                    }
                } else {
                    checkRedTimes++;
                    checkRedPay();

                }

            }
        });
    }

    /***************************************************************************************************
     ***************************************************************************************************
     * 私有红包与普通单群红包，微信支付相关操作
     ***************************************************************************************************
     ***************************************************************************************************
     */
    private String prepayId;
    //微信支付相关返回状态
    private String pay_log_id;

    /**
     * Saves the prepay id and pay log id first, because the WeChat broadcast receiver compares
     * against prepayId and checkRedPay queries with pay_log_id.
     */
    private void startRealWXPay(PrivateRedPackResponse.DataBean data) {
        prepayId = data.getPrepayid();
        pay_log_id = data.getPay_log_id();
        //调用微信支付
        IWXAPI api = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(), Constant1.WEIXIN_APP_ID, true);
        PayReq request = new PayReq();
        request.appId = Constant1.WEIXIN_APP_ID;
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        // Fixed package value used by WeChat app payment requests.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        // extData is echoed back by WeChat in the payment response, which lets the payment
        // callback tell this screen's payment apart.
        request.extData = "SetRedWallet"; // optional
        request.sign = data.getSign();
        api.sendReq(request);

    }

    //群红包

    /**
     * 微信支付的实现
     *
     * @param data
     */
    private void startRealWXPay(CreateGroupRedPckResponse.DataBean data) {
        // Same steps as the private version, taking the prepay data from the group create response
        // instead.
        prepayId = data.getPrepayid();
        pay_log_id = data.getPay_log_id();
        //调用微信支付
        IWXAPI api = WXAPIFactory.createWXAPI(SecondApplication.getInstance().getApplicationContext(), Constant1.WEIXIN_APP_ID, true);
        PayReq request = new PayReq();
        request.appId = Constant1.WEIXIN_APP_ID;
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.extData = "SetRedWallet"; // optional
        request.sign = data.getSign();
        api.sendReq(request);

    }


    /**
     * Called from onCreate for group chats; its body is empty.
     */
    private void syncGroupPersonAccount() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers added in onCreate so they no longer reach this finished
        // activity.
        BroadcastManager.getInstance(this).destroy(SEND_RED_PACKET);
        BroadcastManager.getInstance(this).destroy("wx_pay_set_red_pic");
    }
}
