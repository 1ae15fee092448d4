/*
 * Shows the result screen after a poster is submitted, received or bought. Each of the three
 * static entry points builds a SubmitModel with an icon, label, info text, button text and a type
 * constant. The entry point passes the model under "data" and pushes this fragment. onCreate reads
 * the model back and posts FinishActivityEvent. initView fills the views, or hides the root when
 * there is no model. The button's click handler branches on the model's type to go to the next
 * screen and close this one.
 */
package com.valvatro.dexin.secondui.frag.ad.union;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.FinishActivityEvent;
import com.valvatro.dexin.secondui.bean.GetPosterSuccessEvent;
import com.valvatro.dexin.secondui.bean.poster.SubmitModel;
import com.valvatro.dexin.secondui.frag.ad.mine.MyPosterSpaceInfoFragment;
import com.valvatro.dexin.ui.activity.GroupDetailActivity;
import com.valvatro.dexin.ui.activity.UserDetailActivity;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

public class PosterStatusFragment extends ChenjieFragment implements View.OnClickListener {

    /**
     * Type codes stored in SubmitModel; onClick switches on them.
     */
    private static final int SUBMIT = 0;
    private static final int RECEIVE = 1;
    private static final int BUY = 2;

    /**
     * Null when the arguments lack "data"; initView and onClick both check for that.
     */
    private SubmitModel model;

    /**
     * The posterId is used later by onClick to open the details of the submitted poster.
     */
    public static void submit(Fragment fragment, String posterId) {
        SubmitModel model = new SubmitModel(R.drawable.icon_examine, "审核中",
                "您的广告已提交成功，我们将在1-2个工作日审核完毕，请您耐心等待",
                "查看详情", SUBMIT);
        model.setPosterId(posterId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", model);
        ToolbarContentActivity.push(fragment, "提交成功", PosterStatusFragment.class.getName(), bundle);
    }

    /**
     * tabName picks the destination in onClick; targetId is used only by the two group tabs.
     */
    public static void receive(Fragment fragment, String tabName, String targetId) {
        SubmitModel model = new SubmitModel(R.drawable.ic_pay_success, "领取成功",
                "", "去看看", RECEIVE);
        model.setTargetId(targetId);
        model.setTabName(tabName);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", model);
        ToolbarContentActivity.push(fragment, "领取成功", PosterStatusFragment.class.getName(), bundle);
    }

    /**
     * Carries no ids; its button leads to PosterUnionFragment.
     */
    public static void buy(Fragment fragment) {
        SubmitModel model = new SubmitModel(R.drawable.ic_pay_success, "购买成功",
                "", "去领取广告", BUY);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", model);
        ToolbarContentActivity.push(fragment, "购买成功", PosterStatusFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            model = (SubmitModel) bundle.getSerializable("data");
        }
        // Posted on every creation, including re-creation from saved state.
        EventBus.getDefault().post(new FinishActivityEvent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_advertisement_submit;
    }

    @Override
    protected void initView(View view) {
        // Without a model the whole view is hidden, so the button never gets a listener.
        if (model != null) {
            view.setVisibility(View.VISIBLE);
            AppCompatImageView image = (AppCompatImageView) find(view, R.id.image);
            image.setImageResource(model.getIcon());
            AppCompatTextView label = (AppCompatTextView) find(view, R.id.label);
            label.setText(model.getLabel());
            AppCompatTextView info = (AppCompatTextView) find(view, R.id.info);
            info.setText(model.getInfo());
            AppCompatButton button = (AppCompatButton) find(view, R.id.submit);
            button.setText(model.getButton());
            button.setOnClickListener(this);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (model == null) {
            return;
        }
        switch (model.getType()) {
            case SUBMIT:
                // Opens the submitted poster's details, then closes this screen through
                // finishForResult.
                Bundle arguments = MyPosterSpaceInfoFragment.getArguments(model.getPosterId(), 2);
                ToolbarContentActivity.push(this, "广告详情", MyPosterSpaceInfoFragment.class.getName(), arguments);
                finishForResult();
                break;
            case RECEIVE:
                // Stays null for "好友圈" and for any tab name not listed, so only the profile and
                // group branches reach startActivity.
                Intent intent = null;
                switch (model.getTabName()) {
                    case "个人资料":
                        intent = new Intent(this.getContext(), UserDetailActivity.class);
                        // Builds a Friend for the logged-in user from the "config" preferences.
                        // Missing keys fall back to empty strings, so the portrait Uri is parsed
                        // from "".
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
                        String userId = sharedPreferences.getString("userid", "");
                        String nickname = sharedPreferences.getString("loginnickname", "");
                        String portrait = sharedPreferences.getString("loginPortrait", "");
                        Friend friend = new Friend(userId, nickname, Uri.parse(portrait));
                        intent.putExtra("type", 1);
                        intent.putExtra("friend", friend);
                        break;
                    // Both group tabs open group details for the stored targetId.
                    case "店铺群":
                    case "普通群":
                        intent = new Intent(this.getContext(), GroupDetailActivity.class);
                        intent.putExtra("conversationType", Conversation.ConversationType.GROUP);
                        intent.putExtra("TargetId", model.getTargetId());
                        break;
                    case "好友圈":
                        // PosterUnionFragment subscribes to this event and finishes itself. This
                        // screen then closes without starting an activity.
                        EventBus.getDefault().post(new GetPosterSuccessEvent());
                        finish();
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                    // Finishes only after the new activity has been started.
                    finish();
                }
                break;
            case BUY:
                // Opens the union poster screen with no arguments, then closes this one.
                ContentActivity.push(this, PosterUnionFragment.class.getName(), null);
                finishForResult();
                break;
        }
    }
}
