/*
 * Shows the user's points summary in a list header and their earnings history below it, loaded by
 * two requests sent together. A shared counter, flag, closes the loading dialog only once both
 * requests have finished, in either order. Each history row shows the source user, the time, a
 * tag, and an amount whose colour and prefix come from the arrival status. The exchange button
 * opens AnxinJfChangeActivity, and when that screen reports a successful exchange this screen
 * closes too.
 */
package com.valvatro.dexin.anxinui.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.CommissionhistoryResponse;
import com.valvatro.dexin.anxinui.bean.response.GetCommissionResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AnXinJiFenActivity extends BaseActivity implements View.OnClickListener {
    private TextView yidaozhang, daozhanging, t1,total_jf;
    private TextView leijihuode, edushangxian;
    private Button btn_change;
    private CardView tag;
    /**
     * Counts finished requests for doneLoading; it reaches 2 once both calls in initDatas have
     * ended.
     */
    private int flag = 0;
    private RecyclerView rl;
    private BaseQuickAdapter<CommissionhistoryResponse.DataBean.CollBean, BaseViewHolder> adapter;
    private List<CommissionhistoryResponse.DataBean.CollBean> datas= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_an_xin_ji_fen);
        initView();
        setTitle("积分");
    }

    private void initView() {
        // The summary widgets live in this header view, so they are looked up on head, while the
        // list itself is looked up on the activity layout.
        View head = LayoutInflater.from(this).inflate(R.layout.head_jifen,null);

        yidaozhang = (TextView)head.findViewById(R.id.yidaozhang);
        daozhanging = (TextView)head.findViewById(R.id.daozhanging);
        t1 = (TextView)head.findViewById(R.id.t1);
        total_jf = (TextView)head.findViewById(R.id.total_jf);
        leijihuode = (TextView)head.findViewById(R.id.leijihuode);
        edushangxian = (TextView)head.findViewById(R.id.edushangxian);
        btn_change = (Button)head.findViewById(R.id.btn_change);
        tag = (CardView)head.findViewById(R.id.tag);
        rl = (RecyclerView)findViewById(R.id.rl) ;

        btn_change.setOnClickListener(this);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<CommissionhistoryResponse.DataBean.CollBean, BaseViewHolder>(R.layout.item_vip_earnings_list,datas) {
            @Override
            protected void convert(BaseViewHolder helper, CommissionhistoryResponse.DataBean.CollBean item) {
                ImageLoaderManager.getInstance().displayAvatar(item.getPortrait_uri(), (ImageView) helper.getView(R.id.mine_header));
                // get_time is read as seconds and multiplied by 1000 to give the milliseconds
                // DateUtil takes, so "60" becomes 60000.
                helper.setText(R.id.name, item.getNickname())
                        .setText(R.id.time, DateUtil.ToYMDHMS_bySymbolDivide(Long.parseLong(item.getGet_time())*1000))
                .setText(R.id.tv_tag,item.getInfo());
                TextView des = helper.getView(R.id.tv_des);
                String arriedType = getArriedType(item.getArrived(),item.getGet_type());
                // The text is the prefix plus the amount, and the span covers only the amount,
                // from the prefix length to the end. For arrived "1" and amount "12.5" the text is
                // 您获得12.5, and characters 3 to 7 are coloured.
                SpannableString s = new SpannableString(arriedType+item.getChange_money());
                ForegroundColorSpan span = new ForegroundColorSpan(getForgColor(arriedType));
                s.setSpan(span,arriedType.length(),(arriedType+item.getChange_money()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                des.setText(s);
            }

            // Received amounts are pink and pending ones blue. Every other prefix, including the
            // refund prefix and the empty one, is green.
            private int getForgColor(String arriedType) {
                if ("您获得".equals(arriedType)){
                    return Color.parseColor("#ff4e80");
                }else if("您将获得".equals(arriedType)){
                    return Color.parseColor("#00A6FF");
                }else {
                    return Color.parseColor("#00ff00");
                }

            }

            // A get_type of "10" or "11" gives an empty prefix whatever the arrival status.
            // Otherwise arrived "1" reads as received, "0" as still to come and "3" as a refund,
            // and any other value also gives an empty prefix.
            private String getArriedType(String arrvied,String get_type) {
                if ("10".equals(get_type)||"11".equals(get_type) ){
                    return "";
                }
                if ("1".equals(arrvied)){
                    return "您获得";
                }else if ("0".equals(arrvied)){
                    return "您将获得";
                }else if("3".equals(arrvied)){
                    return "退款";
                }
                return "";
            }
        };
        adapter.bindToRecyclerView(rl);
        adapter.setHeaderView(head);
        // initDatas runs after the adapter and the header exist, because both response handlers
        // write into them.
        initDatas();
    }

    private void initDatas() {
        // Shown once for both requests; doneLoading dismisses it.
        LoadDialog.show(this);
        HttpMethods.getInstance().getCommission(new Subscriber<GetCommissionResponse>() {
            @Override
            public void onCompleted() {
                doneLoading();
            }

            @Override
            public void onError(Throwable e) {
                doneLoading();
            }

            @Override
            public void onNext(GetCommissionResponse getCommissionResponse) {
                // Fills the summary only on code 200. The commission value appears both in the
                // received label and as the total points figure.
                if (getCommissionResponse!=null&&getCommissionResponse.getCode()==200){
                    yidaozhang.setText("已到账"+getCommissionResponse.getData().getCommission());
                    daozhanging.setText("将到账"+getCommissionResponse.getData().getCommission_unliquidated());
                    total_jf.setText(getCommissionResponse.getData().getCommission());
                    leijihuode.setText("累计获得："+getCommissionResponse.getData().getCommission_cumulative());
                    edushangxian.setText("额度上限："+ getCommissionResponse.getData().getQuota());
                }

            }
        });
        // Runs alongside the summary request, so the two responses can arrive in either order.
        HttpMethods.getInstance().getcommissionhistory(2, new Subscriber<CommissionhistoryResponse>() {
            @Override
            public void onCompleted() {
                doneLoading();

            }

            @Override
            public void onError(Throwable e) {
                doneLoading();
            }

            @Override
            public void onNext(CommissionhistoryResponse commissionhistoryResponse) {
                if (commissionhistoryResponse.getCode()==200){
                    // An empty or missing history list leaves the adapter's current rows in place.
                    if (commissionhistoryResponse.getData().getColl() != null&&commissionhistoryResponse.getData().getColl().size() > 0) {
                        adapter.setNewData(commissionhistoryResponse.getData().getColl());
                    }
                }
            }
        });
    }

    /**
     * Called once per request, from either onCompleted or onError, since an Rx subscriber never
     * receives both. The first call takes flag to 1 and the second to 2, which dismisses the
     * dialog.
     */
    private void doneLoading() {
        flag++;
        if (flag >= 2){
            LoadDialog.dismiss(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change:
                // Request code 273 is matched in onActivityResult.
                startActivityForResult(new Intent(this,AnxinJfChangeActivity.class),273);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AnxinJfChangeActivity sets RESULT_OK only after a successful exchange, so this screen
        // closes then; backing out of the exchange screen leaves it open.
        if (requestCode==273&&resultCode==RESULT_OK){
            finish();
        }
    }
}
