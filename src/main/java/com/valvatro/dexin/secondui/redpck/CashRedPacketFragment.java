/*
 * Shows the cash red-packet square: an auto-scrolling grid of packets to grab, three icons for how
 * many grabs remain, and a countdown to the next extra grab. Each onStart resets the local
 * availability map and calls getMarketSquare, which reads the server's remaining count and
 * deadline, redraws the icons and (re)builds the countdown timer. When that timer ends it fetches
 * the square again. Tapping any packet in the grid checks the availability map and then asks the
 * server for a packet. A successful grab opens the open-packet dialog and refreshes the square.
 * The add button opens the send-packet screen for the group id that the last refresh returned.
 */
package com.valvatro.dexin.secondui.redpck;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.response.GetMarketSquareResponse;
import com.valvatro.dexin.secondui.bean.response.GetOneShopGroupResponse;
import com.valvatro.dexin.secondui.bean.response.ReceiveMarketIndexResponse;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.view.AutoPollRecyclerView;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.MD5;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import rx.Subscriber;

public class CashRedPacketFragment extends BaseFragment {

    private AutoPollRecyclerView rlreadpkg;
    /**
     * Pixel offset for the grid decoration, set in setData from 120dp.
     */
    int ItemOffsets;
    private AppCompatImageView addRedPacket;
    private ImageView ivRP1, ivRP2, ivRP3;
    private TextView tvTips;
    private CountDownTimer countDownTimer;
    /**
     * Availability of each bottom icon, kept apart from the icons' images: updateStatus changes
     * only images, while this map is reset in onStart and cleared one entry at a time by
     * updateBottomRedPacketStatues.
     */
    HashMap<ImageView, Boolean> bottomStatues = new HashMap<>();
    /**
     * Milliseconds from now to the server deadline; it is recomputed on each refresh.
     */
    private long TOTAL_TIME;
    private long ONECE_TIME = 1000;
    /**
     * Guards getOneGroup so the timer is started at most once through that path.
     */
    private boolean isCountDowning = false;
    /**
     * groupId drives the add button; the current* fields hold the sender of the last packet
     * grabbed.
     */
    private String groupId, currentGroupId, currentGroupname, currentGroupImg;

