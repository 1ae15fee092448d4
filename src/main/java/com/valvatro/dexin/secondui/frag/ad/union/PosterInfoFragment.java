/*
 * Shows one ad poster's details and lets the user claim it into one of their placements. onCreate
 * reads posterId from the arguments, and onRefresh fetches the poster in the background.
 * parsePosterInfo turns the first result into typed PosterModel rows (0 button, 1 image, 2 text
 * with image grid, 3 key/value text), which getItemViewLayout and convert render. Tapping the
 * button row opens a placement dialog; clickConfirm sends the chosen position to the server, and
 * handleResult routes the returned string by that position. Each successful route ends in
 * obtainSuccess, which calls PosterStatusFragment.receive and finishes with a result.
 */
package com.valvatro.dexin.secondui.frag.ad.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.adapter.PublishFileAdapter;
import com.valvatro.dexin.secondui.base.BaseListFragment;
import com.valvatro.dexin.secondui.base.QuickAdapter;
import com.valvatro.dexin.secondui.bean.FinishActivityEvent;
import com.valvatro.dexin.secondui.bean.SelectableFileBean;
import com.valvatro.dexin.secondui.bean.poster.PosterItemModel;
import com.valvatro.dexin.secondui.bean.poster.PosterModel;
import com.valvatro.dexin.secondui.bean.response.PhotoEntity;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.HttpResponse;
import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyPosterCenterDialogFragment;
import com.valvatro.dexin.secondui.util.preview.CommonManager;
import com.valvatro.dexin.secondui.util.preview.PhotoActivity;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

@SuppressWarnings("all")
public class PosterInfoFragment extends BaseListFragment<PosterModel> implements MyPosterCenterDialogFragment.MyPosterDialogListener {
    /**
     * Set once in onCreate from the "posterId" argument and used by both the detail request and
     * the claim request.
     */
    protected String posterId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments there is no poster to load, so the screen closes and returns before
        // reading posterId.
        if (bundle == null) {
            finish();
            return;
        }
        posterId = bundle.getString("posterId");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOpenEventBus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivityEvent(FinishActivityEvent event) {
        finish();
    }

    @Override
    protected int getItemViewLayout(int position) {
        // Type codes match those produced by parsePosterInfo; any other type, including 3, uses
        // the two-text layout.
        switch (dataSource.get(position).getType()) {
            case 0:
                return R.layout.simple_item_button_1;
            case 1:
                return R.layout.simple_item_image_3;
            case 2:
                return R.layout.simple_item_list_2;
            default:
                return R.layout.simple_item_text_2;
        }
    }

