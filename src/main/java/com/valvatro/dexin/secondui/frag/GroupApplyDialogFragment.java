/*
 * Shows the group's name and portrait from its arguments, takes an application message, and on
 * Apply hands the five group values plus the message to the host activity. newInstance packs the
 * values into the arguments Bundle, so they survive re-creation and are read back the same way for
 * display and for sending. The host must be a BaseActivity, because both the empty-message warning
 * and the send cast getActivity() to it.
 */
package com.valvatro.dexin.secondui.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * Asks for the message sent with an application to join a group that needs approval; sending
 * goes through BaseActivity.enterIsOpenGroupById.
 */
public class GroupApplyDialogFragment extends DialogFragment {

    public static GroupApplyDialogFragment newInstance(String targetId, String title, String groupPortraitUri,
                                                       String creatorId, int type) {
        GroupApplyDialogFragment fragment = new GroupApplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putString("title", title);
        bundle.putString("groupPortraitUri", groupPortraitUri);
        bundle.putString("creatorId", creatorId);
        // type is stored as an int and read back with getInt, so a missing key would read as 0.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_group_apply, container, false);
        // args is final so the Apply listener can read the same Bundle later. Its keys must match
        // the ones written in newInstance.
        final Bundle args = getArguments();
        ImageView ivPortrait = view.findViewById(R.id.iv_group_portrait);
        TextView tvName = view.findViewById(R.id.tv_group_name);
        final EditText etMessage = view.findViewById(R.id.et_apply_message);
        tvName.setText(args.getString("title"));
        ImageLoaderManager.getInstance().displayAvatar(args.getString("groupPortraitUri"), ivPortrait);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a message of only spaces count as empty, so the warning shows and
                // nothing is sent.
                String message = etMessage.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    ((BaseActivity) getActivity()).showMsg("请输入申请信息");
                    return;
                }
                ((BaseActivity) getActivity()).enterIsOpenGroupById(args.getString("targetId"), args.getString("title"),
                        args.getString("groupPortraitUri"), args.getString("creatorId"), args.getInt("type"), message);
                // The dialog closes right after the hand-off without waiting for a result, so the
                // activity must report any outcome.
                dismiss();
            }
        });
        return view;
    }
}
