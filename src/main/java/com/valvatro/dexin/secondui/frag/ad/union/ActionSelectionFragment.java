/*
 * Shows a bottom sheet for choosing the kind of ad to create. Tapping the link or picture option
 * opens the matching poster-creation fragment through ToolbarContentActivity with its own label.
 * Any click on one of the three wired views closes the sheet.
 */
package com.valvatro.dexin.secondui.frag.ad.union;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ActionSelectionFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_action_selection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment itself is the click listener for all three views, so onClick tells them
        // apart by view id.
        view.findViewById(R.id.tv_link_adv).setOnClickListener(this);
        view.findViewById(R.id.tv_picture_adv).setOnClickListener(this);
        view.findViewById(R.id.iv_close_action).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first argument is the fragment, followed by the label string and the class name
            // of the fragment to open; no extra arguments are passed.
            case R.id.tv_link_adv:
                ToolbarContentActivity.push(this, "链接广告", CreateLinkPosterFragment.class.getName(), null);
                break;
            case R.id.tv_picture_adv:
                ToolbarContentActivity.push(this, "图文广告", CreatePicturePosterFragment.class.getName(), null);
                break;
        }
        // Runs for every handled click, so the close icon, which has no case of its own, only
        // dismisses the sheet.
        dismiss();
    }
}
