/*
 * Shows a fixed FAQ list about ad placements. onRefresh fills dataSource with Triple rows whose
 * first value picks the row layout: 0 is a question/answer text row and 1 is a tab-pager row.
 * convert binds text only for type-0 rows. The fragment also closes itself when a
 * FinishActivityEvent is posted, delivered on the main thread once EventBus handling is switched
 * on after the view exists.
 */
package com.valvatro.dexin.secondui.frag.ad.union;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.BaseListFragment;
import com.valvatro.dexin.secondui.base.QuickAdapter;
import com.valvatro.dexin.secondui.base.Triple;
import com.valvatro.dexin.secondui.bean.FinishActivityEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("all")
public class PosterHelpFragment extends BaseListFragment<Triple<Integer, String, String>> {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Switched on after super so that the @Subscribe method below can receive
        // FinishActivityEvent posts.
        setOpenEventBus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivityEvent(FinishActivityEvent event) {
        finish();
    }

    @Override
    protected int getItemViewLayout(int position) {
        // The Triple's first value is the row type and picks the layout; it must match the cases
        // in convert.
        switch (dataSource.get(position).first) {
            case 0:
                return R.layout.simple_item_text_3;
            case 1:
                return R.layout.rv_tab_pager;
            default:
                return 0;
        }
    }


    @Override
    protected void convert(QuickAdapter.QuickViewHolder helper, Triple<Integer, String, String> model) {
        // Type-1 rows get no binding and show their layout as it is, which is why onRefresh gives
        // them empty strings.
        switch (model.first) {
            case 0:
                helper.setText(R.id.text1, model.second)
                        .setText(R.id.text2, model.third);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        dataSource.clear();
        dataSource.add(new Triple<>(
                0,
                "星聊有哪些广告类型？",
                "广告分为个人资料广告、好友圈广告、普通群广告、店铺群广告。"
        ));

        // The single type-1 row sits second, between the first two questions.
        dataSource.add(new Triple<>(
                1,
                "",
                ""
        ));

        dataSource.add(new Triple<>(
                0,
                "我可以使用这些广告位吗？",
                "可以，个人广告位需要购买获得，其他三种无需购买。这些广告位默认展示星聊平台的广告，也可展示您自己的广告，当他人点击您展示的广告后，您将会获得来自广告主的收益。"
        ));

        dataSource.add(new Triple<>(
                0,
                "我可以无限次领取广告吗？",
                "不可以，每人每天只可领取10个广告。"
        ));

        dataSource.add(new Triple<>(
                0,
                "我可以无限次点击广告吗？",
                "每人每天点击同一个广告只能获取一次点击收益。\n每人每天有效点击广告的次数为50次，超过50次则不计算收益。"
        ));


        // One notify after all rows are added redraws the whole list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(QuickAdapter adapter, View view, int position) {
    }

}
