/*
 * Runs a red packet grab screen with an auto-scrolling grid of packets and a row of five small
 * packet icons that act as a grab quota. A click on a grid item is allowed while any icon is still
 * marked available; it then requests a group from the server. Each successful reply disables one
 * icon, from the fifth back to the first. The first success also starts a 24-hour countdown shown
 * in the tips text. The bottomStatues map is the shared state that canRobRedPacket reads and
 * updateBottomRedPacketStatues changes.
 */
package com.valvatro.dexin.secondui.redpck;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.GetOneShopGroupResponse;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.view.AutoPollRecyclerView;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SecondRedPacketFragment extends BaseFragment {
    /**
     * Maps each bottom icon to whether it can still be used. All five are set to true in initView,
     * so lookups never return null.
     */
    HashMap<ImageView, Boolean> bottomStatues = new HashMap<ImageView, Boolean>();
    private ImageView ivRP1, ivRP2, ivRP3, ivRP4, ivRP5;


    private AutoPollRecyclerView rlreadpkg;
    private AutoPollAdapter autoPollAdapter;
    private TextView tvTips;
    private CountDownTimer countDownTimer;


    /**
     * Pixel value of 120dp, computed in setData and passed to the item decoration as spacing.
     */
    int ItemOffsets;//间隔
    //24小时
    private long TOTAL_TIME = 24 * 60 * 60 * 1000;
    //1秒
    private long ONECE_TIME = 1 * 1000;
    /**
     * Guards countDownTimer.start(), which would restart the count from the full 24 hours if
     * called again.
     */
    private boolean isCountDowning = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_second_red_packet, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setData needs the views from initView, and attachListener registers on
        // autoPollAdapter, which setData creates.
        initView();
        setData();
        attachListener();
    }

    /**
     * @param times 毫秒数
     * @return String 格式为 时:分:秒后+1次
     */
    public static String convertSecToTimeString(long times) {
        long hour, minute, second;
        // Milliseconds are truncated to whole seconds, so 999 ms shows as 00:00:00. For example,
        // 3,723,000 ms gives 3723 s, which becomes 01:02:03. With the 24-hour total, the largest
        // value is 24:00:00.
        times /= 1000;
        hour = times / 3600;
        minute = times % 3600 / 60;
        second = times % 3600 % 60;
        return String.format("%02d:%02d:%02d后+1次", hour, minute, second);
    }


    private void initView() {
        rlreadpkg = getView().findViewById(R.id.rl_read_pkg);
        ivRP1 = getView().findViewById(R.id.rp1);
        ivRP2 = getView().findViewById(R.id.rp2);
        ivRP3 = getView().findViewById(R.id.rp3);
        ivRP4 = getView().findViewById(R.id.rp4);
        ivRP5 = getView().findViewById(R.id.rp5);
        //初始化底部红包的状态
        bottomStatues.put(ivRP1, true);
        bottomStatues.put(ivRP2, true);
        bottomStatues.put(ivRP3, true);
        bottomStatues.put(ivRP4, true);
        bottomStatues.put(ivRP5, true);

        //tips
        tvTips = getView().findViewById(R.id.tv_rp_tips);
    }

    private void setData() {


        // The grid data is 15 placeholder strings "0" to "14".
        ItemOffsets = DensityUtil.dip2px(getActivity(), 120);

        List<String> list = new ArrayList<>();

        for (int i = 0; i < 15; i++) {
            list.add("" + i);
        }

        // Two vertical columns, laid out in reverse so items fill from the bottom.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setReverseLayout(true);

        rlreadpkg.setLayoutManager(staggeredGridLayoutManager);
        rlreadpkg.addItemDecoration(new RedPacketItemDecoration(ItemOffsets));


        autoPollAdapter = new AutoPollAdapter(getContext(), list, 2);
        rlreadpkg.setAdapter(autoPollAdapter);
        rlreadpkg.start();

    }

    private void attachListener() {

        // Ticks once per second for 24 hours and writes the remaining time into tvTips. onFinish
        // leaves the text at its last value.
        countDownTimer = new CountDownTimer(TOTAL_TIME, ONECE_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTips.setText(convertSecToTimeString(millisUntilFinished));
            }

            @Override
            public void onFinish() {

            }
        };


        autoPollAdapter.setOnItemClickListerer(new AutoPollAdapter.onItemClickListerer() {
            @Override
            public void onItemClick(int i) {
                // The server request happens only while at least one bottom icon is available;
                // otherwise a message is shown.
                if (canRobRedPacket()) {
                    getOneGroup();
                } else {
                    showMsg("您已经抢过红包了，请稍后再试把！");
                }
            }
        });

    }

    private void getOneGroup() {
        LoadDialog.show(getActivity());
        // The work runs in doInBackground with request code 3. It casts the host to BaseActivity,
        // so this fragment must be placed in a BaseActivity.
        AsyncTaskManager.getInstance(getActivity()).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return ((BaseActivity) getActivity()).getAction().getOneShopGroup();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getActivity());
                if (result != null) {
                    GetOneShopGroupResponse response = (GetOneShopGroupResponse) result;
                    if (response != null && response.getCode() == 200) {
                        // The timer starts only on the first successful reply. Later successes
                        // still use up icons.
                        if (!isCountDowning) {
                            countDownTimer.start();
                            isCountDowning = true;
                        }
                        updateBottomRedPacketStatues();
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getActivity());
            }
        });
    }

    private boolean canRobRedPacket() {
        // Returns true as soon as any icon is still available; with all five used it returns
        // false.
        Iterator<ImageView> iterator = bottomStatues.keySet().iterator();
        while (iterator.hasNext()) {
            ImageView key = iterator.next();
            if (bottomStatues.get(key)) {
                return true;
            }
        }
        return false;
    }

    private void updateBottomRedPacketStatues() {
        //按照从后往前的规则，内部状态与面上展示一直
        if (bottomStatues.get(ivRP5)) {
            ivRP5.setImageResource(R.drawable.red_pck_small_disable);
            bottomStatues.put(ivRP5, false);
            return;
        }
        if (bottomStatues.get(ivRP4)) {
            ivRP4.setImageResource(R.drawable.red_pck_small_disable);
            bottomStatues.put(ivRP4, false);
            return;
        }
        if (bottomStatues.get(ivRP3)) {
            ivRP3.setImageResource(R.drawable.red_pck_small_disable);
            bottomStatues.put(ivRP3, false);
            return;
        }
        if (bottomStatues.get(ivRP2)) {
            ivRP2.setImageResource(R.drawable.red_pck_small_disable);
            bottomStatues.put(ivRP2, false);
            return;
        }
        if (bottomStatues.get(ivRP1)) {
            ivRP1.setImageResource(R.drawable.red_pck_small_disable);
            bottomStatues.put(ivRP1, false);
            return;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, which would otherwise write to tvTips after the fragment
        // is gone. The field is cleared so the timer is not reused.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        rlreadpkg.stop();

    }
}