    @Override
    protected void convert(QuickAdapter.QuickViewHolder helper, PosterModel model) {
        switch (model.getType()) {
            case 0:
                helper.setText(R.id.button1, model.getKey());
                break;
            case 2:
                helper.setText(R.id.text1, model.getKey())
                        .setText(R.id.text2, model.getValue());

                RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.list);
                // Only a non-empty image list gets a new PublishFileAdapter, and each URL is
                // wrapped as an image file bean on every bind.
                if (recyclerView != null && !model.getList().isEmpty()) {
                    List<SelectableFileBean> files = new ArrayList<>();
                    for (String str : model.getList()) {
                        files.add(SelectableFileBean.image(str));
                    }
                    recyclerView.setAdapter(new PublishFileAdapter(files, null, false));
                }
                break;
            case 1:
                helper.setText(R.id.text1, model.getKey());
                AppCompatImageView imageView = (AppCompatImageView) helper.getView(R.id.image1);
                if (imageView != null) {
                    // For image rows the value is the image URL. A tap opens PhotoActivity showing
                    // just that one photo.
                    ImageLoaderManager.getInstance().displayImage(model.getValue().toString(), imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList photoList = new ArrayList<>();
                            photoList.add(new PhotoEntity(model.getValue().toString()));
                            Intent intent = new Intent(v.getContext(), PhotoActivity.class);
                            intent.putParcelableArrayListExtra("photo_show", photoList);
                            // The start index is sent as the String "0", not as an int.
                            intent.putExtra("position", "0");
                            v.getContext().startActivity(intent);
                        }
                    });
                }
                break;
            case 3:
                helper.setText(R.id.text1, model.getKey())
                        .setText(R.id.text2, model.getValue());
                break;
        }
    }

    /**
     * Blocking call, invoked from doInBackground off the main thread; protected so a subclass can
     * replace the data source.
     */
    protected HttpResponse<List<PosterInfo>> getPosterInfo() throws HttpException {
        return new SealAction(getContext()).getPosterInfo(posterId);
    }

    @Override
    public void onRefresh() {
        // The loading dialog shown here is dismissed in both onSuccess and onFailure.
        LoadDialog.show(getContext());
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return getPosterInfo();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());

                if (result != null) {
                    HttpResponse<List<PosterInfo>> response = (HttpResponse) result;
                    // Only code 200 with a non-empty result replaces the rows. Other codes toast
                    // the server message, and a null result or empty list leaves the current rows
                    // as they are.
                    if (response.getCode() == 200) {
                        if (response.getResult() != null && !response.getResult().isEmpty()) {
                            PosterInfo info = response.getResult().get(0);
                            // If either gold value is missing, the poster is treated as bad data:
                            // a message is shown and the screen closes instead of rendering an
                            // incomplete bid row.
                            if (TextUtils.isEmpty(info.getClickGold()) || TextUtils.isEmpty(info.getGetGold())) {
                                showMsg("网络开小差了，请稍后再试");
                                finish();
                                return;
                            }

                            // Only the first PosterInfo in the result list is used.
                            List<PosterModel> list = parsePosterInfo(info);
                            dataSource.clear();
                            dataSource.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        NToast.shortToast(getContext(), response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "请求出错");
            }
        });
    }

    /**
     * Builds rows in display order: main title, optional subtitle, category, bid, click count,
     * image, then content or link, then the claim button. A null info gives an empty list.
     */
    protected List<PosterModel> parsePosterInfo(PosterInfo info) {
        List<PosterModel> list = new ArrayList<>();

        if (info != null) {
            list.add(new PosterModel(3, "主标题", info.getThemeTitle()));

            // The subtitle row is added only when it has text; the other text rows are added even
            // when their value is empty.
            if (!TextUtils.isEmpty(info.getViceTitle())) {
                list.add(new PosterModel(3, "副标题", info.getViceTitle()));
            }

            list.add(new PosterModel(3, "类型", info.getCategory()));

            // The two bid values become two lines: what a claim costs, then what a click costs.
            String message = String.format(Locale.getDefault(), "领：%s秒豆/次\n点：%s秒豆/次", info.getGetGold(), info.getClickGold());
            list.add(new PosterModel(3, "广告出价", getMessage(message)));

            // For example, 3 clicks out of 10 gives "3/10次", which getCountMessage colors as a
            // whole.
            String countStr = String.format(Locale.getDefault(), "%d/%d次", info.getClicks(), info.getTotalClicks());
            list.add(new PosterModel(3, "点击次数", getCountMessage(countStr)));
            list.add(new PosterModel(1, "广告图片", info.getThemeImg()));

            // Poster type 1 gets a content row with text and image list. Any other type gets a
            // link row, which onItemClick makes clickable.
            if (info.getType() == 1) {
                List<String> imgList = info.getSenseImg();
                list.add(new PosterModel(2, "广告内容", info.getFont(), imgList));
            } else {
                list.add(new PosterModel(3, "广告链接", info.getUrl()));
            }

            // Key and value are the same label, and convert uses the key as the button text.
            list.add(new PosterModel(0, "领到我的广告位", "领到我的广告位"));
        }


        return list;
    }

    protected SpannableString getMessage(String targetContent) {
        // Splits at the first "点". With a claim value of "5", the text is "领：5秒豆/次\n点：…" and "点"
        // is at index 8, so chars 0–7 get the first color and 8 to the end get the second. The
        // format in parsePosterInfo always puts "点" at the start of the second line.
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#B4A078"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#CEA184"));
        SpannableString spannableString = new SpannableString(targetContent);
        spannableString.setSpan(foregroundColorSpan1, 0, targetContent.indexOf("点"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2, targetContent.indexOf("点"), targetContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    protected SpannableString getCountMessage(String targetContent) {
        // One color spans the whole string.
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#00A6FF"));
        SpannableString spannableString = new SpannableString(targetContent);
        spannableString.setSpan(foregroundColorSpan1, 0, targetContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Type 0 opens the placement chooser. Only the type-3 link row is passed to openLink, with its
     * value used as the URL.
     */
    @Override
    public void onItemClick(QuickAdapter adapter, View view, int position) {
        PosterModel model = (PosterModel) adapter.getItem(position);
        if (model.getType() == 0) {
            showOptions();
        } else if (model.getType() == 3 && "广告链接".equals(model.getKey())) {
            openLink(model);
        }
    }

    private void openLink(PosterModel model) {
        Intent intent = new Intent(getContext(), ShoppingWebActivity.class);
        // Links with the fixed shop prefix open without a title bar. They get the cached access
        // token appended as a "&token=" parameter, and the bare URL is also passed as weburl1. Any
        // other link opens unchanged with a title.
        if (model.getValue().toString().startsWith("http://shop.example/#")) {
            intent.putExtra("showTitle", false);
            intent.putExtra("weburl", model.getValue().toString() + "&token=" + SpUtils.getCache(SecondApplication.mContext, "access_token"));
            intent.putExtra("weburl1", model.getValue().toString());
        } else {
            intent.putExtra("showTitle", true);
            intent.putExtra("title", "广告详情");
            intent.putExtra("weburl", model.getValue().toString());
        }
        startActivity(intent);
    }

    private void showOptions() {
        // Registering this fragment as the listener routes the dialog's confirmation into
        // clickConfirm.
        MyPosterCenterDialogFragment fragment = new MyPosterCenterDialogFragment();
        fragment.setMyPosterDialogListener(this);
        fragment.show(getChildFragmentManager(), null);
    }

    @Override
    public void clickConfirm(final int position) {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).obtainPoster(posterId, position);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    HttpResponse response = (HttpResponse) result;
                    // On code 200 the result is cast to String, the claimed poster payload, and
                    // passed on. Other codes toast the server message, and a null result does
                    // nothing.
                    if (response.getCode() == 200) {
                        handleResult((String) response.getResult(), position);
                    } else {
                        NToast.shortToast(getContext(), response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(getContext(), "请求出错");
            }
        });
    }

    private void handleResult(String response, int position) {
        // Case order does not matter in a switch: 4 is the shop group, 2 the friends circle, and 3
        // a normal group. Any other value, such as 1, is treated as the profile placement with an
        // empty target id.
        switch (position) {
            case 4:
                getShopGroup(response);
                break;
            default:
                obtainSuccess("个人资料", "");
                break;
            case 2:
                // 好友圈
                sendSnsMessage(response);
                break;
            case 3:
                getGroupList(response);
                break;
        }
    }

    /**
     * response is the claimed poster JSON. The shop group id is fetched first, then the poster is
     * reformatted through PosterInfo.format and shared into that group as JSON before reporting
     * success.
     */
    private void getShopGroup(final String response) {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getShopGroup();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());

                if (result != null) {
                    String targetId = (String) result;
                    if (!TextUtils.isEmpty(targetId)) {
                        PosterItemModel model = PosterInfo.format(JSON.parseObject(response, PosterInfo.class));
                        CommonManager.sharePoster(getContext(), Conversation.ConversationType.GROUP, targetId, JSON.toJSONString(model));
                        obtainSuccess("店铺群", targetId);
                    } else {
                        NToast.shortToast(getContext(), "店铺id不能为空");
                    }

                } else {
                    // A null result is routed into this listener's own onFailure with state 0, so
                    // the toast and dialog dismissal live in one place.
                    onFailure(requestCode, 0, null);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(getContext(), "请求出错");
                LoadDialog.dismiss(getContext());
            }
        });
    }

    private void getGroupList(String response) {
        List<SecondGroupEntity> entityList = SecondUserInfoManger.getInstance().getAllGroupsFromDB();
        // The current user id comes from the "config" preferences, defaulting to "".
        String id = getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("userid", "");
        if (entityList != null) {
            // Only the first locally stored group that this user created with type 1 triggers
            // obtainSuccess; the loop stops there.
            for (SecondGroupEntity groupInfo : entityList) {
                if (groupInfo.getCreatorId().equals(id) && groupInfo.getType() == 1) {
                    obtainSuccess("普通群", groupInfo.getGroupId());
                    break;
                }
            }
        }
    }

    private void sendSnsMessage(String response) {
        // Publishes the claimed poster to the friends circle. Success requires the bean's string
        // code to equal "200", and a stream error is shown as the exception text.
        HttpMethods.getInstance().posterPublish(response, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                NToast.shortToast(getContext(), e.toString());
            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.code.equals("200")) {
                    obtainSuccess("好友圈", "");
                } else {
                    NToast.shortToast(getContext(), bean.message);
                }
            }
        });
    }

    private void obtainSuccess(String target, String targetId) {
        // Passes the placement label and target id to PosterStatusFragment.receive, then closes
        // this screen with a result.
        PosterStatusFragment.receive(PosterInfoFragment.this, target, targetId);
        finishForResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 0 also closes this screen with a result, passing success
        // back up.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            finishForResult();
        }
    }
}