    private AutoPollAdapter autoPollAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_packet, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setData();
        attachListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onActivityCreated has already run initView, so the three ImageView keys are non-null
        // here; every refresh of the fragment re-enables all three entries.
        bottomStatues.clear();
        bottomStatues.put(ivRP1, true);
        bottomStatues.put(ivRP2, true);
        bottomStatues.put(ivRP3, true);
        getMarketSquare();
    }

    private void getMarketSquare() {
        LoadDialog.show(getActivity());
        HttpMethods.getInstance().getMarketSquare(new Subscriber<GetMarketSquareResponse>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(getActivity());
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(getActivity());
                NToast.shortToast(getActivity(), "获取红包信息失败，请稍后再试");
            }

            @Override
            public void onNext(GetMarketSquareResponse getMarketSquareResponse) {
                GetMarketSquareResponse.DataBean dataBean = getMarketSquareResponse.getData();
                // Only code 200 with a non-null data body updates anything; other codes leave the
                // screen as it was.
                if (getMarketSquareResponse.getCode() == 200) {
                    if (dataBean == null) {
                        return;
                    }
                    // The server's ttl is multiplied by 1000 and compared with the epoch
                    // milliseconds clock; if ttl*1000 lies 90,000 ms ahead, the timer runs 90 s
                    // and ticks every second.
                    TOTAL_TIME = dataBean.getTtl() * 1000L - System.currentTimeMillis();
                    // Cancel the previous timer so two countdowns never write to tvTips or trigger
                    // two refreshes.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(TOTAL_TIME, ONECE_TIME) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The tick reads the remaining count captured from this response, so
                            // the text stays at the full-count label while three grabs remain.
                            tvTips.setText(convertSecToTimeString(dataBean.getNum(), millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            // On expiry the square is fetched again, which builds and starts a new
                            // timer from the new deadline.
                            getMarketSquare();
                        }
                    };
                    // A deadline already past gives TOTAL_TIME <= 0; the timer is then not started
                    // and no automatic refresh follows.
                    if (TOTAL_TIME > 0) {
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                    groupId = dataBean.getGroup_id();
                    // The add button is shown only when the server returned a non-empty group id.
                    addRedPacket.setVisibility(TextUtils.isEmpty(groupId) ? View.GONE : View.VISIBLE);
                    updateStatus(dataBean.getNum());
                }
            }
        });
    }

    /**
     * Lights the first num icons from the left and greys the rest; a num outside 0..3 leaves all
     * three images unchanged.
     */
    private void updateStatus(int num) {
        if (num == 0) {
            ivRP1.setImageResource(R.drawable.red_pck_small_disable);
            ivRP2.setImageResource(R.drawable.red_pck_small_disable);
            ivRP3.setImageResource(R.drawable.red_pck_small_disable);
        } else if (num == 1) {
            ivRP1.setImageResource(R.drawable.red_pck_small);
            ivRP2.setImageResource(R.drawable.red_pck_small_disable);
            ivRP3.setImageResource(R.drawable.red_pck_small_disable);
        } else if (num == 2) {
            ivRP1.setImageResource(R.drawable.red_pck_small);
            ivRP2.setImageResource(R.drawable.red_pck_small);
            ivRP3.setImageResource(R.drawable.red_pck_small_disable);
        } else if (num == 3) {
            ivRP1.setImageResource(R.drawable.red_pck_small);
            ivRP2.setImageResource(R.drawable.red_pck_small);
            ivRP3.setImageResource(R.drawable.red_pck_small);
        }

    }

    /**
     * Formats the tip under the icons; the remaining milliseconds become whole seconds and are
     * split into h:m:s. Example: 3,725,000 ms gives 3725 s, hour 1, 125 s left over, second 5,
     * minute 2, so the text reads "01:02:05后+1次". With num 3 the fixed full-count text is returned
     * and the time is ignored.
     */
    public static String convertSecToTimeString(int num, long timeMs) {
        long hour;
        long minute;
        long second;
        minute = timeMs / 1000;
        hour = minute / 3600;
        minute = minute % 3600;
        second = minute % 60;
        minute = minute / 60;
        if (num == 3) {
            return "可抢3次";
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d后+1次", hour, minute, second);
    }

    private void initView() {
        rlreadpkg = getView().findViewById(R.id.rl_read_pkg);
        ivRP1 = getView().findViewById(R.id.rp1);
        ivRP2 = getView().findViewById(R.id.rp2);
        ivRP3 = getView().findViewById(R.id.rp3);
        addRedPacket = getView().findViewById(R.id.btn_add);
        tvTips = getView().findViewById(R.id.tv_rp_tips);
    }

    private void setData() {
        // The grid's item offset scales with screen density.
        ItemOffsets = DensityUtil.dip2px(getActivity(), 120);
        List<String> list = new ArrayList<>();
        // Fifteen placeholder entries "0" to "14" fill the scrolling grid; the adapter receives no
        // packet data.
        for (int i = 0; i < 15; i++) {
            list.add(i + "");
        }
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns laid out in reverse, so the first items sit at the bottom.
        staggeredGridLayoutManager.setReverseLayout(true);
        rlreadpkg.setLayoutManager(staggeredGridLayoutManager);
        rlreadpkg.addItemDecoration(new RedPacketItemDecoration(ItemOffsets));
        autoPollAdapter = new AutoPollAdapter(getContext(), list, 1);
        rlreadpkg.setAdapter(autoPollAdapter);
        // Auto-scrolling starts here and is stopped in onDestroy.
        rlreadpkg.start();

    }

    private void attachListener() {
        autoPollAdapter.setOnItemClickListerer(new AutoPollAdapter.onItemClickListerer() {
            @Override
            public void onItemClick(int position) {
                // The tapped position is not used; every item leads to the same grab request,
                // allowed while any entry in bottomStatues is still true.
                if (canRobRedPacket()) {
                    getOneShopRedPck();
                } else {
                    showMsg("您已经抢过红包了，请稍后再试把！");
                }
            }
        });
        addRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens for an empty groupId; otherwise the id is passed to
                // SquareRedPacketFragment in the bundle.
                if (!TextUtils.isEmpty(groupId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("groupId", groupId);
                    ToolbarContentActivity.push(CashRedPacketFragment.this, "发广场红包", SquareRedPacketFragment.class.getName(), bundle);
                }
            }
        });
    }

    /**
     * 抢购红包
     */
    private void getOneShopRedPck() {
        LoadDialog.show(getActivity());
        // The request is signed with an MD5 of the current Unix time in seconds joined to a fixed
        // suffix, and that time is sent along with the signature.
        String api_time = (System.currentTimeMillis() / 1000) + "";
        HttpMethods.getInstance().receiveMarketIndex(
                MD5.encrypt(api_time + "YOUR_API_SALT", true),
                api_time,
                new Subscriber<ReceiveMarketIndexResponse>() {
                    @Override
                    public void onCompleted() {
                        LoadDialog.dismiss(getActivity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadDialog.dismiss(getActivity());
                        // Any transport or parse error is reported as "no packet available".
                        showMsg("暂无可领取红包");
                    }

                    @Override
                    public void onNext(ReceiveMarketIndexResponse receiveMarketIndexResponse) {
                        ReceiveMarketIndexResponse.DataBean data = receiveMarketIndexResponse.getData();
                        if (receiveMarketIndexResponse.getCode() == 200) {
                            if (data == null) {
                                return;
                            }
                            // The sender's group, name and portrait are kept in fields before the
                            // dialog is built from the same data.
                            currentGroupId = data.getGroup_id();
                            currentGroupname = data.getSend_user_name();
                            currentGroupImg = data.getSend_user_portrait_uri();
                            // The response can arrive after the fragment has left its activity;
                            // without this check the fragment manager lookup below would fail.
                            if (getActivity() == null) {
                                return;
                            }
                            RedPacketOpenDialog.newInstance(new RedDialogEntity(data.getSend_user_portrait_uri(), data.getSend_user_name(), data.getRemark(),
                                    data.getRed_packet_id() + "", "group_red_pck", data.getGroup_id(), true, data.getStatus())).show(getActivity().getSupportFragmentManager(), "show_redPacket");
                            // The grab uses up one chance, so the square is fetched again to
                            // redraw the icons and the countdown.
                            getMarketSquare();
                        } else if (receiveMarketIndexResponse.getCode() == 2000004) {
                            NToast.shortToast(getActivity(), "您今日的红包领取机会已用完，明天再来领取吧！");
                        }
                    }
                }
        );

    }

    private void getOneGroup() {
        LoadDialog.show(getActivity());
        // Request code 3. doInBackground runs the group call through the hosting BaseActivity, so
        // the host must be that type.
        AsyncTaskManager.getInstance(getActivity()).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return ((BaseActivity) getActivity()).getAction().getOneShopGroup();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getActivity());
                if (result != null) {
                    final GetOneShopGroupResponse getOneShopGroupResponse = (GetOneShopGroupResponse) result;
                    if (getOneShopGroupResponse != null) {
                        if (getOneShopGroupResponse.getCode() == 200) {
                            // The timer field must already hold a timer built by getMarketSquare
                            // when this runs.
                            if (!isCountDowning) {
                                countDownTimer.start();
                                isCountDowning = true;
                            }
                            updateBottomRedPacketStatues();
                        }
                    }
                }

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getActivity());
            }
        });
    }

    /**
     * 返回true表示可以进行抢购，否则不予进行抢购了
     */
    private boolean canRobRedPacket() {
        Set<ImageView> imageViewSet = bottomStatues.keySet();
        Iterator<ImageView> iterator = imageViewSet.iterator();
        while (iterator.hasNext()) {
            ImageView v = iterator.next();
            if (bottomStatues.get(v)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从右往左将底部第一个仍可用的红包置为不可用
     */
    private void updateBottomRedPacketStatues() {
        // Example: with entries rp1 true, rp2 true, rp3 false, the first branch fails and rp2 is
        // greyed and set to false; if all are false, nothing changes.
        if (bottomStatues.get(ivRP3)) {
            ivRP3.setImageResource(R.drawable.red_pck_small_disable);
            bottomStatues.put(ivRP3, false);
        } else if (bottomStatues.get(ivRP2)) {
            ivRP2.setImageResource(R.drawable.red_pck_small_disable);
            bottomStatues.put(ivRP2, false);
        } else if (bottomStatues.get(ivRP1)) {
            ivRP1.setImageResource(R.drawable.red_pck_small_disable);
            bottomStatues.put(ivRP1, false);
        }
    }

    private void resumeBottomRedPacketStatues() {
        // Example: rp1 true, rp2 false, rp3 false re-enables rp2; rp1 false, rp2 true re-enables
        // rp1. Only one icon is restored per call.
        if (!bottomStatues.get(ivRP3) && !bottomStatues.get(ivRP2)) {
            ivRP2.setImageResource(R.drawable.red_pck_small);
            bottomStatues.put(ivRP2, true);
        } else if (!bottomStatues.get(ivRP1)) {
            ivRP1.setImageResource(R.drawable.red_pck_small);
            bottomStatues.put(ivRP1, true);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // rlreadpkg is set in initView, so this call assumes the view was created.
        rlreadpkg.stop();
    }
}
