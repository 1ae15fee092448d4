/*
 * Shows the details of one of the user's own posters as a list of PosterModel rows, in one of
 * three modes chosen by the "type" argument. getPosterInfo loads the data, through the
 * obtain-poster endpoint in position and record modes and through the superclass otherwise.
 * parsePosterInfo turns the PosterInfo into ordered rows: a header (type -1), key/value rows (3),
 * an image row (1), a content row with pictures (2), and a final action row. getItemViewLayout and
 * convert then pick each row's layout and bind it. Every branch reads infoType, which onCreate
 * sets, so the two modes differ in their header, their price rows and their time rows.
 */
package com.valvatro.dexin.secondui.frag.ad.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.alibaba.fastjson.JSON;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.QuickAdapter;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.poster.PosterModel;
import com.valvatro.dexin.secondui.frag.ad.union.CreateLinkPosterFragment;
import com.valvatro.dexin.secondui.frag.ad.union.CreatePicturePosterFragment;
import com.valvatro.dexin.secondui.frag.ad.union.PosterInfoFragment;
import com.valvatro.dexin.secondui.http.bean.response.HttpResponse;
import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;

import io.rong.imkit.utilities.PromptPopupDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyPosterSpaceInfoFragment extends PosterInfoFragment {
    /**
     * Mode codes stored under the "type" key; position and record modes share every branch, and
     * any other value falls into the create-mode branches.
     */
    public final static int MY_POSITION_POSTER_INFO = 1;
    public final static int MY_CREATE_POSTER_INFO = 2;
    public final static int MY_RECORD_POSTER_INFO = 3;

    /**
     * Stays at create mode when no arguments are passed; a bundle without "type" gives 0, which
     * matches no constant and is therefore also treated as create mode by every check.
     */
    private int infoType = MY_CREATE_POSTER_INFO;

    /**
     * A static overload with parameters, so it does not replace Fragment.getArguments(); onCreate
     * reads the "type" key written here.
     */
    public static Bundle getArguments(String posterId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("posterId", posterId);
        return bundle;
    }

    @Override
    protected HttpResponse<List<PosterInfo>> getPosterInfo() throws HttpException {
        // Position and record modes show a poster the user obtained rather than created, so they
        // fetch through the obtain endpoint instead of the superclass request.
        if (infoType == MY_POSITION_POSTER_INFO
                || infoType == MY_RECORD_POSTER_INFO) {
            return new SealAction(getContext()).getObtainPosterInfo(posterId);
        }
        return super.getPosterInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            infoType = bundle.getInt("type");
        }
    }

    @Override
    protected int getItemViewLayout(int position) {
        // Row type -1 is the header added first by parsePosterInfo; type 4 is the delete-and-edit
        // row; all other row types use the superclass layouts.
        PosterModel info = dataSource.get(position);
        if (info.getType() == -1) {
            if (infoType == MY_POSITION_POSTER_INFO
                    || infoType == MY_RECORD_POSTER_INFO) {
                return R.layout.rv_poster_space_info_normal_header;
            }
            // In create mode the header layout follows the poster status, and any unlisted status
            // falls back to the normal header.
            int status = info.getInfo().getStatus();
            switch (status) {
                case 3:
                    return R.layout.rv_poster_space_info_putting_header;
                case 1:
                    return R.layout.rv_poster_space_info_examine_header;
                case 2:
                    return R.layout.rv_poster_space_info_examine_failure_header;
                case 4:
                    return R.layout.rv_poster_space_info_invalid_header;
                default:
                    return R.layout.rv_poster_space_info_normal_header;
            }
        }

        if (info.getType() == 4) {
            return R.layout.simple_item_button_2;
        }

        return super.getItemViewLayout(position);
    }

    @Override
    protected void convert(QuickAdapter.QuickViewHolder holder, PosterModel info) {
        if (info.getType() == -1) {
            PosterInfo data = info.getInfo();
            if (infoType == MY_POSITION_POSTER_INFO
                    || infoType == MY_RECORD_POSTER_INFO) {
                // Obtained posters show click and gold earnings, while created posters show
                // progress and spend.
                holder.setText(R.id.text1, String.format(Locale.getDefault(),
                        "%d 次", data.getClickEarnings()))
                        .setText(R.id.text2, String.format(Locale.getDefault(),
                                "%s 秒豆", data.getGoldEarnings()))
                ;
            } else {
                // Example: bid 0.5, clicks 40, totalClicks 100 gives "40/100 次" and "20.0/50.0 元",
                // since String.valueOf prints the products without fixed decimals.
                holder.setText(R.id.text1, String.format(Locale.getDefault(),
                        "%d/%d 次", data.getClicks(), data.getTotalClicks()))
                        .setText(R.id.text2, String.format(Locale.getDefault(),
                                "%s/%s 元",
                                String.valueOf(data.getBid() * data.getClicks()),
                                String.valueOf(data.getBid() * data.getTotalClicks())))
                ;
            }

        } else if (info.getType() == 4) {
            holder.setText(R.id.button1, info.getKey())
                    .setText(R.id.button2, info.getValue());
            // Grays the delete button so it looks different from the edit button on the same row.
            AppCompatButton button = holder.getView(R.id.button1);
            if (button != null) {
                button.setBackgroundColor(Color.GRAY);
            }
        } else {
            super.convert(holder, info);
        }

        // Runs after every branch, so any bound view with a button1 gets this listener; the check
        // inside means only type 0 and type 4 rows respond.
        AppCompatButton button = holder.getView(R.id.button1);
        if (button != null) {
            button.setOnClickListener(v -> {
                if (info.getType() == 0
                        || info.getType() == 4) {
                    PromptPopupDialog dialog = PromptPopupDialog.newInstance(getContext(),
                            "确定要删除这条广告吗?");
                    dialog.setLayoutRes(R.layout.rc_dialog_popup_prompt)
                            .setPromptButtonClickedListener(() -> delete(info.getInfo().getId()))
                            .show();
                }
            });
        }

        // Edit is wired only on type 4 rows, which parsePosterInfo adds for status 2.
        button = holder.getView(R.id.button2);
        if (button != null
                && info.getType() == 4) {
            button.setOnClickListener(v -> edit(info.getInfo()));
        }

    }

    private void delete(String id) {
        // Request code 1 identifies this call; doInBackground performs the HTTP delete off the UI
        // thread, and the callbacks report the result.
        AsyncTaskManager.getInstance(getContext())
                .request(1, new OnDataListener() {
                    @Override
                    public Object doInBackground(int requestCode, String parameter) throws HttpException {
                        return new SealAction(getContext()).deletePoster(id);
                    }

                    @Override
                    public void onSuccess(int requestCode, Object result) {
                        // A null result is ignored without feedback; a response code of 200 closes
                        // this screen, and any other code shows the server's message.
                        if (result != null) {
                            HttpResponse response = (HttpResponse) result;
                            if (response.getCode() == 200) {
                                finishForResult();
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

    private void edit(PosterInfo info) {
        Bundle bundle = new Bundle();
        // The editor receives the whole poster serialized as JSON under "data", so it can prefill
        // its fields.
        bundle.putString("data", JSON.toJSONString(info));

        // Poster type 2 opens the link editor; every other type opens the picture editor.
        if (info.getType() == 2) {
            ToolbarContentActivity.push(this, "链接广告",
                    CreateLinkPosterFragment.class.getName(), bundle);
        } else {
            ToolbarContentActivity.push(this, "图文广告",
                    CreatePicturePosterFragment.class.getName(), bundle);
        }

        // Closes this detail screen right after pushing the editor, so returning from the editor
        // does not land on stale details.
        finishForResult();
    }

    /**
     * Left empty so that tapping a row does nothing; actions happen only through the buttons bound
     * in convert.
     */
    @Override
    public void onItemClick(QuickAdapter adapter, View itemView, int position) {
    }

    private String getPositionLabelByType(String type) {
        // Maps the obtain-position code string to its label, and unknown codes give an empty
        // label; a null code would throw, because a switch on a String calls hashCode.
        switch (type) {
            case "4":
                return "商家群";
            case "3":
                return "普通群";
            case "2":
                return "朋友圈";
            case "1":
                return "个人资料";
            default:
                return "";
        }
    }

    @Override
    protected List<PosterModel> parsePosterInfo(PosterInfo info) {
        List<PosterModel> items = new ArrayList<>();
        if (info != null) {
            // The header row carries the full PosterInfo, which getItemViewLayout and convert read
            // for status and earnings.
            items.add(new PosterModel(-1, "", info));
            items.add(new PosterModel(3, "主标题", info.getThemeTitle()));
            // The subtitle row is added only when there is text, while the main title row is
            // always added.
            if (!TextUtils.isEmpty(info.getViceTitle())) {
                items.add(new PosterModel(3, "副标题", info.getViceTitle()));
            }
            items.add(new PosterModel(3, "类型", info.getCategory()));
            if (infoType == MY_POSITION_POSTER_INFO
                    || infoType == MY_RECORD_POSTER_INFO) {
                String value = String.format(Locale.getDefault(), "领：%s秒豆/次\n点：%s秒豆/次",
                        info.getGetGold(), info.getClickGold());
                items.add(new PosterModel(3, "广告出价", getMessage(value)));
                items.add(new PosterModel(3, "点击次数", getMessage(String.format(Locale.getDefault(),
                        "%d/%d次", info.getClicks(), info.getTotalClicks()), "#00A6FF")));
                items.add(new PosterModel(3, "领取位置", getPositionLabelByType(info.getObtainType())));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // Timestamps are in seconds and are multiplied by 1000L into milliseconds for
                // Date; using the long literal avoids int overflow.
                items.add(new PosterModel(3, "领取时间", format.format(new Date(info.getObtainTime() * 1000L))));
            } else {
                items.add(new PosterModel(3, "广告出价", getMessage(String.format(Locale.getDefault(), "%.2f元/次",
                        info.getBid()), "#00A6FF")));
                items.add(new PosterModel(3, "点击次数", getMessage(String.format(Locale.getDefault(), "%d次",
                        info.getTotalClicks()), "#00A6FF")));
                items.add(new PosterModel(3, "总额", String.format(Locale.getDefault(), "%s%.2f",
                        MyUtils.getRMBSignal(),
                        info.getBid() * info.getTotalClicks())));
                // The difference between the full price and the amount paid is shown as a points
                // deduction. Example: bid 0.5 × 100 clicks = 50.00 with money 30 gives a deduction
                // of 20.00; with money 50 the result is 0, so no row is added.
                double score = info.getBid() * info.getTotalClicks() - info.getMoney();
                if (score > 0) {
                    items.add(new PosterModel(3, "积分抵扣", String.format(Locale.getDefault(), "%s%.2f",
                            MyUtils.getRMBSignal(),
                            score
                    )));
                }
                items.add(new PosterModel(3, "实付金额", String.format(Locale.getDefault(), "%s%.2f",
                        MyUtils.getRMBSignal(),
                        info.getMoney()
                )));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                items.add(new PosterModel(3, "下单时间", format.format(new Date(info.getCreateTime() * 1000L))));
                // A start time of 0 means none is set, so the launch-time row is left out.
                if (info.getStartTime() != 0) {
                    items.add(new PosterModel(3, "投放时间", format.format(new Date(info.getStartTime() * 1000L))));
                }
            }

            items.add(new PosterModel(1, "广告图片", info.getThemeImg()));

            // Poster type 1 shows text content and pictures, and every other type shows its link
            // instead.
            if (info.getType() == 1) {
                List<String> pictures = info.getSenseImg();
                items.add(new PosterModel(2, "广告内容", info.getFont(), pictures));
            } else {
                items.add(new PosterModel(3, "广告链接", info.getUrl()));
            }
            // Status 2 adds a row with delete and "edit again" buttons that holds the PosterInfo
            // for edit; status 4 adds a type 0 row with delete only. Other statuses add no action
            // row.
            if (info.getStatus() == 2) {
                PosterModel model = new PosterModel(4, "删除", "再次编辑");
                model.setInfo(info);
                items.add(model);
            } else if (info.getStatus() == 4) {
                PosterModel model = new PosterModel(0, "删除", String.valueOf(info.getId()));
                model.setInfo(info);
                items.add(model);
            }

        }

        return items;
    }

    /**
     * Colors the entire string; Color.parseColor throws IllegalArgumentException for an unparsable
     * color, and an empty value gives a zero-length span.
     */
    private SpannableString getMessage(String value, String color) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(colorSpan,
                0,
                value.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return spannableString;
    }
}
