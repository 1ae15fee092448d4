/*
 * Fetches the user's consumption statistics once on creation and shows four totals in fixed text
 * views with a per-member list below. The list adapter is built over an empty list in initView,
 * and the reply replaces its data, so initView must run before initData. The title starts as a
 * generic label and is replaced by a grade name taken from the same reply.
 */
package com.valvatro.dexin.anxinui.qianggou;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.GetstatisticsResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class YejiTongjiActivity extends BaseActivity {
    private TextView tv_person_fans, tv_fans_pay, tv_depart_fans, tv_depart_pay_total, number_person_fans, number_fans_pay, number_depart_fans, number_depart_pay;
    private View center_line;
    private RecyclerView rl;
    private List<GetstatisticsResponse.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * Each row shows an entry's avatar, amount and member counts; the adapter holds the datas list
     * until setNewData swaps in the server's list.
     */
    private BaseQuickAdapter<GetstatisticsResponse.DataBean.ListBean, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeji_tongji);
        initView();
        setTitle("消费业绩统计");
        initData();
    }

    private void initView() {
        center_line = findViewById(R.id.center_line);
        tv_person_fans = findViewById(R.id.tv_person_fans);
        tv_fans_pay = findViewById(R.id.tv_fans_pay);
        tv_depart_fans = findViewById(R.id.tv_depart_fans);
        tv_depart_pay_total = findViewById(R.id.tv_depart_pay_total);
        number_person_fans = findViewById(R.id.number_person_fans);
        number_fans_pay = findViewById(R.id.number_fans_pay);
        number_depart_fans = findViewById(R.id.number_depart_fans);
        number_depart_pay = findViewById(R.id.number_depart_pay);
        rl = findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<GetstatisticsResponse.DataBean.ListBean, BaseViewHolder>(R.layout.item_yeji_tpongji, datas) {
            @Override
            protected void convert(BaseViewHolder holder, GetstatisticsResponse.DataBean.ListBean item) {
                ImageLoaderManager.getInstance().displayAvatar(item.getPortrait_uri(), (ImageView) holder.getView(R.id.iv_header));
                // Appending "" turns each number into a String, so the text overload is used
                // instead of the one that takes a string resource id.
                holder.setText(R.id.tv_person_pay, item.getCapital_pool() + "")
                        .setText(R.id.tv_depart_fans, item.getDe_count() + "")
                        .setText(R.id.tv_depart_pay, item.getDe_capital_pool() + "");
            }
        };
        adapter.bindToRecyclerView(rl);
    }

    private void initData() {
        HttpMethods.getInstance().getstatistics(new Subscriber<GetstatisticsResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetstatisticsResponse getstatisticsResponse) {
                // Only code 200 updates the screen; any other code leaves the empty list and the
                // initial title in place.
                if (getstatisticsResponse.getCode() == 200) {
                    // setNewData replaces the adapter's list and refreshes the rows in one step.
                    adapter.setNewData(getstatisticsResponse.getData().getList());
                    number_person_fans.setText(getstatisticsResponse.getData().getUser_count() + "");
                    number_fans_pay.setText(getstatisticsResponse.getData().getUser_capital_pool() + "");
                    number_depart_fans.setText(getstatisticsResponse.getData().getDe_count() + "");
                    number_depart_pay.setText(getstatisticsResponse.getData().getDe_capital_pool() + "");
                    // The grade from the reply picks the screen title through setTitleGrade.
                    setTitleGrade(getstatisticsResponse.getData().getRush_grade());
                }
            }
        });
    }

    /**
     * Maps grades 0 to 5 to six fixed titles. Any other value, such as -1 or 6, falls back to the
     * same title that onCreate sets.
     */
    private void setTitleGrade(int type) {
        switch (type) {
            case 0:
                setTitle("游客");
                break;
            case 1:
                setTitle("消费者");
                break;
            case 2:
                setTitle("铜牌合伙人");
                break;
            case 3:
                setTitle("银牌合伙人");
                break;
            case 4:
                setTitle("金牌合伙人");
                break;
            case 5:
                setTitle("董事合伙人");
                break;
            default:
                setTitle("消费业绩统计");
                break;
        }
    }
}
