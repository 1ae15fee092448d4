/*
 * Shows a bottom sheet that lets the user cancel or delete one comment, then reports the server's
 * answer to a listener. The host passes the feed id and comment id as fragment arguments under
 * FEED_ID and COMMENT_ID, and registers a DeleteCallback through setCallback before the delete
 * button is pressed. A delete click closes the sheet, sends the request through HttpMethods, and
 * routes the response to onSuccess or onError.
 */
package com.valvatro.dexin.secondui.activity.find.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import rx.Subscriber;

/**
 * 弹出底部框
 */

public class DeleteCommentFragment extends BottomSheetDialogFragment {

    private DeleteCallback callback;
    public final static String FEED_ID = "feedId";
    public final static String COMMENT_ID = "commentId";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delete_comment, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            deleteComment();
        });

    }

    private void deleteComment() {
        // The sheet is closed before the arguments are read, so with no arguments it just closes
        // and no request is sent.
        dismiss();
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        HttpMethods.getInstance().deleteComment(arguments.getString(FEED_ID), arguments.getString(COMMENT_ID), new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e.toString());
            }

            @Override
            public void onNext(BaseBean commentBean) {
                // Success is the string code "200"; any other code passes the server's message to
                // onError.
                if (commentBean.code.equals("200")) {
                    callback.onSuccess();
                } else {
                    callback.onError(commentBean.message);
                }
            }
        });
    }

    public void setCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    interface DeleteCallback {
        void onSuccess();

        void onError(String msg);
    }
}
