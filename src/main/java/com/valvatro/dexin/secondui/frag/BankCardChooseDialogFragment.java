/*
 * Shows a bottom sheet of bank cards and reports the user's pick. The list comes in through
 * newInstanse, travels in the arguments Bundle as a Serializable ArrayList, is read back in
 * onCreateView and is fed to BankCardChooseAdapter. The check flags live on the cards themselves,
 * so the list passed back to the host carries the new choice.
 */
package com.valvatro.dexin.secondui.frag;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.wallet.WithdrawalActivity;
import com.valvatro.dexin.secondui.adapter.BankCardChooseAdapter;
import com.valvatro.dexin.secondui.bean.wallet.BankCardListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog listing the user's bank cards for a withdrawal. Tapping a card moves the tick to
 * it, hands it to WithdrawalActivity.setData and closes.
 */
public class BankCardChooseDialogFragment extends DialogFragment {

    private List<BankCardListBean.DataBean> dataBeans;

    public static BankCardChooseDialogFragment newInstanse(List<BankCardListBean.DataBean> dataBeans) {
        BankCardChooseDialogFragment fragment = new BankCardChooseDialogFragment();
        Bundle bundle = new Bundle();
        // The copy gives the Bundle a Serializable list whatever List type the caller passed.
        // dataBeans must not be null, and the cards themselves must be Serializable.
        bundle.putSerializable("data", new ArrayList<>(dataBeans));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Full width, wrapped height and bottom gravity are set in onStart because the
            // dialog's window exists only once the dialog has been created.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bank_card_choose, container, false);
        // The unchecked cast relies on newInstanse having stored a list of
        // BankCardListBean.DataBean under "data".
        dataBeans = (List<BankCardListBean.DataBean>) getArguments().getSerializable("data");
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.rv_bank_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BankCardChooseAdapter adapter = new BankCardChooseAdapter(dataBeans);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The flag is rewritten on every card, which also clears the old choice. For
                // example, tapping position 2 of 4 cards leaves only index 2 true.
                for (int i = 0; i < dataBeans.size(); i++) {
                    dataBeans.get(i).setCheck(i == position);
                }
                adapter.notifyDataSetChanged();
                // Other hosts still get the tick and the dismissal, but no callback.
                if (getActivity() instanceof WithdrawalActivity) {
                    ((WithdrawalActivity) getActivity()).setData(dataBeans.get(position), dataBeans);
                }
                dismiss();
            }
        });
        return view;
    }
}
