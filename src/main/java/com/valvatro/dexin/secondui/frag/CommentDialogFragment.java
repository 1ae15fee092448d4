/*
 * Opens as a bottom sheet two thirds of the screen tall, holds one post's comment list as a child
 * fragment, and sends new comments through HttpMethods.sendComment. The post id comes through the
 * arguments Bundle and is read in onCreateView before both the child list and the send button use
 * it. A reply with code "200" clears the box and posts to EventBus. Any other code, or a failed
 * call, shows a toast and keeps the typed text.
 */
package com.valvatro.dexin.secondui.frag;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.find.bbs.RecommendFragment;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Bottom dialog with the comments of one post ("feedId") and a box to add one. The list is
 * RecommendFragment; a sent comment posts EventMsg 8 with the post id, which reloads it.
 */
public class CommentDialogFragment extends DialogFragment {

    private String feedId;
    private EditText etComment;

    public static CommentDialogFragment newInstance(String feedId) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("feedId", feedId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    getResources().getDisplayMetrics().heightPixels * 2 / 3);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment, container, false);
        feedId = getArguments().getString("feedId");
        etComment = view.findViewById(R.id.et_comment);
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        // The list is added only on first creation. After a restore, the child FragmentManager
        // brings back the existing RecommendFragment, and adding it again would put a second list
        // into fl_comments.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_comments, RecommendFragment.newInstance(feedId))
                    .commit();
        }
        return view;
    }

    private void sendComment() {
        // Trimming first means a comment made only of spaces counts as empty and is not sent.
        final String text = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastHelper.showToast("请输入评论", getContext());
            return;
        }
        HttpMethods.getInstance().sendComment(feedId, text, null, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showToast("评论失败", getContext());
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // The code is compared as text, so it must be the string "200". Putting the
                // constant first makes a null code count as a failure instead of throwing.
                if ("200".equals(baseBean.code)) {
                    // The box is cleared only on success, so after a failure the user can retry
                    // without retyping.
                    etComment.setText("");
                    EventBus.getDefault().post(new EventMsg(8, feedId));
                } else {
                    ToastHelper.showToast("评论失败", getContext());
                }
            }
        });
    }
}
